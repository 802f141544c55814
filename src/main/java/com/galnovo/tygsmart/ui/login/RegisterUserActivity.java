/*
 * Drives phone-number registration: the user enters a phone, passes a picture-code check to get a
 * verification code, enters that code, and on success moves to a password-setting screen with the
 * phone. A sixty-second resend countdown lives in countDownTimer and countdownRemaining. onPause
 * saves it to preferences so init can resume it when the screen is reopened. The submit button's
 * label doubles as state: when the server reports the number already registered, the label becomes
 * registeredMessage and a later submit opens the login screen instead. Network calls chain Bolts
 * tasks whose UI work runs on the UI thread executor.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.ImageEditText;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The layout comes from the annotation, and the view fields are filled in by the subclass's
 * onViewChanged before init runs, so they are still null during onCreate.
 */
@EActivity(R.layout.activity_register)
public class RegisterUserActivity extends BaseInjectActivity {
    /**
     * Length of the resend lockout after a code is sent, in milliseconds (60 s).
     */
    public static final int COUNTDOWN_MILLIS = 60000;
    private static final String logTag = RegisterUserActivity.class.getSimpleName();
    @ViewById(R.id.phone_number_edit) EditText phoneEdit;//手机
    @ViewById(R.id.verify_code_edit) EditText verifyCodeEdit; //验证码
    @ViewById(R.id.get_verify_code_btn) Button getCodeButton; //获取验证按钮
    @ViewById(R.id.btn_submit) Button submitButton; //提交按钮
    @ViewById(R.id.chk_isAgree) CheckBox agreeCheckBox;
    @ViewById(R.id.tv_protocol) TextView protocolText;
    CountDownTimer countDownTimer;
    GetGraphicsRandomCodeDialog graphicsCodeDialog; //获取图形验证码
    /**
     * Milliseconds left on the running countdown, refreshed on every tick and set to 0 when it
     * finishes or when a code check passes; onPause persists it.
     */
    private long countdownRemaining;
    /**
     * Compared against the submit button's text in onSubmitClicked to choose between login and
     * registration, so both uses must stay identical.
     */
    private final String registeredMessage = "号码已注册，请直接登录";
    private final String nextStepLabel = "下一步";
    /**
     * Phone the server reported as already registered; handed to the login screen.
     */
    private String registeredPhone = "";
    UUMS uums = MerchantApp.getInstance().getUums();
    private boolean initialized = false;
    /**
     * Swaps a red border drawable onto the view when it gains focus and a gray one when it loses
     * it.
     */
    ImageEditText.FocusCallback focusListener = (view, isFoucs) -> {
        if (isFoucs) {
            view.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_btn_red_stroke));
        } else {
            view.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_btn_gray_stroke));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base activity's
        // onCreate executes.
        setLoginCheck(false);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void init() {
        setCustomTitle("注册");
        String phone = getIntent().getStringExtra("phone");
        // A missing phone extra becomes an empty field rather than null.
        phone = (phone == null) ? "" : phone;
        phoneEdit.setText(phone);
        // Reads back what onPause saved: register_time is the remaining millis and
        // register_lastTime is when they were saved. Both default to "0", so a first visit yields
        // no countdown.
        String timeStr = PreferenceUtil.getString(RegisterUserActivity.this,
                "register_time", "0");
        String lastTimeStr = PreferenceUtil.getString(RegisterUserActivity.this,
                "register_lastTime", "0");
        long time = Long.parseLong(timeStr);
        long lastTime = Long.parseLong(lastTimeStr);
        long currentTime = System.currentTimeMillis();
        long delay = currentTime - lastTime;
        // Example: 40000 ms were left and the screen reopens 15000 ms later, so delay 15000 <
        // 40000 and the countdown restarts at 25000. Once 40000 ms or more have passed, nothing
        // resumes. Resetting register_time afterwards stops the same saved value from being
        // resumed twice.
        if (delay < time) {
            startCountdown(time - delay);
            PreferenceUtil.putString(RegisterUserActivity.this,
                    "register_time", "0");
        }

        // Indices 13–19 cover the bracketed user-agreement title and 21–27 the bracketed
        // privacy-policy title, with index 20 the newline, so the span bounds below must change
        // whenever this text changes.
        SpannableString spanString = new SpannableString("注册账号即视为已阅读并同意《用户协议》、\n《隐私政策》");
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AgreementController.getInstance().openUserAgreement(RegisterUserActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉文字下面的下划线
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252, 145, 83));
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AgreementController.getInstance().openPrivacyPolicy(RegisterUserActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉文字下面的下划线
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252, 145, 83));
            }
        }, 21, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spanString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Disables the send-code button and shows a per-second countdown on it; a non-positive time
     * returns early and leaves the button as it is. Any earlier timer is cancelled first so two
     * timers never write to the button.
     */
    private void startCountdown(long countdownTime) {
        if (countdownTime <= 0) {
            return;
        }
        getCodeButton.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(
                countdownTime,
                1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownRemaining = millisUntilFinished;
                // Integer division gives whole seconds, e.g. 59400 ms left shows as 59.
                getCodeButton.setText(millisUntilFinished / 1000 + "s重新获取");
                getCodeButton.setTextColor(getResources().getColor(R.color.textColor_A5));
            }

            @Override
            public void onFinish() {
                countdownRemaining = 0;
                getCodeButton.setText(getString(R.string.text_send_code));
                getCodeButton.setEnabled(true);
                getCodeButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 案例：跳转至发送验证码界面，返回至主界面然后直接关闭App，进入此界面时自动进行倒计时
        PreferenceUtil.putString(RegisterUserActivity.this,
                "register_time", "" + countdownRemaining);
        PreferenceUtil.putString(RegisterUserActivity.this,
                "register_phone", (countdownRemaining == 0) ? ""
                        : phoneEdit.getText().toString());
        PreferenceUtil.putString(RegisterUserActivity.this,
                "register_lastTime", "" + System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        // Stops further ticks from touching the button once the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Validates the phone, then asks the server for a picture-code URL and shows a dialog for it;
     * confirming with a non-empty code calls requestRandomCode. Progress is shown in onStart and
     * hidden in finish.
     */
    @Click(R.id.get_verify_code_btn)
    public void onGetCodeClicked() {
        if (isFastDoubleClick()) return;

        final String phone = phoneEdit.getText().toString();
        String errorMessage = null;
        try {
            // checkPhone signals a bad number by throwing, and its message becomes the toast text.
            InputValidator.checkPhone(phone);
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }
        if (errorMessage != null) {
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        uums.checkAuth(phone, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                showProgress("加载中…");
            }

            @Override
            public void onSuccess(String url) {
                // Kept in a field so requestRandomCode can dismiss the dialog or reload its
                // picture.
                graphicsCodeDialog = showGetGraphicsRandomCodeDialog(mContext,
                        url, phone, false,
                        (dialog, which) -> onConfirmCode(phone, dialog, which),
                        (dialog, which) -> dismissDialog(dialog, which));
            }

            // An empty picture code only logs and sends no request.
            private void onConfirmCode(String phone, DialogInterface dialog, int which) {
                if (graphicsCodeDialog != null && !TextUtils.isEmpty(graphicsCodeDialog.getCode())) {
                    requestRandomCode(phone, graphicsCodeDialog.getCode());
                } else {
                    LogUtil.log(logTag, "图形对话框：图形验证码获取为空");
                }
            }

            private void dismissDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void onFailute() {
                Toast.makeText(mContext, "似乎已断开与互联网的连接…", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                hidProgress();
            }
        });
    }

    /**
     * Requests a verification code for the phone using the picture code, and the server's code
     * field picks the outcome, handled on the UI thread. Any other code, or a non-ok response,
     * becomes a ResponseException passed on to UUMS.REQUEST_FAILED_CONTINUATION.
     */
    private void requestRandomCode(String phone, String picCode) {
        uums.getRandomCode(phone, "0", picCode)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        ResponseJson resp = task.getResult();
                        int code = resp.getCodeInt();
                        if (resp.ok()) {
                            // Code 1 means the code was sent: close the dialog, start the 60 s
                            // lockout and relabel submit as the next step.
                            if (code == 1) {
                                DialogHelper.dismiss(graphicsCodeDialog);
                                LogUtil.log(logTag, "获取验证码成功");
                                showMsg("验证码发送成功");
                                phoneEdit.setText(phone);
                                startCountdown(COUNTDOWN_MILLIS);
                                submitButton.setText(nextStepLabel);
                                return null;
                            } else if (code == -1) {
                                showMsg(getString(R.string.msg_outof_limit));
                                DialogHelper.dismiss(graphicsCodeDialog);
                                return null;
                            } else if (code == 0) {
                                DialogHelper.dismiss(graphicsCodeDialog);
                                registeredPhone = phone;
                                submitButton.setText(registeredMessage);
                                return null;
                            } else if (code == 2) {
                                graphicsCodeDialog.downloadPicRandom();
                                showMsg(getString(R.string.pic_random_code_error));
                                return null;
                            }
                        }
                        throw new ResponseException(resp.getReason());
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // Runs after success or failure and resets the label only when no
                        // countdown has disabled the button.
                        if (getCodeButton.isEnabled()) {
                            getCodeButton.setText("获取验证码");
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    @Click(R.id.btn_submit)
    public void onSubmitClicked() {
        // The agreement check comes before the double-click guard, so every unchecked tap shows
        // the message.
        if (agreeCheckBox.isChecked() == false) {
            showMsg("同意用户协议后才能注册！");
            return;
        }

        LogUtil.log(logTag, "--btnSubmitClicked()--");
        if (!isFastDoubleClick()) {
            // The label set in requestRandomCode acts as state: registered numbers go to login,
            // others go to code verification.
            if (submitButton.getText().equals(registeredMessage)) {
                Intent intent = new Intent(this, LoginActivity_.class);
                intent.putExtra("intent_key_phone",
                        registeredPhone);
                startActivity(intent);

                // Closes registration so going back from login does not return here.
                finish();
            } else {
                verifyAndRegister();
            }
        }
    }

    @Click(R.id.tv_protocol)
    public void onProtocolClicked() {
        AgreementController.getInstance().openProtocol(mContext);
    }

    /**
     * Validates phone and code locally, re-enabling submit on each failure, then checks the code
     * with the server. Submit stays disabled while the request runs and is re-enabled on cancel,
     * on a wrong code and on any error. Only a passed check leaves it disabled and opens
     * PassSettingActivity.
     */
    public void verifyAndRegister() {
        String phone = phoneEdit.getText().toString();
        String errorMessage = null;
        try {
            InputValidator.checkPhone(phone);
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }
        if (errorMessage != null) {
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
            return;
        }

        String verifyCode = verifyCodeEdit.getText().toString();
        try {
            InputValidator.checkNotEmpty(getString(R.string.verify_code), verifyCode);
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
            return;
        }

        submitButton.setEnabled(false);
        showProgress("请稍后…");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                submitButton.setEnabled(true);
            }
        });

        uums.checkRandomCode(phone, verifyCode)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        ResponseJson resp = task.getResult();
                        if (resp.ok()) {
                            // Only code 1 passes; any other code on an ok response is reported as
                            // a wrong verification code.
                            if (resp.getCodeInt() == 1) {
                                countdownRemaining = 0;
                                LogUtil.d(logTag, "验证通过");
                                openPassSettingActivity(phone);

                            } else {
                                Toast.makeText(RegisterUserActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                                submitButton.setEnabled(true);
                            }
                        } else {
                            submitButton.setEnabled(true);
                            // Turning a non-ok response into a ResponseException lets the next
                            // step report the server's reason.
                            throw new ResponseException(resp.getReason());
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        // Reports a fault from the request or the previous step through an
                        // EventBus ErrorEvent, using the server reason for a ResponseException and
                        // a connection-failure text for anything else.
                        if (task.isFaulted()) {
                            Exception exception = task.getError();
                            exception.printStackTrace();
                            String msg = (exception instanceof ResponseException)
                                    ? exception.getMessage()
                                    : "连接服务器失败";
                            submitButton.setEnabled(true);
                            EventBus.getDefault().post(new AppEvents.ErrorEvent(msg));
                        }
                        return null;
                    }
                })
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // Hides progress whatever the outcome, since earlier steps never do.
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void openPassSettingActivity(String phone) {
        Intent intent = new Intent(this, PassSettingActivity.class);
        intent.putExtra("phone", phone);
        // Option 1 is passed to PassSettingActivity together with the verified phone.
        intent.putExtra("option", 1);
        startActivity(intent);
    }
}
