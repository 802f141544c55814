/*
 * Drives SMS-code login. Either button first validates the phone number. The send-code path
 * fetches an image key, shows a graphics-code dialog and, once that code is entered, requests the
 * SMS code and runs a 60-second countdown on the button. The login button hands phone and code to
 * AppManager.loginBySms and waits. Results come back as EventBus events on the main thread, whose
 * handlers hide the progress and re-enable the login button, while Handler message 1 is a 5-second
 * fallback when no result arrives. The phone field is shared state: it is set in onButtonClick and
 * later read by requestAuthCode and the dialog's confirm listener, so validation must run first.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.network.bean.LoginUser;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.widget.SelectedEditText;
import com.galnovo.tygsmart.ui.widget.dialog.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.KeyboardUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.event.ClearInputEvent;
import com.galnovo.tygsmart.util.AppEvents.ErrorEvent;
import com.galnovo.tygsmart.util.event.ErrorMessageEvent;
import com.galnovo.tygsmart.util.event.LoginErrorEvent;
import com.galnovo.tygsmart.util.event.LoginEvent;
import com.galnovo.tygsmart.util.login.listener.LoginFragmentListener;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_smslogin)
public class SMSLoginFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Taken from the application singleton when the fragment object is constructed, before any
     * lifecycle method runs; used for the auth check and the SMS-code request.
     */
    UUMS uums = MerchantApp.getInstance().getUums();
    @ViewById
    EditText verifyCodeEdit;
    @ViewById(R.id.ll_validateCode)
    LinearLayout validateCodeLayout;
    @ViewById(R.id.btn_opt)
    Button optButton;
    @ViewById(R.id.get_verify_code)
    Button getVerifyCodeButton;
    @ViewById(R.id.chk_isAgree)
    CheckBox agreeCheckBox;
    @ViewById(R.id.tv_protocol)
    TextView protocolText;
    @ViewById(R.id.rl_tel)
    SelectedEditText phoneEdit;
    /**
     * Kept so the confirm listener can read the entered code and the SMS-code reply can dismiss
     * it; stays null until the first successful auth check.
     */
    GetGraphicsRandomCodeDialog graphicsCodeDialog;
    /**
     * At most one live timer: startCountDown cancels the previous one before replacing it, and
     * onDetach, clearInput and stopCountDown cancel it too.
     */
    CountDownTimer countDownTimer;
    private String argParam1;
    private String argParam2;
    /**
     * phone holds the last number that passed InputValidator.checkPhone; verifyCode holds the text
     * read when the login button was pressed.
     */
    private String phone, verifyCode;
    /**
     * Null when the host context does not implement LoginFragmentListener, in which case the
     * WeChat entry does nothing after the agreement check.
     */
    private LoginFragmentListener loginListener;
    /**
     * Message 1 is the login timeout. It is posted 5000 ms after submit and removed by the
     * LoginEvent, LoginErrorEvent and ErrorMessageEvent handlers. If none arrives in time, it
     * re-enables the button and shows a failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                optButton.setEnabled(true);
                hidProgress();
                TipsToast.showSimpleShort(mContext, "登录失败，请稍后再试！", Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An instanceof test rather than a bare cast, so a host without the listener still
        // attaches without a ClassCastException.
        if (context instanceof LoginFragmentListener) {
            loginListener = (LoginFragmentListener) context;
        }
    }

    /**
     * Returns the SMSLoginFragment_ subclass rather than this class, because that subclass binds
     * the views and click handlers; the two strings travel as arguments and are read back in
     * onCreate.
     */
    public static SMSLoginFragment_ newInstance(String param1, String param2) {
        SMSLoginFragment_ fragment = new SMSLoginFragment_();
        Bundle b = new Bundle();
        b.putString(ARG_PARAM1, param1);
        b.putString(ARG_PARAM2, param2);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
        // EventBus calls the onEventMainThread methods below on the main thread; the matching
        // unregister in onDestroy stops a destroyed fragment from receiving login results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void setupViews() {
        phoneEdit.setAccountSelectListener(new SelectedEditText.AccountSelectListener() {
            @Override
            public void onAccountSelected(LoginUser user) {

            }
        });
        // Offsets 6 to 11 and 13 to 18 index into this exact text: 6 is the first opening bracket
        // and 13 the second, and each span runs through the four title characters that follow.
        // Changing the wording means recounting these offsets.
        SpannableString ss = new SpannableString("已阅读并同意《用户协议》、《隐私政策》");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementController.getInstance().openUserAgreement(mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Both spans drop the underline and use the same orange, so the links differ from
                // the surrounding text only by colour.
                ds.setColor(Color.rgb(252, 145, 83));
            }

        }, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementController.getInstance().openPrivacyPolicy(mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252, 145, 83));
            }

        }, 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shared by both buttons so the phone check runs before either request; phone is overwritten
     * only once checkPhone accepts the input, so a rejected entry leaves the earlier value in
     * place.
     */
    @Click({R.id.get_verify_code, R.id.btn_opt})
    void onButtonClick(View view) {
        String phone_tmp = "" + phoneEdit.getInputText();
        if (TextUtils.isEmpty(phone_tmp)) {
            showMsg("请输入手机号！！！");
            return;
        } else {
            try {
                InputValidator.checkPhone(phone_tmp);
                phone = phone_tmp;
            } catch (Exception e) {
                // checkPhone reports the problem through its exception message, which is shown as
                // is.
                showMsg(e.getMessage());
                return;
            }
        }
        switch (view.getId()) {
            case R.id.get_verify_code:
                requestAuthCode();
                break;
            case R.id.btn_opt:
                if (isFastDoubleClick()) {
                    return;
                }
                // Disabled before the remaining checks to block repeat taps; each early return
                // below re-enables it, and on the submit path it stays disabled until a result
                // event or the timeout message re-enables it.
                optButton.setEnabled(false);
                verifyCode = "" + verifyCodeEdit.getText();
                if (TextUtils.isEmpty(verifyCode)) {
                    showMsg("请输入验证码！！！");
                    optButton.setEnabled(true);
                    return;
                }
                if (!agreeCheckBox.isChecked()) {
                    showMsg("同意用户协议后才能登录！");
                    optButton.setEnabled(true);
                    return;
                }
                // 关闭键盘
                KeyboardUtil.hideKeyboard(getActivity());
                showProgress("正在验证......", false);
                // Posted before loginBySms so that a result event arriving quickly still finds the
                // message to remove; if none comes within 5000 ms the Handler restores the button
                // and shows a failure toast.
                handler.sendEmptyMessageDelayed(1, 5000);
                AppManager.getInstance().loginBySms(mContext, phone, verifyCode, true, true);
                break;
        }
    }

    /**
     * 监听登录消息
     */
    public void onEventMainThread(LoginEvent event) {
        LogUtil.d(TAG, "--onEventMainThread()--");
        // Skips UI work once the activity is finishing. The pending timeout is removed in every
        // case.
        handler.removeMessages(1);
        if (getActivity() != null && !getActivity().isFinishing()) {
            hidProgress();
            if (optButton != null) {
                optButton.setEnabled(true);
            }
        }
    }

    public void onEventMainThread(ErrorMessageEvent event) {
        // Hides progress and shows the event's message, then removes the pending timeout so the
        // generic failure toast does not follow it.
        hidProgress();
        TipsToast.showSimpleShort(getActivity(), event.getMessage(), Toast.LENGTH_SHORT);
        handler.removeMessages(1);
        optButton.setEnabled(true);
    }

    public void onEventMainThread(ClearInputEvent event) {
        // 清除用户输入
        clearInput();
        hidProgress();
        optButton.setEnabled(true);
    }

    /**
     * 登录错误事件
     */
    public void onEventMainThread(LoginErrorEvent event) {
        // optButton is null-checked because registration happens in onCreate, so an event can
        // arrive before the views are bound.
        handler.removeMessages(1);
        if (optButton != null) {
            optButton.setEnabled(true);
        }
        hidProgress();
    }

    public void onEventMainThread(ErrorEvent event) {
        // Handles a generic error event by re-enabling the login button and hiding progress.
        optButton.setEnabled(true);
        hidProgress();
    }

    /**
     * 发送验证码
     */
    public void requestAuthCode() {
        // First step of sending a code: onStart shows progress, onSuccess passes its content to
        // the graphics-code dialog as the image key, onFailute shows a connection toast, and
        // finish hides the progress. It relies on the phone stored by onButtonClick.
        if (isFastDoubleClick()) {
            return;
        }
        uums.checkAuth(phone, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                showProgress("加载中…");
            }

            @Override
            public void onSuccess(String content) {
                showGraphicsCodeDialog(content);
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
     * 图形验证码对话框
     */
    private void showGraphicsCodeDialog(String imageKey) {
        // Confirm does nothing while the dialog's code is empty, otherwise it sends the stored
        // phone and the typed code to fetchSmsCode; cancel only dismisses. The reply handling in
        // fetchSmsCode decides whether the dialog closes or gets a new image.
        graphicsCodeDialog = showGetGraphicsRandomCodeDialog(mContext, imageKey, phone, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (graphicsCodeDialog == null || TextUtils.isEmpty(graphicsCodeDialog.getCode())) {
                    LogUtil.log(TAG, "图形对话框：图形验证码获取为空");
                    return;
                }
                fetchSmsCode(phone, graphicsCodeDialog.getCode());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the SMS code and handles the reply on the UI thread. On an ok reply, code 1
     * dismisses the dialog and confirms, -1 shows the limit message and dismisses, 0 dismisses and
     * shows the reason, 2 reloads the image and reports a wrong code, and 3 reports the daily
     * limit; 0, 2 and 3 also call stopCountDown.
     */
    private void fetchSmsCode(final String phoneNumber, final String randomCode) {
        uums.getRandomCodeForSmsLogin(phoneNumber, randomCode)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        ResponseJson response = task.getResult();
                        int code = response.getCodeInt();

                        if (response.ok()) {
                            // Called before the code is inspected, so for codes 1 and -1 the
                            // countdown stays running.
                            startCountDown();
                            if (code == 1) {
                                DialogHelper.dismiss(graphicsCodeDialog);
                                LogUtil.log(TAG, "获取验证码成功");
                                showMsg("验证码发送成功");
                                return null;
                            } else if (code == -1) {
                                showMsg(getString(R.string.msg_outof_limit));
                                DialogHelper.dismiss(graphicsCodeDialog);
                                return null;
                            } else if (code == 0) {
                                DialogHelper.dismiss(graphicsCodeDialog);
                                showMsg(response.getReason());
                                stopCountDown();
                                return null;
                            } else if (code == 2) {
                                GetGraphicsRandomCodeDialog.loadRandomCode();
                                showMsg("验证码不正确");
                                stopCountDown();
                                return null;
                            } else if (code == 3) {
                                showMsg("同一号码当天发送次数超过限制（5次）");
                                stopCountDown();
                                return null;
                            }
                        }

                        // Reached when the reply is not ok or carries any other code; throwing
                        // faults the task, which passes the failure on to
                        // REQUEST_FAILED_CONTINUATION and then to the last step.
                        throw new ResponseException(response.getReason());
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // Resets the send button only when the task it receives is faulted; a
                        // handled reply returns null and leaves the button as its branch set it.
                        if (task.isFaulted()) {
                            resetSendCodeButton();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Tolerates a null timer, so it can run before any countdown has started, and restores the
     * button text, colour and enabled state unconditionally.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resetSendCodeButton();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelled here because onTick reads getResources, which throws once the fragment is no
        // longer attached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @UiThread
    protected void startCountDown() {
        getVerifyCodeButton.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();//先停止以前的
        }
        // 60,000 ms with 1000 ms ticks; each tick shows whole seconds left, truncated, so 42,700
        // ms remaining displays as 42s. onFinish puts the idle button back.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                getVerifyCodeButton.setTextColor(getResources().getColor(R.color.textColor_A5));
                getVerifyCodeButton.setText(l / 1000 + "s重新获取");
            }

            @Override
            public void onFinish() {
                resetSendCodeButton();
            }
        }.start();
    }

    @Click(R.id.tv_wechat_login)
    public void onWechatLoginClick() {
        // The WeChat route is guarded by the same agreement check as the login button.
        if (!agreeCheckBox.isChecked()) {
            showMsg("同意用户协议后才能登录！");
            return;
        }
        if (loginListener != null)
            loginListener.onWechatLogin();
    }

    /**
     * Cancels the timer before resetting, otherwise the next tick would overwrite the restored
     * button label.
     */
    private void clearInput() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        verifyCodeEdit.setText("");
        resetSendCodeButton();
    }

    /**
     * Undoes what startCountDown and onTick change: label, enabled flag and text colour.
     */
    private void resetSendCodeButton() {
        getVerifyCodeButton.setText(getString(R.string.text_send_code));
        getVerifyCodeButton.setEnabled(true);
        getVerifyCodeButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
    }
}
