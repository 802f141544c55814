/*
 * Drives a password reset for the logged-in account across two panels: the first requests and
 * checks an SMS code, and the second sends the new password. Requesting the code chains three
 * server calls. An auth-code request returns a value that is hashed into a signature; that
 * signature fetches a picture-captcha URL; and the captcha the user types in a dialog triggers the
 * SMS send. A resend countdown on the code button is tracked in the time field and saved to
 * preferences in onStop, so recoverCountdown can resume it when the screen reopens. Requests run
 * on the io scheduler, and their callbacks post UI work back through runOnUiThread.
 */
package com.galnovo.tygsmart.ui.me.set_up;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.CheckRandomCodeForChangePwdBody;
import com.galnovo.tygsmart.network.body.GetAuthPicRandomServletBody;
import com.galnovo.tygsmart.network.body.GetAuthcodeServletBody;
import com.galnovo.tygsmart.network.body.GetRandomCodeForChangePwdBody;
import com.galnovo.tygsmart.network.body.SetNewPwdForChangePwd;
import com.galnovo.tygsmart.network.response.AuthCodeResponse;
import com.galnovo.tygsmart.network.response.PicRandomServletUnit;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.MD5Utils;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.Validate;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordActivity extends SlideBaseActivity {

    /**
     * 限制再次获得验证码的时间
     */
    public static final int GET_CODE_INTERVAL = 60000;
    private final String TAG = getClass().getSimpleName();

    /**
     * Starts the request chain in getAuthcodeServlet; showCountDown disables it while a countdown
     * runs and re-enables it when the countdown ends.
     */
    private Button get_verify_code_btn;
    private EditText verify_code_edit;
    private EditText phone_number_edit;

    private EditText edtTxt_password;
    /**
     * 提交按钮
     */
    private Button submitBtn;

    /**
     * Phone number captured once getAuthcodeServlet passes its checks; getAuthPicRandomServlet and
     * the captcha dialog read it, so they only work after that method has set it.
     */
    private String tel;

    /**
     * ll_changmid holds the SMS-code step and ll_mid the new-password step; submit hides the first
     * and shows the second when the code is accepted.
     */
    private LinearLayout ll_changmid, ll_mid;
    /**
     * Kept as a field so the confirm listener and the getRandomCodeForChangePwd callbacks can read
     * the typed captcha, dismiss the dialog or reload its picture.
     */
    private GetGraphicsRandomCodeDialog mGetGraphicsRandomCodeDialog;
    /**
     * At most one timer is live: showCountDown cancels any previous one before starting a new one,
     * and onDestroy cancels it.
     */
    CountDownTimer countDownTimer;

    /**
     * Remaining countdown in ms, refreshed on every tick. It is set to 0 when the timer finishes
     * or a send fails, and onStop persists it.
     */
    private long time;//拿到界面消失的时候剩余的时间

    /**
     * When true, onStop stores "0" instead of the remaining time, so no countdown is restored next
     * time.
     */
    private boolean isCommit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Saves the remaining countdown together with a wall-clock timestamp so recoverCountdown can
     * subtract the time spent away. Example: stopped with 40000 ms left and reopened 15000 ms
     * later, the countdown resumes at 25000 ms.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (time != 0 && !isCommit) {
            PrefUtils.putString(this, "findpass_time", time + "");
        } else {
            PrefUtils.putString(this, "findpass_time", "0");
        }
        // The timestamp is written even when "0" was stored; recoverCountdown ignores it in that
        // case.
        PrefUtils.putString(this, "findpass_lastTime", System.currentTimeMillis() + "");
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer update the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        // The title extra is optional; a missing or empty value falls back to the default title.
        addCommonLayout(R.layout.activity_change_password, TextUtils.isEmpty(title) ? "密码重置" : title);


        get_verify_code_btn = (Button) findViewById(R.id.get_verify_code_btn);
        verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);
        phone_number_edit = (EditText) findViewById(R.id.phone_number_edit);
        ll_changmid = (LinearLayout) findViewById(R.id.ll_changmid);
        ll_mid = (LinearLayout) findViewById(R.id.ll_mid);
        edtTxt_password = (EditText) findViewById(R.id.edtTxt_password);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        // The phone field is filled from the logged-in account and made non-focusable.
        // getAuthcodeServlet also rejects any value that differs from the bound phone.
        String bindingPhone = getBindingPhone();
        if (bindingPhone == null) {
            phone_number_edit.setText("");
        } else {
            phone_number_edit.setText(bindingPhone);
        }
        phone_number_edit.setFocusable(false);

        // Runs after get_verify_code_btn is found, because it may restart the countdown or reset
        // that button's text.
        recoverCountdown();

        get_verify_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAuthcodeServlet();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // btn_confirm sits on the new-password panel and is only usable once submit has revealed
        // it.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPass();
            }
        });
    }

    /**
     * 获取用户绑定的手机号
     */
    private String getBindingPhone() {
        String account = Global.sLoginUser.getAccount();
        if (!TextUtils.isEmpty(account)) {
            if (account.length() > 11)
                account = account.substring(0, 11);
            return account;
        }
        return account;
    }

    /**
     * 界面初始化的时候对对应的计时器进行恢复
     */
    private void recoverCountdown() {
        String time = PrefUtils.getString(this, "findpass_time", "0");
        String lastTime = PrefUtils.getString(this, "findpass_lastTime", "0");
        if ("0".equals(time)) {
            return;
        }
        long dispatchTime = Long.parseLong(time);
        long lastTimeLong = Long.parseLong(lastTime);
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastTimeLong;
        if (elapsedTime < dispatchTime) {
            showCountDown(dispatchTime - elapsedTime);
        } else {
            get_verify_code_btn.setText(R.string.text_send_code);
        }
    }

    /**
     * 点击获取验证码后将界面的验证码按钮显示时间
     */
    protected void showCountDown(final long time) {
        get_verify_code_btn.setEnabled(false);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Kept so onStop can persist how much of the lock is left.
                ChangePasswordActivity.this.time = millisUntilFinished;
                get_verify_code_btn.setText(millisUntilFinished / 1000 + "s重新获取");
                get_verify_code_btn.setTextColor(getResources().getColor(R.color.textColor_A5));
            }

            @Override
            public void onFinish() {
                ChangePasswordActivity.this.time = 0;
                get_verify_code_btn.setText("获取验证码");
                get_verify_code_btn.setEnabled(true);
                get_verify_code_btn.setTextColor(getResources().getColor(R.color.textColor_fc9153));
            }
        }.start();
    }

    /**
     * 1获取短信验证码
     */
    private void getAuthcodeServlet() {
        if (isFastDoubleClick()) {
            return;
        }
        String phone = phone_number_edit.getText().toString();

        if (!phone.equals(getBindingPhone())) {
            showMsg("账号不一致");
            return;
        }

        String msg = null;
        try {
            Validate.validatePhone(phone);
        } catch (Exception e) {
            msg = e.getMessage();
        }
        if (msg != null) {
            TipsToast.showSimpleShort(this, msg, Toast.LENGTH_SHORT);
            return;
        }
        //启动网络
        tel = phone;

        GetAuthcodeServletBody body = new GetAuthcodeServletBody();
        body.setPhone(tel);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        // The success consumer runs off the main thread. On an ok response, the signature is the
        // MD5 of a fixed string, joined with "_" and the server's auth code, then hashed again; it
        // is passed to getAuthPicRandomServlet. A null response or a non-ok result ends the chain
        // with at most a log line.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).getAuthcodeServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AuthCodeResponse>() {
                    @Override
                    public void accept(AuthCodeResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (response.ok()) {
                            String MD5str1 = MD5Utils.MD5Encode("YOUR_AUTH_SALT");
                            String MD5str2 = MD5Utils.MD5Encode(MD5str1 + "_" + response.getAuthCode());
                            getAuthPicRandomServlet(MD5str2);
                        } else {
                            Log.e(TAG, String.format("服务器返回错误 result=%d", response.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        // The error consumer runs on the io thread, so the toast is posted to the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showSimpleShort(ChangePasswordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Second step: sends tel and the signature. An ok response opens the captcha dialog on the UI
     * thread with the returned picture URL. Failures are only logged, so the user sees no message.
     */
    private void getAuthPicRandomServlet(String sign) {
        GetAuthPicRandomServletBody body = new GetAuthPicRandomServletBody();
        body.setPhone(tel);
        body.setAuthCode(sign);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).getAuthPicRandomServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PicRandomServletUnit>() {
                    @Override
                    public void accept(final PicRandomServletUnit response) {
                        if (response == null) {
                            return;
                        }
                        if (response.ok()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRandomCodeDialog(response.getPicRandomUrl());
                                }
                            });
                        } else {
                            Log.e(TAG, String.format("服务器返回错误 result=%d", response.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The dialog is stored before either listener can fire. Confirm forwards a non-empty captcha
     * to getRandomCodeForChangePwd and only logs when it is empty. Cancel dismisses the dialog.
     */
    private void showRandomCodeDialog(final String randomCodeUrl) {
        mGetGraphicsRandomCodeDialog = DialogMaker.showGetGraphicsRandomCodeDialog(this, randomCodeUrl, tel,
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mGetGraphicsRandomCodeDialog != null && !TextUtils.isEmpty(mGetGraphicsRandomCodeDialog.getGraphicsRandomCode())) {
                            getRandomCodeForChangePwd(mGetGraphicsRandomCodeDialog.getGraphicsRandomCode());
                        } else {
                            Log.i(TAG, "图形对话框：图形验证码获取为空");
                        }

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Third step: sends a fixed client code with the typed captcha. Result code 1 means the SMS
     * was sent and starts the countdown. -1 means the request limit was hit. 0 means the number is
     * not registered. 2 means the captcha was wrong, so the picture is reloaded and the dialog
     * stays open. Any other code shows nothing. A non-ok response shows the server's reason.
     */
    private void getRandomCodeForChangePwd(String randomCode) {
        GetRandomCodeForChangePwdBody body = new GetRandomCodeForChangePwdBody();
        body.setClientCode("tyg_u");
        body.setPicRandom(randomCode);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).getRandomCodeForChangePwd(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(final ResponseJson response) {
                        if (response == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.ok()) {
                                    int code = response.getCodeInt();
                                    if (code == 1) {
                                        //发送验证码成功
                                        mGetGraphicsRandomCodeDialog.dismiss();
                                        showCountDown(GET_CODE_INTERVAL);
                                        showMsg("验证码发送成功");
                                    } else if (code == -1) {
                                        showMsg("获取手机验证码次数过多，请12小时之后重试！");
                                        mGetGraphicsRandomCodeDialog.dismiss();
                                    } else if (code == 0) {
                                        mGetGraphicsRandomCodeDialog.dismiss();
                                        showMsg("该手机号码还没有注册！");
                                        // This block already runs on the UI thread, where
                                        // runOnUiThread executes the Runnable immediately. It
                                        // cancels any countdown and re-enables the button.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (countDownTimer != null) {
                                                    countDownTimer.cancel();
                                                }
                                                get_verify_code_btn.setText("获取验证码");
                                                get_verify_code_btn.setEnabled(true);
                                            }
                                        });
                                        // Clearing time keeps onStop from saving a remainder for a
                                        // send that did not happen.
                                        time = 0;
                                    } else if (code == 2) {
                                        mGetGraphicsRandomCodeDialog.downloadPicRandom();
                                        showMsg("图形验证码错误");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (countDownTimer != null) {
                                                    countDownTimer.cancel();
                                                }
                                                get_verify_code_btn.setText("获取验证码");
                                                get_verify_code_btn.setEnabled(true);
                                            }
                                        });
                                        time = 0;
                                    }
                                } else {
                                    TipsToast.showSimpleShort(ChangePasswordActivity.this, response.getReason(), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 提交验证码
     */
    private void submit() {
        String phone = phone_number_edit.getText().toString();
        String verifyCode = verify_code_edit.getText().toString();
        String msg = null;
        try {
            Validate.validatePhone(phone);
            Validate.validateEmpty("验证码", verifyCode);
        } catch (Exception e) {
            msg = e.getMessage();
        }
        if (msg != null) {
            TipsToast.showSimpleShort(this, msg, Toast.LENGTH_SHORT);
            return;
        }
        //启动网络
        CheckRandomCodeForChangePwdBody body = new CheckRandomCodeForChangePwdBody();
        body.setRandomCode(verifyCode);
        DialogMaker.showProgress(this, "请稍后...");
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).checkRandomCodeForChangePwd(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(final ResponseJson response) {
                        // Hidden before the null check so the progress dialog does not stay up
                        // when the response is null.
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.ok()) {
                                    int code = response.getCodeInt();
                                    if (code == 1) {
                                        ll_changmid.setVisibility(View.GONE);
                                        ll_mid.setVisibility(View.VISIBLE);
                                    } else if (code == 0) {
                                        showMsg("验证码不一致");
                                    }

                                } else {
                                    TipsToast.showSimpleShort(ChangePasswordActivity.this, response.getReason(), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 设置密码
     */
    private void setPass() {
        String pass = edtTxt_password.getText() + "";
        String errMsg = null;
        if (pass.length() < 6 || pass.length() > 15) {
            if (pass.length() < 6) {
                errMsg = "密码不足6位，请输入6~15位密码";
            } else if (pass.length() > 15) {
                errMsg = "密码超出30位，请输入6~15位密码";
            }
        }
        if (!Validate.isLetterDigit(pass)) {
            errMsg = "密码不符合规则";
        }
        if (errMsg != null) {
            showMsg(errMsg);
            return;
        }
        findPass(pass);
    }

    /**
     * 找回密码的网络请求
     */
    private void findPass(final String pass) {
        SetNewPwdForChangePwd body = new SetNewPwdForChangePwd();
        body.setPassword(pass);
        DialogMaker.showProgress(ChangePasswordActivity.this, "请稍后...");
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).setNewPwdForChangePwd(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(final ResponseJson response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.ok()) {
                                    int code = response.getCodeInt();
                                    if (code == 1) {
                                        // Stored only after the server confirms the change. The
                                        // dialog's button clears it again before logging out.
                                        PrefUtils.putString(ChangePasswordActivity.this, "PASSWORD", pass);
                                        DialogInterface.OnClickListener mWrongPwdCancelListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Log.d(TAG, "退出登录");
                                                PrefUtils.putString(ChangePasswordActivity.this, "PASSWORD", "");
                                                // The activity finishes first, and then
                                                // MerchantApp.doLogout receives it as the context.
                                                finish();
                                                MerchantApp.getInstance().doLogout(ChangePasswordActivity.this);
                                            }
                                        };
                                        DialogMaker.showDefaultConfirmDialog(ChangePasswordActivity.this,
                                                "提示", "密码已更改，请重新登录", mWrongPwdCancelListener);
                                    } else if (code == 0) {
                                        showMsg("短信验证码不正确");
                                    }
                                } else {
                                    TipsToast.showSimpleShort(ChangePasswordActivity.this, response.getReason(), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

}
