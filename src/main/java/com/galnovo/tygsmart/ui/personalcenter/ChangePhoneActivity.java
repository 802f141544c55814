/*
 * Lets the signed-in user bind a new phone number through server round trips. Tapping send first
 * asks the service for a graphics code and shows it in a dialog. Confirming that dialog requests
 * an SMS code and starts a one-minute resend countdown. Submitting checks the SMS code, then calls
 * changePhone with the session password. The canSubmit flag blocks a second submit while a request
 * is running, and the failure paths and the error event reset it. Countdown state is written to
 * preferences in onStop and read back by restoreCountdown from initViews, so a running countdown
 * survives leaving the screen.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.homepage.MainActivity_;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.ScreenUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 绑定手机号码
 */
@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseInjectActivity {

    private static final String TAG = ChangePhoneActivity.class.getSimpleName();
    /**
     * 1 × 60 × 1000 = 60000 ms, the countdown length that requestRandomCode starts after the SMS
     * code is sent.
     */
    private static final int COUNTDOWN_MS = 1 * 60 * 1000;

    @ViewById
    EditText newPhoneEdit;

    @ViewById
    EditText verifyCodeEdit;

    @ViewById
    Button getVerifyCodeButton;

    @ViewById
    LinearLayout tipsField;

    @ViewById
    TextView phoneView;

    /**
     * Service client read once when the object is built; onSendCodeClick and requestRandomCode use
     * it, while submitVerifyCode and changePhoneNumber fetch it again from the application.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    /**
     * 通过帐号获取随机码失败时弹出图形随机码对话框，此处记录对话框的引用方便操作
     */
    GetGraphicsRandomCodeDialog graphicsCodeDialog;

    /**
     * Holds the most recent timer only: startCountdown assigns a new one each time, and onDestroy
     * and the code 0 and code 2 branches of requestRandomCode cancel whichever one it holds.
     */
    CountDownTimer countDownTimer;
    /**
     * 保存本次Activity的context
     */
    private Context activityContext;

    /**
     * 提交按钮
     */
    Button submitButton;
    /**
     * 输入登录密码的对话框
     */
    private CustomDialog confirmDialog;
    /**
     * 手机号是否已更换成功，没有更换为false，更换了为true
     */
    private boolean phoneChanged = false;

    /**
     * 最近一次点击获取验证码时剩余毫秒时值
     */
    private long remainingMillis;

    /**
     * 是否可以点击获取验证码操作
     */
    boolean codeSendReady = true;
    /**
     * 是否可以点击提交按钮操作
     */
    boolean canSubmit = true;

    /**
     * Runs once the layout's views are bound. The title-bar button is set to GONE, so the save
     * button is the visible route into submitVerifyCode. restoreCountdown comes after binding
     * because it writes to the send button, the phone fields and the tips area.
     */
    @AfterViews
    public void initViews() {
        activityContext = this;
        setCustomTitle("更改绑定手机号");
        View menu = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(menu);
        submitButton = (Button) findViewById(R.id.btn_one);
        submitButton.setVisibility(View.GONE);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerifyCode();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerifyCode();
            }
        });
        restoreCountdown();
        // Both back controls end in the overridden onBackPressed below.
        back.setOnClickListener(this::onBackClick);
        back_btn.setOnClickListener(this::onBackBtnClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onBackBtnClick(View v) {
        onBackPressed();
    }

    /**
     * super is not called here, so back does not finish this activity through the default
     * handling; it always starts MainActivity_ instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity_.class));
    }

    /**
     * Saves the three values that restoreCountdown reads: remaining countdown in ms, the
     * wall-clock time of saving, and the typed phone. For example, stopping with 42000 ms left
     * stores "42000" plus the current time. After a successful change, or once onFinish has set
     * remainingMillis to 0, "0" is stored and nothing is resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        /**
         * 当手机号已更换成功，或者倒计时已完成，则重置剩余时间
         */
        boolean reset = remainingMillis == 0 || phoneChanged;
        PreferenceUtil.put(ChangePhoneActivity.this, "changephone_time", reset ? "0" : remainingMillis + "");
        PreferenceUtil.put(ChangePhoneActivity.this, "changephone_lastTime", System.currentTimeMillis() + "");
        PreferenceUtil.put(ChangePhoneActivity.this, "changephone_phone", newPhoneEdit.getText().toString());
    }

    /**
     * 恢复上次未完成的验证码倒计时
     */
    private void restoreCountdown() {
        // Both keys default to "0", so on a first visit delta is the full current time, which is
        // never below 0, and the plain label is shown.
        String time = PreferenceUtil.get(ChangePhoneActivity.this, "changephone_time", "0");
        String lastTime = PreferenceUtil.get(ChangePhoneActivity.this, "changephone_lastTime", "0");
        long timeLong = Long.parseLong(time);
        long lastTimeLong = Long.parseLong(lastTime);
        long delta = System.currentTimeMillis() - lastTimeLong;
        // Resumes only while the saved remainder exceeds the time since saving. Saved 42000 ms and
        // back after 12000 ms gives remaining 30000 and the label "30s重新发送"; back after 50000 ms
        // takes the else branch.
        if (delta < timeLong) {
            String lastPhone = PreferenceUtil.get(ChangePhoneActivity.this, "changephone_phone", "");
            long remaining = timeLong - delta;
            // Integer division truncates, so 30999 ms shows as 30s.
            getVerifyCodeButton.setText((remaining / 1000) + "s重新发送");
            newPhoneEdit.setText(lastPhone);
            // The saved number is shown unmasked here, while requestRandomCode shows the masked
            // form.
            phoneView.setText(lastPhone);
            tipsField.setVisibility(View.VISIBLE);
            startCountdown(remaining);
            // Zeroes the stored remainder once it has been resumed; the next onStop writes a fresh
            // value from remainingMillis.
            PreferenceUtil.put(ChangePhoneActivity.this, "changephone_time", "0");
        } else {
            getVerifyCodeButton.setText("获取验证码");
        }
    }

    /**
     * Disables the send button for initMillis and relabels it every second with the whole seconds
     * left. onTick keeps remainingMillis current for onStop, and onFinish sets it to 0 and
     * re-enables the button.
     */
    private void startCountdown(long initMillis) {
        getVerifyCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(initMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                getVerifyCodeButton.setText((millisUntilFinished / 1000) + "s重新发送");
            }

            @Override
            public void onFinish() {
                remainingMillis = 0;
                getVerifyCodeButton.setText(getString(R.string.get_verify_code));
                getVerifyCodeButton.setEnabled(true);
            }
        }.start();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The password dialog is made non-cancelable in showPasswordDialog, so it is closed here
        // when the activity leaves the foreground.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放图形随机码对话框占用的资源
        DialogHelper.dismissDialog(graphicsCodeDialog);
        // Stops the timer so its ticks no longer write to the views of a destroyed activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * 发送验证码直接校验手机号
     *
     */
    @Click
    public void onSendCodeClick() {
        if (isFastDoubleClick())
            return;
        // InputValidator reports a bad number by throwing; its message is shown and no request is
        // made.
        final String phone = newPhoneEdit.getText().toString();
        String errMsg = null;
        try {
            InputValidator.validatePhone(phone);
        } catch (Exception e) {
            errMsg = e.getMessage();
        }
        if (errMsg != null) {
            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        // checkAuth fetches the graphics code for this phone. onStart and finish wrap the request
        // in the progress indicator. On success the dialog is stored in graphicsCodeDialog so that
        // requestRandomCode can reload or dismiss it later.
        uums.checkAuth(phone, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                showProgress("加载中…");
            }

            @Override
            public void onSuccess(String code) {
                graphicsCodeDialog = showGetGraphicsRandomCodeDialog(
                        mContext,
                        code,
                        phone,
                        false,
                        ((dialog, which) -> onGraphicsCodeConfirm(phone, dialog, which)),
                        ((dialog, which) -> onGraphicsCodeCancel(dialog, which)));
            }

            // Sends the typed graphics code on to requestRandomCode; with none typed, only a log
            // line is written.
            private void onGraphicsCodeConfirm(String phoneNumber, DialogInterface dialog, int which) {
                if (graphicsCodeDialog != null
                        && !TextUtils.isEmpty(graphicsCodeDialog.getCode())) {
                    requestRandomCode(phoneNumber, graphicsCodeDialog.getCode());
                } else {
                    LogUtil.error(TAG, "图形对话框：图形验证码获取为空");
                }
            }

            private void onGraphicsCodeCancel(DialogInterface dialog, int which) {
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
     * 提交修改手机号，首先验证randomCode，根据验证结果使用当前登录密码更换手机号
     */
    private void submitVerifyCode() {
        // Stays false from here until the check fails or changePhoneNumber finishes with an error.
        if (!canSubmit)
            return;
        final String phone = newPhoneEdit.getText().toString();
        final String verifyCode = verifyCodeEdit.getText().toString();
        String errMsg = null;
        try {
            InputValidator.validatePhone(phone);
            InputValidator.checkNotEmpty(getString(R.string.verify_code), verifyCode);
        } catch (Exception e) {
            errMsg = e.getMessage();
        }
        if (errMsg != null) {
            ToastUtil.show(activityContext, errMsg);
            return;
        }
        canSubmit = false;

        // checkRandomCode runs on the server, then this step runs on the UI thread. Code 1 means
        // the SMS code passed, and the session password goes to changePhoneNumber. Any other code
        // shows the error tip, and a not-ok response toasts its reason. A faulted task is passed
        // on as an error for REQUEST_FAILED_CONTINUATION.
        MerchantApp.getInstance().getUums().checkRandomCode(phone, verifyCode)
                .continueWithTask(new Continuation<ResponseJson, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<ResponseJson> task) throws Exception {
                        if (task.isFaulted()) {
                            task.getError().printStackTrace();
                            canSubmit = true;
                            return Task.forError(task.getError());
                        } else {
                            ResponseJson result = task.getResult();
                            if (result.ok()) {
                                if (result.getCodeInt() == 1) {
                                    LogUtil.info(TAG, "验证通过");
                                    changePhoneNumber(phone, UserSession.current.getPassword());
                                    findViewById(R.id.code_erro_tips_tv).setVisibility(View.INVISIBLE);
                                    // Returns before the reset below, so canSubmit stays false
                                    // while changePhoneNumber runs.
                                    return null;
                                } else {
                                    findViewById(R.id.code_erro_tips_tv).setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(activityContext, result.getReason(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        canSubmit = true;
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /**
     * 提示输入密码对话框
     */
    private void showPasswordDialog() {
        final String phone = newPhoneEdit.getText().toString();
        CustomDialog.InputListener inputListener = new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, String str) {
                if (UserSession.current.getPassword().equals(str)) {
                    changePhoneNumber(phone, str);
                    dialog.dismiss();
                } else {
                    ToastUtil.show(activityContext, "您输入的密码不正确，请重新输入");
                }
            }
        };
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("请输入登录密码");
        builder.setInput("确定", inputListener);
        builder.setInputText(null);
        builder.setInputHint(null);
        // The two flags occupy separate bits (0x1 and 0x80), so adding them equals OR-ing: 129, a
        // masked text field.
        builder.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setInputMaxLength(0);
        confirmDialog = builder.create();
        confirmDialog.show();
        // Set after show, so back presses and outside taps do not close it; onPause dismisses it
        // instead.
        confirmDialog.setCancelable(false);
    }

    /**
     * 更改手机号
     *
     * @param phone
     * @param password
     */
    private void changePhoneNumber(final String phone, final String password) {
        // Success needs both ok() and code 0. It then sets phoneChanged, so onStop stores no
        // countdown, and leaves canSubmit false. The dialog's confirm button logs out through
        // AppManager.
        canSubmit = false;
        MerchantApp.getInstance().getUums().changePhone(phone, password)
                .continueWithTask(new Continuation<ResponseJson, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<ResponseJson> task) throws Exception {
                        if (task.isFaulted()) {
                            task.getError().printStackTrace();
                            Toast.makeText(activityContext, "更换手机号码失败", Toast.LENGTH_SHORT).show();
                            // A failed request re-enables submission so the user can try again.
                            canSubmit = true;
                        } else {
                            ResponseJson result = task.getResult();
                            if (result.ok() && result.getCodeInt() == 0) {
                                LogUtil.info(TAG, "更换手机号码成功");
                                String msg = "绑定手机号码已更换！请使用帐号  " + phone + "  重新登录";
                                phoneChanged = true;
                                //提醒重新登录
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        LogUtil.info(TAG, "退出登录");
                                        AppManager.getInstance().logout(ChangePhoneActivity.this);
                                    }
                                };
                                showDefaultConfirmDialog("提示", msg, listener);
                            } else {
                                String errMsg = result.getReason();
                                // Codes 1 to 5 replace the server reason with a fixed message; any
                                // other code keeps getReason().
                                switch (result.getCodeInt()) {
                                    case 1:
                                        errMsg = "密码错误";
                                        break;
                                    case 2:
                                        errMsg = "手机号码已被注册";
                                        break;
                                    case 3:
                                        errMsg = "手机号码不能为空";
                                        break;
                                    case 4:
                                        errMsg = "非主手机账号，无更换手机号码权限";
                                        break;
                                    case 5:
                                        errMsg = "验证码不通过便直接走更换手机号码流程，变更手机号失败";
                                        break;
                                }
                                ToastUtil.show(activityContext, errMsg);
                                canSubmit = true;
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /**
     * 处理消息
     *
     * @param errorEvent
     */
    @Override
    public void onEventMainThread(AppEvents.ErrorEvent errorEvent) {
        // Any error event re-enables submission, which covers requests that ended without
        // resetting canSubmit themselves.
        canSubmit = true;
        ToastUtil.showError(this, "请求服务器失败" + errorEvent.getMessage());
    }

    /**
     * 请求发送验证码
     * @param phoneNumber
     * @param randomCode 图形验证码
     */
    private void requestRandomCode(final String phoneNumber, String randomCode) {
        // Asks the server to send the SMS code, passing the typed graphics code. Code 1 shows the
        // masked phone, closes the dialog and starts the one-minute countdown. Code -1 shows the
        // limit message. Code 0 shows the server reason. Code 2 loads a new graphics code and
        // leaves the dialog open. Codes 0 and 2 also reset the send button.
        uums.getRandomCode(phoneNumber, "4", randomCode)
                .continueWithTask(new Continuation<ResponseJson, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<ResponseJson> task) throws Exception {
                        if (task.isFaulted()) {
                            task.getError().printStackTrace();
                            return Task.forError(task.getError());
                        } else {
                            ResponseJson res = task.getResult();
                            if (res.ok()) {
                                int code = res.getCodeInt();

                                if (code == 1) {
                                    //验证码发送成功，显示手机号
                                    LogUtil.info("RegisterWizard1Fragment", "验证码发送成功");

                                    String number = ScreenUtil.maskPhone(phoneNumber);
                                    phoneView.setText(number);
                                    tipsField.setVisibility(View.VISIBLE);
                                    DialogHelper.dismissDialog(graphicsCodeDialog);
                                    startCountdown(COUNTDOWN_MS);
                                } else if (code == -1) {
                                    showMsg(getString(R.string.msg_outof_limit));
                                    DialogHelper.dismissDialog(graphicsCodeDialog);
                                } else if (code == 0) {
                                    DialogHelper.dismissDialog(graphicsCodeDialog);
                                    showMsg(res.getReason());
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {
                                            if (countDownTimer != null)
                                                countDownTimer.cancel();
                                            remainingMillis = 0;
                                            getVerifyCodeButton.setText("获取验证码");
                                            getVerifyCodeButton.setEnabled(true);
                                        }
                                    });
                                } else if (code == 2) {
                                    graphicsCodeDialog.loadRandomCode();
                                    showMsg(getString(R.string.pic_random_code_error));
                                    runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {
                                            if (countDownTimer != null)
                                                countDownTimer.cancel();
                                            remainingMillis = 0;
                                            getVerifyCodeButton.setText("获取验证码");
                                            getVerifyCodeButton.setEnabled(true);
                                        }
                                    });
                                }
                            } else {

                                ToastUtil.show(activityContext, res.getReason());
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

        // Shown after the chain is built; the last continuation hides it, and in
        // ChangePhoneActivity_ hidProgress is posted to the main thread.
        showProgress("请稍后…");
    }

}
