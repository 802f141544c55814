/*
 * Screen where someone who is not the owner applies to join a household tied to a phone number. It
 * reads the phone and a list of matching households from the launching intent, shows either the
 * single household's address or a generic line naming the phone, and lets the user choose a
 * relation option and type a verification message. Submitting calls uums.applySubAccount and
 * chains Bolts continuations: the first reads the response code and shows a result dialog on the
 * UI thread, a shared failure continuation follows, and the last hides progress and re-enables the
 * submit button.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.ValidQrcHouseholdInfoBean.ValidQrcHouseholdInfo;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.LoadingDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.ValidQrcPhoneResponse;
import com.galnovo.tygsmart.uums.response.ValidQrcPhoneResponse.ValidQrcPhoneResponseListBean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_not_owner_identity_verify)
public class NotOwnerIdentityVerifyActivity extends BaseInjectActivity {

    /**
     * 参数: String, 手机号
     */
    public static final String INTENT_KEY_PHONE = "intent_key_phone";

    /**
     * 参数: List<ValidQrcPhoneResponseListBean>Bean, 以下数据的集合
     * {@link ValidQrcPhoneResponse.ValidQrcPhoneResponseListBean}
     */
    public static final String INTENT_KEY_LIST = "intent_key_list";
    /**
     * getClass() returns the runtime class, so when a subclass instance runs, the tag carries the
     * subclass's name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * These fields are filled in when the layout is bound and stay null before that.
     */
    @ViewById(R.id.rb_renter) RadioButton renterRadio;
    @ViewById(R.id.rb_relation) RadioButton relationRadio;
    @ViewById(R.id.neet_message) NoEmojiEditText messageInput;
    @ViewById(R.id.tv_address) TextView addressText;
    @ViewById(R.id.btn_negative) Button negativeButton;
    @ViewById(R.id.btn_positive) Button positiveButton;

    LoadingDialog dialog;
    String phone;
    ValidQrcHouseholdInfo householdInfo = null;
    List<ValidQrcPhoneResponseListBean> householdList = null;

    /**
     * Kept so onDestroy can dismiss a result dialog that is still open.
     */
    CustomDialog alertDialog = null;
    /**
     * Fetched once when the activity object is constructed, from the application singleton.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    @AfterViews
    public void initViews() {
        setCustomTitle("申请信息");

        loadIntentData();

        // The relation option starts selected, so a relation value is sent even if the user never
        // touches the radios.
        relationRadio.setChecked(true);
        renterRadio.setChecked(false);
    }

    /**
     * On a missing or empty list or an empty phone it only logs and returns, leaving the address
     * text unset; the fields keep whatever the intent held.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        householdList = (List<ValidQrcPhoneResponseListBean>) intent.getSerializableExtra(INTENT_KEY_LIST);
        phone = intent.getStringExtra(INTENT_KEY_PHONE);

        if (householdList == null || householdList.isEmpty() || TextUtils.isEmpty(phone)) {
            LogUtil.d(TAG, "输入信息不正确");
            return;
        }

        // With one household its address is shown; with, say, three, the text instead embeds the
        // phone number, since no single address applies.
        if (1 == householdList.size()) {
            ValidQrcPhoneResponseListBean bean = householdList.get(0);
            addressText.setText(bean.getHouseholdAddress());
        } else {
            String msg = "申请成为" + phone + "住房的成员";
            addressText.setText(msg);
        }
    }

    @Click({R.id.btn_positive, R.id.btn_negative})
    public void onButtonsClick(View view) {
        switch (view.getId()) {
            case R.id.btn_negative:
                // Cancelling asks for confirmation first; the listener passed here finishes the
                // activity only when the dialog invokes it.
                showDefaultConfirmDialog("提示", "确定取消关联住房？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case R.id.btn_positive:
                submitApplication();
                // The event is recorded after submitApplication returns, including when it
                // returned early because the message was empty.
                StatisticsController.getInstance().recordEvent("PhoneApplySubAccountClick","通过电话的方式添加子账号");
                break;
        }
    }

    /**
     * Chooses the request shape from the household count: one household sends type "2" with its
     * serial, several send type "1" with an empty serial. Relation is "2" for the relation option,
     * "3" for renter, and null if neither is checked. Example: one household, renter checked,
     * message "hi" gives applySubAccount("2", "hi", phone, serial, "3").
     */
    private void submitApplication() {

        String applyType;
        String householdSerial = "";
        String relation = null;

        int size = householdList.size();
        if (1 == size) {
            // A single household: apply to it by serial
            applyType = "2";
            ValidQrcPhoneResponseListBean householdBean = householdList.get(0);
            householdSerial = householdBean.getHouseholdSerial();

        } else {
            applyType = "1";
        }


        if (relationRadio.isChecked()) {
            relation = "2";
        } else if (renterRadio.isChecked()) {
            // RenterRadio for "renter"
            relation = "3";
        }

        String yzm = messageInput.getText().toString();

        // An empty message stops here with a toast, before any request, progress indicator or
        // button change.
        if (TextUtils.isEmpty(yzm)) {
            Toast.makeText(mContext, "请输入验证信息…", Toast.LENGTH_LONG).show();
            return;
        }

        uums.applySubAccount(applyType, yzm, phone, householdSerial, relation)
                .onSuccess(new Continuation<ResponseJson, Void>() {

                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        // A response that is not ok is turned into a ResponseException carrying
                        // its reason, so this task faults and the fault passes on to
                        // UUMS.REQUEST_FAILED_CONTINUATION.
                        ResponseJson json = task.getResult();
                        if (!json.ok())
                            throw new ResponseException(json.getReason());

                        // Code 0 shows a dialog whose button dismisses it and finishes the
                        // activity; code 1 shows one that only dismisses, so the user can send
                        // again; any other code shows nothing.
                        switch (json.getCodeInt()) {
                            case 0:
                                // 申请成功
                                Spanned span1 = Html.fromHtml("你的申请已发送<font color='#ff661b'>[成功]</font>，请等待对方确认。");
                                alertDialog = showAlertDialogWithBtnCantCancel("", span1, "知道了", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                break;
                            case 1:
                                Spanned span2 = Html.fromHtml("你的申请发送<font color='#ff661b'>[失败]</font>，请重新发送。");
                                alertDialog = showAlertDialogWithBtnCantCancel("", span2, "知道了", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            default:
                                break;
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)

                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {

                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        positiveButton.setEnabled(true);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);


        // Called after the request starts; since the continuations above are run through the
        // UI-thread executor, they cannot run before this method returns on the UI thread, so
        // progress is shown before it can be hidden.
        showProgress("请稍后……");
        positiveButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any result dialog still open so it does not outlive the activity.
        dismissCustomDialog(alertDialog);
    }

}
