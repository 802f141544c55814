/*
 * Binds a household terminal device to the current user. The user types or scans a 32-character
 * device ID, and the ID field is forced to upper case as it is edited. submit checks the ID, then
 * submitBinding sends it with the user's password, the remark and the householdSerial that the
 * host passes in through setHouseholdSerial. Response code "0" closes the host activity and
 * returns to the community screen; other known codes and failed responses show a message. The
 * fromScan flag stops the upper-casing watcher while a scan result fills the field, and onResume
 * clears it.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.common.ScanerActivity;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.CommunityActivity_;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

/**
 * 家庭机绑定
 */
public class FamilyFragment extends BaseFragment implements View.OnClickListener {

    private static final String LOG_TAG = "FamilyFragment";

    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    private static final int REQUEST_SCAN = 1;

    /**
     * phoneEdit takes the device ID; remarkEdit takes the note sent along with the binding.
     */
    EditText phoneEdit, remarkEdit;
    Button addButton;
    Button scanButton;
    private String deviceId;
    private String remark;
    /**
     * Serial sent with the binding request; it stays null until setHouseholdSerial is called.
     */
    private String householdSerial;

    UUMS uums = MerchantApp.getInstance().getUums();
    /**
     * Last upper-cased text the watcher wrote; comparing against it stops the watcher's own
     * setText from triggering it again without end.
     */
    private String lastPhoneText = "";

    /**
     * Set when a scan fills phoneEdit; while it is true the upper-casing watcher does nothing.
     */
    private boolean fromScan = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_family, container, false);
        bindViews(convertView);
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from the scanner, onActivityResult runs before onResume, so the flag
        // covers the scan's setText and is then cleared for typed input.
        fromScan = false;
    }

    private void bindViews(View view) {
        phoneEdit = (EditText) view.findViewById(R.id.edtTxt_phone);
        remarkEdit = (NoEmojiEditText) view.findViewById(R.id.edtTxt_remark);
        addButton = (Button) view.findViewById(R.id.btn_add);
        scanButton = (Button) view.findViewById(R.id.btn_scan);
        addButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "ab1" gives "AB1", which differs from lastPhoneText, so the
                // field is rewritten to "AB1" with the cursor at the end; the callback this
                // triggers sees "AB1" equal to lastPhoneText and stops. An empty field leaves
                // lastPhoneText unchanged.
                if (s.length() > 0 && !fromScan) {
                    if (!lastPhoneText.equals(s.toString().toUpperCase())) {
                        lastPhoneText = s.toString().toUpperCase();
                        phoneEdit.setText(lastPhoneText);
                        phoneEdit.setSelection(lastPhoneText.length());
                    }
                }

            }
        });

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns on every edit once the remark reaches 20 characters; the text itself is
                // not trimmed here.
                if (s != null
                        && s.toString().length() >= 20) {
                    showMsg("您输入的字符长度已达上限（20字），不能再输入");
                }

            }
        });
    }


    void submit() {
        // Example: a 31-character entry passes the empty check but fails the length check, so
        // nothing is sent and no progress is shown.
        if(TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showMsg("请输入家庭机设备ID！");
            return;
        }
        deviceId = phoneEdit.getText().toString();
        if (deviceId.length()!=32){
            showMsg("设备ID长度有误，请输入32位的设备ID！");
            return ;
        }
        remark = remarkEdit.getText().toString();
        //提交数据
        showProgress("数据正在提交，请稍候......");
        submitBinding();
    }

    private void submitBinding() {
        // Uses the stored password of UserSession.currentUser, which must be set before submit is
        // called.
        uums.bindHouseTerminal(deviceId, UserSession.currentUser.getPassword(), remark, householdSerial)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        // Hidden before the result is examined, so every branch below leaves the
                        // progress closed.
                        hidProgress();
                        ResponseJson result = task.getResult();
                        if (result.ok()) {

                            // Recorded for every ok response, including codes "1" and "2".
                            StatisticsController.getInstance().recordEvent("AddIntercomClick", "添加分机次数");

                            String code = result.getCode();
                            // Code "0" finishes the host activity and then starts
                            // CommunityActivity_ with CLEAR_TOP, which drops activities above an
                            // existing instance in the task. An ok response with a code other than
                            // 0, 1 or 2 shows nothing.
                            if ("0".equals(code)) {
                                showMsg("操作成功！");
                                //返回小区
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(),CommunityActivity_.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if ("1".equals(code)) {
                                showMsg("设备ID已存在");
                            } else if ("2".equals(code)) {
                                showMsg("分号满额");
                            }
                        } else {
                            showMsg(result.getReason());
                        }
                        return null;
                    }
                })
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add:
                submit();
                break;
            case R.id.btn_scan:
                Intent intent = new Intent(getActivity(), ScanerActivity.class);
                startActivityForResult(intent, REQUEST_SCAN);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        LogUtil.info(LOG_TAG, "onActivityResult " + requestCode + "　result " + result);
        super.onActivityResult(requestCode, result, data);
        switch (requestCode) {
            case REQUEST_SCAN:
                if (result == Activity.RESULT_OK) {
                    // A result without extras is ignored and the field keeps its text.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String str = bundle.getString("scan_reuslt");
                        LogUtil.info(LOG_TAG, "扫描结果: " + str + ", 长度 ： " + str.length());
                        // Example: a 32-character scan sets fromScan before setText, so the
                        // watcher leaves the field alone; the field shows the ID in upper case
                        // while deviceId keeps the scanned case until submit reads the field
                        // again.
                        if (str.length()==32) {
                            fromScan = true;
                            deviceId = str;
                            phoneEdit.setText(deviceId.toUpperCase());
                        } else {
                            TipsToast.showWithIcon(getActivity(), "不是合法的设备ID", R.drawable.tips_error);
                        }
                    }

                }
                break;
        }
    }

    /**
     * Must be called before submit for the serial to be sent; the value is logged at debug level.
     */
    public void setHouseholdSerial (String householdSerial) {
        this.householdSerial = householdSerial;
        LogUtil.debug(LOG_TAG, "householdSerial = " + householdSerial);
    }
}
