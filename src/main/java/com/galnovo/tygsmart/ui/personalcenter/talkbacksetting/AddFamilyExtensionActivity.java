/*
 * Lets the user type or scan a 32-character device number and binds it to the current account
 * through UUMS, returning the number to the caller on success. Typed input goes through submit,
 * which checks the text, shows a progress indicator and calls bindDevice. A scan result from
 * ScanerActivity is length-checked in onActivityResult and calls bindDevice directly. The deviceNo
 * field is the state both paths share: each sets it just before bindDevice reads it. On success
 * the number goes back under the extra "tel" with result code 72.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.common.ScanerActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_addfamilyextension)
public class AddFamilyExtensionActivity extends BaseInjectActivity implements View.OnClickListener {

    private static final String TAG = "AddFamilyExtensionActivity";

    private Button submitButton;

    private Button scanButton;

    @ViewById(R.id.edtTxt_pstnphone)
    EditText phoneEdit;

    @ViewById(R.id.imgView_clearText)
    ImageView clearImage;

    /**
     * Fetched from the application singleton when the instance is constructed, before any view is
     * bound.
     */
    UUMS service = MerchantApp.getInstance().getUums();

    /**
     * Set by submit or by a scan result just before bindDevice, which reads it both for the
     * request and for the extra it returns.
     */
    private String deviceNo;//设备编号，终端序列号


    /**
     * Adds the shared title-bar button layout, reuses its btn_one as the submit button, and makes
     * the scan button visible; both send clicks to onClick.
     */
    @AfterViews
    void initViews() {
        setCustomTitle("添加室内机");
        View btnView = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(btnView);

        submitButton = (Button) findViewById(R.id.btn_one);
        submitButton.setText("提交");
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        submitButton.setOnClickListener(this);

        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setVisibility(View.VISIBLE);
        scanButton.setOnClickListener(this);

        clearImage.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the clear icon exactly when the field becomes empty, which also covers the
                // empty text set by the clear icon itself.
                if (s.length() == 0) {
                    clearImage.setVisibility(View.GONE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty field and any length other than 32 each show a message and return, so bindDevice is
     * reached only with a 32-character deviceNo; a 31-character entry, for example, stops at the
     * length check.
     */
    void submit() {
        // 提交设备号，等待回复

        if (InputValidator.isNotEmpty(phoneEdit.getText())) {
            deviceNo = phoneEdit.getText().toString();
            if (deviceNo.length() != 32) {
                showMsg("设备号长度有误，请输入32位的设备号！");
                return;
            }
        } else {
            showMsg("请输入电话号码！");
            return;
        }

        // The progress indicator is hidden first thing in the bindDevice success callback.
        showProgress("数据加载中，请稍候......");
        bindDevice();

    }

    /**
     * Sends deviceNo with the session password and two empty strings; onSuccess runs only when the
     * task did not fail, and failures go on to REQUEST_FAILED_CONTINUATION.
     */
    private void bindDevice() {
        service.bindHouseTerminal(deviceNo, UserSession.current.getPassword(), "", "").onSuccess(new Continuation<ResponseJson, Void>() {
            @Override
            public Void then(Task<ResponseJson> task) throws Exception {
                hidProgress();
                ResponseJson response = task.getResult();
                // ok() separates a rejected reply, whose reason is shown, from one whose code
                // picks the outcome: "0" binds, "1" and "2" show their messages, and any other
                // code shows nothing.
                if(response.ok()){
                    String status =response.getCode();
                    if("0".equals(status)){
                        showMsg("操作成功！");
                        // Reuses the launching intent to carry the number back; 72 matches
                        // RESULT_CODE_72 in AddIndoorUnitActivity.
                        Intent intnt = getIntent();
                        intnt.putExtra("tel", deviceNo);
                        setResult(72,intnt);
                        finish();

                    }else if("1".equals(status)){
                        showMsg("终端序列号已存在");
                    }else if("2".equals(status)){
                        showMsg("家庭帐号个数不能超过9个");
                    }


                }else{
                    showMsg(response.getReason());
                }
                return null;
            }
        }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one:
                submit();
                break;
            case R.id.imgView_clearText:
                phoneEdit.setText("");
                break;
            case R.id.btn_scan:
                Intent intent = new Intent(this, ScanerActivity.class);
                // REQUEST_SCAN is what onActivityResult checks to recognise the scanner's reply.
                startActivityForResult(intent, REQUEST_SCAN);
                break;
        }
    }

    private static final int REQUEST_SCAN = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info(TAG, "onActivityResult " + requestCode + "　result " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the scan request is handled; a cancelled scan or a missing extras
        // bundle does nothing.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Reads the code under the extra key "scan_reuslt"; a length other than 32 shows
                // an error tip instead of binding.
                String barcode = bundle.getString("scan_reuslt");
                LogUtil.info(TAG, "扫描结果: " + barcode);
                if (barcode.length() == 32) {
                    deviceNo = barcode;
                    bindDevice();
                } else {
                    TipsToast.showWithIcon(mContext, "不是合法的设备号", R.drawable.tips_error);
                }
            }
        }
    }

}
