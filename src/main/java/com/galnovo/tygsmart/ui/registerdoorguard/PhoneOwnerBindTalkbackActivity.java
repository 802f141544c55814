/*
 * Lets a user link a phone number to their rooms by getting an SMS verification code and
 * submitting it, or go back through a scan button. A request-code tap checks the number locally,
 * calls checkAuth, and shows a picture-code dialog. Confirming that dialog calls
 * sendRandomCodeForBind, whose result drives the hint views and a 60-second resend countdown.
 * Submitting checks the code with checkRandomCode, then calls bindRoomsManual and hands the room
 * lists to ActivityResultController. The countdown timer and the picture dialog are shared across
 * these steps and released in onDestroy.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
import com.galnovo.tygsmart.ui.BaseActivity;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.dialog.LoadingDialog;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.BindRoomsManualResponse;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 绑定手机业主对讲
 */
@EActivity(R.layout.activity_phone_owner_bind_talkback)
public class PhoneOwnerBindTalkbackActivity extends BaseInjectActivity {
    /**
     * getClass() gives the runtime class, so when the activity runs as
     * PhoneOwnerBindTalkbackActivity_ the log tag carries that subclass name.
     */
    private final String logTag = getClass().getSimpleName();
    public static final int REQUEST_CODE_BIND = 11;
    @ViewById(R.id.tv_name)
    TextView nameText;
    @ViewById(R.id.et_verify_phone)
    EditText phoneInput;
    @ViewById(R.id.ll_hint)
    LinearLayout hintLayout;
    @ViewById(R.id.tv_hint)
    TextView hintText;
    @ViewById(R.id.iv_hint)
    ImageView hintIcon;

    @ViewById(R.id.b_get_verify_code)
    Button getCodeButton;

    @ViewById(R.id.et_verify_code)
    EditText codeInput;
    @ViewById(R.id.btn_ok)
    Button okButton;

    Button scanButton;

    /**
     * Time left on the resend countdown: set on each tick, reset to 0 when the countdown ends.
     */
    private long remainingMillis;

    /**
     * 以毫秒为单位的倒数计时
     */
    public static final int RETRY_INTERVAL_MS = 60 * 1000;
    /**
     * At most one live timer is kept here; startCountdown cancels the previous one before
     * replacing it, and onDestroy cancels it.
     */
    CountDownTimer countDownTimer;
    /**
     * Read from the "intent_key_switch" extra (0 if absent) and returned unchanged in the scan
     * button's result.
     */
    int switchValue;
    /**
     * Kept after checkAuth succeeds so the confirm handler can read the typed picture code, and so
     * the send result can reload the picture or dismiss the dialog.
     */
    GetGraphicsRandomCodeDialog graphicsCodeDialog;
    /**
     * Taken from the application singleton when the activity is constructed; every network call
     * here goes through it.
     */
    UUMS uumsApi = MerchantApp.getInstance().getUums();

    /**
     * Points at the loading dialog from the most recent submit; each submit builds its own dialog.
     */
    LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag already holds false by the time the base
        // class's onCreate runs.
        setLoginCheck(false);
        super.onCreate(savedInstanceState);


    }

    @AfterViews
    public void initViews() {
        setCustomTitle("手机号");

        // Runs once the views are bound, which is where the switch extra is read and the title-bar
        // button is added.
        readSwitchFromIntent();
        setupScanButton();

    }

    /**
     * Does nothing for values of 0 or less. For 60000 it disables the resend button, makes the
     * hint visible and ticks once a second until the button is enabled again.
     */
    private void startCountdown(long remainingMillis) {
        if (remainingMillis > 0) {
            hintText.setVisibility(View.VISIBLE);
            getCodeButton.setEnabled(false);
            // 开启倒计时，每秒回调一次
            if (null != countDownTimer) {
                // Without this cancel, a second countdown would leave two timers writing to the
                // same button.
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(remainingMillis, 1000) {

                public void onTick(long millisUntilFinished) {
                    PhoneOwnerBindTalkbackActivity.this.remainingMillis = millisUntilFinished;

                    getCodeButton.setTextColor(getResources().getColor(R.color.textColor_A5));
                    // Integer division drops the fraction: 59500 ms left gives "59s重新获取".
                    getCodeButton.setText(millisUntilFinished / 1000 + "s" + "重新获取");
                }

                // Resets the button's label, colour and enabled state so the user can ask for a
                // new code.
                public void onFinish() {
                    PhoneOwnerBindTalkbackActivity.this.remainingMillis = 0;
                    getCodeButton
                            .setText(getString(R.string.get_verify_code));
                    getCodeButton.setEnabled(true);
                    getCodeButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
                }
            }.start();
        }
    }

    private void setupScanButton() {
        // The inflated buttons are added to the base class's custom title area; findViewById then
        // returns the first view in the window with id btn_one.
        View view = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(view);
        scanButton = (Button) findViewById(R.id.btn_one);
        scanButton.setText("扫一扫");
        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsController.getInstance().onEvent("click14", "【扫一扫】关联住房点击数");
                // Puts switchValue back into the launching intent and returns that intent with
                // RESULT_OK, so the caller gets its own extras back before this screen closes.
                Bundle bundle = new Bundle();
                bundle.putInt("intent_key_switch", switchValue);
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            }
        });
    }

    private void readSwitchFromIntent() {
        Intent intent = getIntent();
        // If the extra is missing, switchValue stays 0.
        switchValue = intent.getIntExtra("intent_key_switch", 0);
    }


    @Click(R.id.b_get_verify_code)
    void onRequestCodeClicked() {

        // Repeated quick taps are ignored, so the same number cannot start several auth requests
        // at once.
        if (isFastDoubleClick())
            return;
        final String phone = phoneInput.getText().toString();

        String errorMsg = null;
        try {
            // checkPhone reports a bad number by throwing; its message becomes the toast, and
            // nothing is sent.
            InputValidator.checkPhone(phone);
        } catch (Exception e) {
            errorMsg = e.getMessage();
        }

        if (errorMsg != null) {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Progress is shown in onStart and hidden in the callback's finish; a success opens the
        // picture-code dialog.
        uumsApi.checkAuth(phone,
                new UUMS.IAuthCodeCheck() {


                    @Override
                    public void onStart() {
                        showProgress("加载中…");
                    }

                    @Override
                    public void onSuccess(String imgUrl) {
                        // The confirm button sends the SMS request using the picture code; the
                        // cancel button only closes the dialog.
                        graphicsCodeDialog = showGetGraphicsRandomCodeDialog(
                                mContext, imgUrl, phone, false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        retryWithCode(phone, dialog,
                                                which);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismissDialog(dialog, which);
                                    }
                                });
                    }

                    private void retryWithCode(final String phone, DialogInterface dialog, int which) {
                        // If the picture code is empty, the miss is only logged and the dialog
                        // stays open so the user can retry.
                        if (graphicsCodeDialog != null
                                && !TextUtils.isEmpty(graphicsCodeDialog
                                .getGraphicsRandomCode())) {
                            sendRandomCodeForBind(
                                    phone, graphicsCodeDialog.getGraphicsRandomCode());
                        } else {
                            LogUtil.e(logTag, "图形对话框：图形验证码获取为空");
                        }
                    }

                    private void dismissDialog(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailute() {
                        Toast.makeText(mContext,
                                "似乎已断开与互联网的连接…", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void finish() {
                        hidProgress();
                    }
                });
    }

    private void sendRandomCodeForBind(String phone, String picRandomKey) {

        // The returned bean is handled on the UI thread. A response that is not ok throws, so the
        // fault skips the rest of the success branch and reaches REQUEST_FAILED_CONTINUATION. The
        // final step then hides progress whether the request worked or not.
        uumsApi.getRandomCodeForBind(phone, "0", "", picRandomKey)
                .onSuccess(new Continuation<GetRandomCodeBean, Void>() {
                    @Override
                    public Void then(Task<GetRandomCodeBean> task) throws Exception {
                        GetRandomCodeBean data = task.getResult();

                        if (!data.ok()) {
                            throw new ResponseException(data.getReason());
                        }

                        // This passes the timer that exists now, which may be null; startCountdown
                        // may replace it further down.
                        ActivityResultController.handleRandomCodeResult(PhoneOwnerBindTalkbackActivity.this, data, true, null, 0, hintLayout, hintIcon, hintText,
                                okButton, getCodeButton, countDownTimer);

                        // 若图形随机码方式验证不通过，重新加载图形验证图片
                        if (12 == (data.getCodeInt())) {
                            Toast.makeText(mContext, R.string.pic_random_code_error, Toast.LENGTH_LONG)
                                    .show();
                            // The dialog stays open with a new picture so the user can try again.
                            graphicsCodeDialog.downloadPicRandom();
                            // 验证通过，关闭图形验证码对话框
                        } else {
                            DialogHelper.dismiss(graphicsCodeDialog);
                            // 某些情况下不用倒计时
                            if (2 != (data.getCodeInt())) {
                                // Starts a 60000 ms countdown, which locks the resend button for
                                // 60 seconds.
                                startCountdown(RETRY_INTERVAL_MS);
                            }
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                hidProgress();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        // The continuations above run later on the UI thread, so this progress is already showing
        // before any of them can hide it.
        showProgress("请稍后…");
    }

    @Click(R.id.btn_ok)
    void onSubmitClicked() {

        // 本地校验输入的参数
        String errorMsg = null;
        // Both fields are checked before any request; the first failing check supplies the message
        // shown in the hint area.
        try {
            // 验证手机号
            InputValidator.checkPhone(phoneInput.getText().toString());

            // 验证验证码
            InputValidator.checkField(
                    getString(R.string.verify_code), codeInput.getText()
                            .toString());
        } catch (Exception e) {
            errorMsg = e.getMessage();
        }

        if (errorMsg != null) {
            ActivityResultController.showHint(
                    mContext, errorMsg, hintLayout, hintIcon, hintText);
            return;
        }

        // A dialog is created for each submit, and the final continuation dismisses that same
        // instance.
        final LoadingDialog submitDialog = new LoadingDialog(this, "请稍后…");
        uumsApi.checkRandomCode(phoneInput.getText().toString(), codeInput.getText().toString())
                .onSuccessTask(new Continuation<ResponseJson, Task<BindRoomsManualResponse>>() {
                    @Override
                    public Task<BindRoomsManualResponse> then(Task<ResponseJson> task) throws Exception {
                        ResponseJson result = task.getResult();

                        // Anything other than ok with code 1 counts as a wrong code: the hint is
                        // shown and the throw skips the bind request.
                        if (!result.ok() || result.getCodeInt() != 1) {
                            ActivityResultController.showHint(mContext,
                                    "验证码错误", hintLayout, hintIcon, hintText);
                            throw new ResponseException("验证码错误");
                        } else {
                            LogUtil.d(logTag, "验证码正确");
                            // The phone and code are read from the inputs again at this point,
                            // after the code check has passed, and are sent to the bind request.
                            return uumsApi.bindRoomsManual(phoneInput.getText().toString(), codeInput.getText().toString());
                        }
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .onSuccess(new Continuation<BindRoomsManualResponse, Void>() {
                    @Override
                    public Void then(Task<BindRoomsManualResponse> task) throws Exception {
                        BindRoomsManualResponse data = task.getResult();

                        if (!data.ok()) {
                            throw new ResponseException(data.getReason());
                        }
                        // Each room name is followed by a newline: successes ["A","B"] become
                        // "A\nB\n", and a null or empty list becomes "".
                        List<String> successRooms = data.getSuccessRooms();
                        StringBuilder sb1 = new StringBuilder();
                        if (successRooms != null && !successRooms.isEmpty()) {
                            for (String s : successRooms) {
                                sb1.append(s).append("\n");
                            }
                        }
                        List<String> failRooms = data.getFailRooms();
                        StringBuilder sb2 = new StringBuilder();
                        if (failRooms != null && !failRooms.isEmpty()) {
                            for (String s : failRooms) {
                                sb2.append(s).append("\n");
                            }
                        }

                        // The activity is finished first, then handleBindResult receives the
                        // result code and both room strings.
                        finish();
                        ActivityResultController.handleBindResult(PhoneOwnerBindTalkbackActivity.this,
                                data.getCodeInt(), hintLayout, hintIcon, hintText, sb1.toString(), sb2.toString());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                BaseActivity.dismissCustomDialog(submitDialog);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        // Shown before any UI-thread continuation can run, and the dismiss above closes this
        // call's own dialog.
        loadingDialog = submitDialog;
        loadingDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and cancelling the timer stops later ticks and dialog actions from
        // touching this activity's views once it is destroyed.
        DialogHelper.dismiss(graphicsCodeDialog);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
