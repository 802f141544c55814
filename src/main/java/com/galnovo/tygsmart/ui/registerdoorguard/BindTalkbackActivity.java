/*
 * Drives a screen where the user proves ownership of a phone number by SMS code, either to bind
 * rooms to the account or, when the Intent carries UNBIND, to confirm an unbind of the room
 * identified by SERIAL. Requesting a code goes through a picture-code dialog and then
 * requestRandomCode, which starts a 60-second resend countdown. Confirming checks the code and
 * then either finishes with RESULT_OK (unbind) or calls the room-binding request and maps its
 * result code to a hint. The countdown, phone and code are written to preferences in onStop and
 * restored in initViews, so a half-finished attempt survives leaving the screen.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.dialog.LoadingDialog;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.BindRoomsManualResponse;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 绑定门禁对讲机
 */
@EActivity(R.layout.activity_bind_talkback)
public class BindTalkbackActivity extends BaseInjectActivity {

    /**
     * Key used both for the Intent extra that chooses the mode and for the saved-instance-state
     * entry, so onCreate reads the same key from either source.
     */
    public static final String INTENT_MODE_KEY = "BindTalkbackActivity_intent_title";

    public static final int MODE_BIND = 0;      // 正常开通界面
    public static final int MODE_REGISTER = 1;  // 注册登录的进入界面

    private final String TAG = getClass().getSimpleName();


    /**
     * Only MODE_BIND and MODE_REGISTER change behaviour; in unbind mode this stays MODE_BIND on a
     * fresh start, so back navigation behaves normally.
     */
    private int mode = MODE_BIND;
    @ViewById(R.id.iv_hint)
    ImageView hintIcon;
    @ViewById(R.id.tv_name)
    TextView nameText;
    @ViewById(R.id.tv_login_other)
    TextView loginOtherText;
    @ViewById(R.id.ll_hint)
    LinearLayout hintLayout;
    @ViewById(R.id.tv_hint)
    TextView hintText;
    @ViewById(R.id.et_verify_phone)
    EditText phoneEdit;
    @ViewById(R.id.et_verify_code)
    EditText codeEdit;
    @ViewById(R.id.b_get_verify_code)
    Button getCodeButton;
    @ViewById(R.id.btn_ok)
    Button okButton;

    CountDownTimer countDownTimer;


    public static final int CODE_INTERVAL_MS = 60 * 1000; // 验证码倒计时时长60s
    private long remainingMillis;                         // 验证码的剩余时间


    GetGraphicsRandomCodeDialog graphicsCodeDialog;

    UUMS uums = MerchantApp.getInstance().getUums();

    TipsToast tipsToast = null;

    LoadingDialog loadingDialog = null;
    CustomDialog customDialog = null;


    private boolean skipSave = false; // 为 true 时不保存手机号和验证码到本地

    /**
     * Set by the first back press in register mode; a second press while it is true exits the app,
     * and resetExitRunnable clears it 2000 ms later.
     */
    private boolean exitArmed = false;

    private Handler handler = new Handler();
    private Runnable resetExitRunnable = new Runnable() {
        @Override
        public void run() {
            exitArmed = false;
        }
    };

    /**
     * When true, onConfirmClicked hands off to SessionManager instead of verifying the code.
     */
    private boolean isAlreadyBound = false;

    /**
     * Read from the UNBIND Intent extra; selects the title, the code type sent to the server (2
     * instead of 0), and finishing right after the code check instead of binding rooms.
     */
    private boolean unbindMode = false;
    /**
     * Room serial sent with the code request and stored with the countdown, so a saved countdown
     * is only restored for the same room in unbind mode.
     */
    private String serial = "";


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.debug(TAG, "--onSaveInstanceState()--");
        outState.putInt(INTENT_MODE_KEY, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(TAG, "--onCreate()--");
        if (savedInstanceState != null) {
            LogUtil.debug(TAG, "null != savedInstanceState");
            // Mode is restored from saved state. unbindMode and serial are read from the Intent,
            // which is kept when the activity is recreated.
            mode = savedInstanceState.getInt(INTENT_MODE_KEY, MODE_BIND);
            unbindMode = getIntent().getBooleanExtra("UNBIND", false);
            if (unbindMode) {
                serial = getIntent().getStringExtra("SERIAL");
            }
        } else {
            LogUtil.debug(TAG, "null == savedInstanceState");
            // On a fresh start the mode extra is read only outside unbind mode; an unbind launch
            // reads SERIAL instead and keeps the default mode.
            unbindMode = getIntent().getBooleanExtra("UNBIND", false);
            if (!unbindMode) {
                mode = getModeExtra();
            } else {
                serial = getIntent().getStringExtra("SERIAL");
            }

        }
    }

    @AfterViews
    public void initViews() {
        LogUtil.debug(TAG, "--afterViews()--");
        if (unbindMode) {
            setCustomTitle("解除绑定住房");
        } else {
            setCustomTitle("验证业主身份");
        }
        // Runs after injection because applyMode touches the injected views and the base class's
        // back view.
        applyMode(mode);


        // The block below restores the countdown saved by onStop. Example: onStop stored bind_time
        // 45000 at time T, and the screen opens again at T+20000; diffTime is 20000, less than
        // 45000, so the phone and code are refilled and the countdown resumes at 25000 ms.
        String beforeSerial = PreferenceUtil.getString(this, "bind_householdSerial", "");


        String saveTime = PreferenceUtil.getString(this, "bind_time", "0");

        // "0" means no countdown was running at the last onStop (or the key was never written), so
        // nothing is restored.
        if (!"0".equals(saveTime)) { // 看看有没有需要恢复的验证码时间;

            boolean beforeIsBind = PreferenceUtil.getBoolean(this, "bind_isbind", false);

            // A countdown saved during an unbind of a different room is not reused; one saved
            // outside unbind mode is restored in any mode.
            if (beforeIsBind && !beforeSerial.equals(serial)) {
                return;
            }

            String lastTime = PreferenceUtil.getString(this, "bind_lastTime", "0");

            final long length = Long.parseLong(saveTime);
            long saveLastTime = Long.parseLong(lastTime);
            long diffTime = System.currentTimeMillis() - saveLastTime;

            // Once the saved remaining time has fully elapsed the fields stay empty and the button
            // stays enabled.
            if (diffTime < length) { // 验证码需要恢复

                String savePhone = PreferenceUtil.getString(this, "bind_phone", "");
                String saveCode = PreferenceUtil.getString(this, "bind_code", "");
                phoneEdit.setText(savePhone);
                codeEdit.setText(saveCode);

                startCountDown(length - diffTime);

            }
        }
    }


    /**
     * Register mode shows the switch-account link and hides back; MODE_BIND changes nothing; any
     * other value is only logged.
     */
    private void applyMode(int mode) {
        switch (mode) {
            case MODE_BIND:
                LogUtil.debug(TAG, "正常绑定界面使用的Intent");
                break;
            case MODE_REGISTER:
                LogUtil.debug(TAG, "注册登录的进入界面");
                loginOtherText.setVisibility(View.VISIBLE);
                back.setVisibility(View.INVISIBLE);
                break;
            default:
                LogUtil.debug(TAG, "select 错误:" + this.mode);
                break;
        }
    }

    private int getModeExtra() {
        return getIntent().getIntExtra(INTENT_MODE_KEY, MODE_BIND);
    }

    /**
     * Persists the countdown state on every stop. Phone and code are blanked when no countdown is
     * running or skipSave is set, bind_time holds the remaining milliseconds (0 when idle), and
     * bind_lastTime lets initViews subtract the time spent away.
     */
    @Override
    protected void onStop() {
        super.onStop();

        PreferenceUtil.putString(this, "bind_phone", remainingMillis == 0 || skipSave ? "" : phoneEdit.getText().toString());
        PreferenceUtil.putString(this, "bind_code", remainingMillis == 0 || skipSave ? "" : codeEdit.getText().toString());
        PreferenceUtil.putString(this, "bind_time", "" + remainingMillis);
        PreferenceUtil.putString(this, "bind_lastTime", "" + System.currentTimeMillis());
        PreferenceUtil.putString(this, "bind_householdSerial", serial);
        PreferenceUtil.putBoolean(this, "bind_isbind", unbindMode);
    }

    /**
     * Non-positive durations are ignored, leaving the button as is. Any running timer is cancelled
     * first so two timers never update the same button.
     */
    private void startCountDown(long millisInFuture) {
        if (millisInFuture > 0) {
            hintLayout.setVisibility(View.VISIBLE);
            getCodeButton.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks every 1000 ms; the label uses integer seconds, so 60000 ms shows "60s重新获取",
            // then 59 and so on, and onTick keeps remainingMillis current for onStop.
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMillis = millisUntilFinished;
                    getCodeButton.setText(millisUntilFinished / 1000 + "s重新获取");
                }

                @Override
                public void onFinish() {
                    // Zero marks the countdown as idle, which makes onStop clear the stored phone
                    // and code.
                    remainingMillis = 0;
                    getCodeButton.setText(getString(R.string.get_verify_code));
                    getCodeButton.setEnabled(true);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Validates the phone locally, then asks UUMS for a picture-code key; the picture-code
     * dialog's confirm button is what finally sends the SMS request.
     */
    @Click(R.id.b_get_verify_code)
    void onGetCodeClicked() {
        if (isFastDoubleClick()) {
            return; // prevent double click!;
        }
        final String phone = phoneEdit.getText().toString();
        String errText = null;
        try {
            // checkPhone reports an invalid number by throwing; its message becomes the toast
            // text.
            InputValidator.checkPhone(phone);
        } catch (Exception e) {
            errText = e.getMessage();
        }
        if (errText != null) {
            Toast.makeText(mContext, errText, Toast.LENGTH_SHORT).show();
            return;
        }


        uums.checkAuth(phone, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                // The progress indicator shown here is hidden in finish(), which the callback
                // calls after either outcome.
                showProgress("加载中…");
            }

            @Override
            public void onSuccess(String randomKey) {
                graphicsCodeDialog = showGetGraphicsRandomCodeDialog(mContext, randomKey, phone, false,
                        (dialog, which) -> onGraphicsCodeConfirmed(phone, dialog, which),
                        (dialog, which) -> onGraphicsCodeCancelled(dialog, which));
            }

            // 图形对话框：获取验证码;
            private void onGraphicsCodeConfirmed(String phone, DialogInterface dialog, int which) {
                // Without a non-empty picture code the request is not sent and the dialog stays
                // open.
                if (graphicsCodeDialog != null &&
                        !TextUtils.isEmpty(graphicsCodeDialog.getCode())) {
                    requestRandomCode(phone, graphicsCodeDialog.getCode());
                } else {
                    LogUtil.warn(TAG, "图形对话框：图形验证码获取为空");
                }
            }

            // 图形对话框取消;
            private void onGraphicsCodeCancelled(DialogInterface dialog, int which) {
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
     * Checks phone and code locally, then chains on the UI thread: verify the code, bind rooms
     * (skipped in unbind mode), map the bind result to a message, run the shared failure handler,
     * and finally dismiss the loading dialog.
     */
    @Click(R.id.btn_ok)
    void onConfirmClicked() {
        String errText = null;
        try {
            String content = phoneEdit.getText().toString();
            InputValidator.checkPhone(content);
            content = codeEdit.getText().toString();
            // Only emptiness of the code is checked here; its correctness is decided by the server
            // call below.
            InputValidator.checkNotEmpty(getString(R.string.verify_code), content);
        } catch (Exception e) {
            errText = e.getMessage();
        }
        if (errText != null) {
            showError(errText);

        } else {

            if (isAlreadyBound) {
                SessionManager.handleAlreadyBound();
            } else {

                uums.checkRandomCode(phoneEdit.getText().toString(), codeEdit.getText().toString())
                        .onSuccessTask(new Continuation<ResponseJson, Task<BindRoomsManualResponse>>() {
                            @Override
                            public Task<BindRoomsManualResponse> then(Task<ResponseJson> task) throws Exception {
                                ResponseJson resp = task.getResult();
                                // Throwing here makes the bind step and the result switch be
                                // skipped and sends the chain straight to the failure
                                // continuations.
                                if (!resp.ok() || resp.getCodeInt() != 1) {
                                    showError("验证码错误");
                                    throw new ResponseException("验证码错误");
                                } else {
                                    LogUtil.debug(TAG, "验证码正确");
                                    // Unbind only needs proof of the code, so the countdown is
                                    // cleared and the caller gets RESULT_OK; returning no task
                                    // means no bind response reaches the next step, which the null
                                    // check there covers.
                                    if (unbindMode) {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        BindTalkbackActivity.this.remainingMillis = 0;
                                        setResult(Activity.RESULT_OK);
                                        BindTalkbackActivity.this.finish();
                                        return null;
                                    }
                                }

                                return uums.bindRoomsManual(phoneEdit.getText().toString(), codeEdit.getText().toString());
                            }
                        }, Task.UI_THREAD_EXECUTOR)
                        .onSuccess(new Continuation<BindRoomsManualResponse, Void>() {
                            @Override
                            public Void then(Task<BindRoomsManualResponse> task) throws Exception {
                                BindRoomsManualResponse rsp = task.getResult();
                                LogUtil.info(TAG, "rsp = " + rsp);
                                // Covers the unbind path, where the previous step finished the
                                // activity without a bind request.
                                if (rsp == null) {
                                    return null;
                                }

                                // A failed response becomes an exception so the shared failure
                                // continuation handles it like a network error.
                                if (!rsp.ok()) {
                                    throw new ResponseException(rsp.getReason());
                                }

                                switch (rsp.getCodeInt()) {
                                    case 0:
                                        LogUtil.debug(TAG, "绑定成功");
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        // Clearing both the field and the stored bind_time stops a
                                        // later visit from restoring a countdown for a code that
                                        // is already used.
                                        BindTalkbackActivity.this.remainingMillis = 0; // 清除保存
                                        PreferenceUtil.putString(BindTalkbackActivity.this, "bind_time", "0");
                                        TipsToast.showPhone(mContext, R.layout.toast_relation_succeed);
                                        // After a successful bind the session is restarted via
                                        // relogin.
                                        AppManager.getInstance().relogin(BindTalkbackActivity.this);
                                        break;

                                    case 1:
                                        LogUtil.debug(TAG, "暂无可关联的新住房");
                                        showError("暂无可关联的新住房");
                                        break;
                                    case 2:
                                        LogUtil.debug(TAG, "验证码错误");
                                        showError("验证码错误");
                                        break;
                                    case 3:
                                        LogUtil.debug(TAG, "暂时没有可关联的新住房！");
                                        showError("暂时没有可关联的新住房！");
                                        break;

                                    case 4:
                                        LogUtil.debug(TAG, "房间家庭机数量达到上限，无法开通");
                                        showError("房间家庭机数量达到上限，无法开通");
                                        break;

                                    case 5:
                                        LogUtil.debug(TAG, "正在关联住房");
                                        showError("正在关联住房");
                                        break;
                                    default:
                                        LogUtil.debug(TAG, "未知错误");
                                        showError("未知错误");
                                        break;
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR)
                        .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                        .continueWith(new Continuation<Object, Object>() {
                            @Override
                            public Object then(Task<Object> task) throws Exception {
                                dismissCustomDialog(loadingDialog);
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
            }

            // Created after the chain is set up; the last step runs on the UI-thread executor,
            // which posts to the main looper, so it cannot run before this method returns and
            // loadingDialog is already assigned when it is dismissed.
            loadingDialog = new LoadingDialog(this, "请稍后…");
            loadingDialog.show();
        }
    }


    @Click(R.id.tv_login_other)
    public void onSwitchAccountClicked() {
        LogUtil.debug(TAG, "onClick 切换账号");
        AppManager.getInstance().relogin(this);
    }

    /**
     * type 1 shows the success icon; any other value, including the server codes and -1 passed in,
     * shows the warning icon.
     */
    private void showHint(String hint, int type) {
        hintLayout.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                hintIcon.setImageResource(R.drawable.ic_yes);
                break;
            default:
                hintIcon.setImageResource(R.drawable.ic_warn);
                break;
        }

        hintText.setText(hint);
    }

    /**
     * Like showHint with the warning icon, plus a shake animation so repeated errors with the same
     * text are still noticed.
     */
    private void showError(String errorText) {
        hintLayout.setVisibility(View.VISIBLE);
        hintIcon.setImageResource(R.drawable.ic_warn);


        hintText.setText(errorText);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        hintLayout.startAnimation(shake);
    }

    /**
     * EventBus delivers this on the main thread by its method name. The title is chosen from
     * openSelect before goToMainActivity resets it to 0.
     */
    public void onEventMainThread(AppEvents.BindSuccessEvent event) {
        String titleText;
        switch (UserSession.openSelect) {
            case 0:
                titleText = "绑定成功";
                break;
            case 1:
                titleText = "开通成功";
                break;
            default:
                titleText = "OpenSelect不正确";
                break;
        }
        TipsToast.showWithIcon(mContext, titleText, R.drawable.tips_success);

        goToMainActivity();
        SessionManager.refreshAfterBind(mContext);
    }

    @Override
    public void onBackPressed() {
        LogUtil.verbose(TAG, "--onBackPressed()--");
        // Only register mode uses the press-twice-to-exit rule, since that screen has no page to
        // go back to.
        if (mode == MODE_BIND) {
            super.onBackPressed();
        } else {
            if (exitArmed) {
                AppManager.getInstance().exitApp(this);
            } else {
                ToastUtil.show(this, "再按一次，退出软件");
                exitArmed = true;
                // After 2000 ms the next press counts as a first press again.
                handler.postDelayed(resetExitRunnable, 2000);
            }
        }
    }

    /**
     * Resets openSelect and prepares the main page state before MainActivity is started.
     */
    protected void goToMainActivity() {
        UserSession.openSelect = 0;

        SessionManager.prepareMainPage();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with finish() leaves MainActivity on top without this screen below it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * 请求验证码
     */
    private void requestRandomCode(final String mobile, String imgcode) {
        // 0 for binding, 2 for unbinding; the server receives it as a string.
        int codeType = 0;
        if (unbindMode) {
            codeType = 2;// 解绑
        }
        uums.getRandomCodeForBind(mobile, codeType + "", serial, imgcode)
                .onSuccess(new Continuation<GetRandomCodeBean, Void>() {
                    @Override
                    public Void then(Task<GetRandomCodeBean> task) throws Exception {

                        GetRandomCodeBean rsp = task.getResult();

                        if (!rsp.ok()) {
                            throw new ResponseException(rsp.getReason());
                        }
                        switch (rsp.getCodeInt()) {
                            case 1:
                                showHint("验证码已发送", rsp.getCodeInt());

                                okButton.setEnabled(true);
                                startCountDown(CODE_INTERVAL_MS);
                                break;
                            case 3:
                                showHint("暂时没有可关联的新住房", rsp.getCodeInt());
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                getCodeButton.setText(getString(R.string.get_verify_code));
                                getCodeButton.setEnabled(true);
                                break;
                            case 4:

                                showHint("预留手机号不正确", rsp.getCodeInt());
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                getCodeButton.setText(getString(R.string.get_verify_code));
                                getCodeButton.setEnabled(true);
                                break;
                            case 2: // 没有向物业登记此号码
                                showHint("抱歉，您的手机号码没有在物业处登记，详情请咨询物业", rsp.getCodeInt());
                                okButton.setEnabled(false);
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                getCodeButton.setText(getString(R.string.get_verify_code));
                                getCodeButton.setEnabled(true);
                                break;
                            case -1:
                                showHint(getString(R.string.msg_outof_limit), -1);
                                break;
                            case 12:
                                Toast.makeText(mContext, R.string.pic_random_code_error, Toast.LENGTH_LONG)
                                        .show();
                                break;
                        }

                        // On code 12 (picture code rejected) the dialog stays open and loads a new
                        // picture; every other result closes it.
                        if (12 != rsp.getCodeInt()) {
                            DialogHelper.dismiss(graphicsCodeDialog);
                        } else {
                            graphicsCodeDialog.downloadPicRandom();
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(errorContinuation)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

        // Shown after the chain is built; the hide step runs through the UI-thread executor, so it
        // always comes after this call.
        showProgress("请稍后…");
    }

    /**
     * 请求验证码失败时的处理
     */
    public Continuation<Void, Object> errorContinuation = new Continuation<Void, Object>() {
        @Override
        public Object then(Task<Void> task) throws Exception {
            if (task.isFaulted()) {
                Exception err = task.getError();
                err.printStackTrace();
                String hint = "连接服务器失败";
                if (err instanceof ResponseException) {
                    hint = err.getMessage();

                } else {
                    hint = "连接服务器失败";
                }
                EventBus.getDefault().post(new AppEvents.ErrorEvent(hint));
                showError(hint);

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                getCodeButton.setText(getString(R.string.get_verify_code));
                getCodeButton.setEnabled(true);
                // With zero remaining, onStop stores bind_time "0" and blank phone and code, so
                // nothing is restored later.
                remainingMillis = 0;
            }

            return null;
        }
    };


    /**
     * Dismisses both dialogs and cancels the timer so no tick updates the button after the screen
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissCustomDialog(loadingDialog);
        dismissCustomDialog(customDialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        hintText.setVisibility(View.GONE);
        LogUtil.debug(TAG, "onDestroy()");
    }
}
