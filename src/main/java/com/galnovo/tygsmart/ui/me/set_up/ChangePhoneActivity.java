/*
 * Lets the logged-in user rebind the account to a new phone number through a chain of server
 * calls. A first request returns an auth code; an MD5 value derived from it fetches a picture
 * captcha URL. The captcha typed into a dialog requests an SMS code, the SMS code is checked, and
 * then the change is posted with the stored login password. Each request runs on an RxJava io
 * thread and switches to the UI thread with runOnUiThread before touching views. A 60-second
 * resend countdown drives the get-code button, and onStop saves it to preferences so initViews can
 * resume it when the screen is reopened.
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
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ChangePhoneBody;
import com.galnovo.tygsmart.network.body.CheckRandomCodeBody;
import com.galnovo.tygsmart.network.body.GetAuthPicRandomServletBody;
import com.galnovo.tygsmart.network.body.GetAuthcodeServletBody;
import com.galnovo.tygsmart.network.body.GetRandomCodeForChangePhoneServletBody;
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

/**
 * 更改绑定手机号码
 */
public class ChangePhoneActivity extends SlideBaseActivity {
    /**
     * Log tag, taken from the runtime simple class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Resend cooldown in milliseconds (60 seconds), passed to countDown once the server confirms
     * the SMS code was sent.
     */
    private final static int GET_CODE_INTERVAL = 60 * 1000;

    /**
     * Set once the phone change succeeds; onStop then saves "0" as the remaining countdown, so
     * reopening the screen starts without a cooldown.
     */
    private boolean isCommit = false;

    private EditText newPhone;

    private EditText verifyCode;

    private Button getVerifyCode;

    /**
     * Number validated in getAuthcodeServlet; the captcha, SMS and masking steps use this copy
     * rather than re-reading the edit text.
     */
    private String tel;

    /**
     * Kept so the SMS-code callback can dismiss the captcha dialog or reload its picture.
     */
    private GetGraphicsRandomCodeDialog mGetGraphicsRandomCodeDialog;

    private LinearLayout tipsField;

    // 验证之后，更改手机号码时发送到的电话号码
    private TextView phoneView;

    // 倒计时剩余时间，退出时记录下来以便恢复倒计时
    private long time;

    // 是否可以提交，防止请求进行中用户重复点击
    private boolean submitable = true;

    /**
     * Only the most recently started timer is held here; onDestroy and the error branches cancel
     * it.
     */
    private CountDownTimer mCountDownTimer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Places the layout into the base activity's common frame with the screen title; this must
        // run before the findViewById calls below.
        addCommonLayout(R.layout.activity_change_phone, "更改绑定手机号");

        newPhone = findViewById(R.id.newPhone);
        verifyCode = findViewById(R.id.verifyCode);
        getVerifyCode = findViewById(R.id.getVerifyCode);
        tipsField = findViewById(R.id.tipsField);
        phoneView = findViewById(R.id.phoneView);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Must come after the views are found, because it writes to the button, the phone field,
        // the masked-number view and the tips area.
        recoverCountdown();

        // 获取验证码
        getVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthcodeServlet();
            }
        });
    }

    // 退出时候记录时间
    @Override
    protected void onStop() {
        super.onStop();
        // Saves the remaining milliseconds, or "0" when no countdown is running or the change was
        // committed, so that recoverCountdown has nothing to resume.
        PrefUtils.putString(this, "changephone_time", time == 0
                || isCommit? "0" : (time + ""));
        // Time of leaving; recoverCountdown subtracts it from the current time to learn how much
        // of the countdown elapsed while away.
        PrefUtils.putString(this, "changephone_lastTime",
                System.currentTimeMillis() + "");
        // The typed number is saved as well, so a resumed countdown shows the number it was
        // started for.
        PrefUtils.putString(this, "changephone_phone", newPhone.getText()
                .toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks that would otherwise keep updating the button after the activity is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Resumes a cooldown left running when the screen was last left. Example: onStop saved 45000
     * ms remaining and the screen reopens 10000 ms later. del is 10000, which is less than 45000,
     * so 35000 ms remain, the button reads "35s重新发送" and the saved number is restored. If 50000 ms
     * had passed, or "0" was saved, the button just shows "获取验证码".
     */
    private void recoverCountdown() {
        String countdownTime = PrefUtils.getString(this, "changephone_time", "0");
        String currentTime = PrefUtils.getString(this, "changephone_lastTime", "0");
        long time = Long.parseLong(countdownTime);
        long lastTime = Long.parseLong(currentTime);
        long del = System.currentTimeMillis() - lastTime;
        if(del < time) {
            String phone = PrefUtils.getString(this, "changephone_phone", "");
            time = time - del;
            getVerifyCode.setText((time / 1000) + "s重新发送");
            newPhone.setText(phone);
            phoneView.setText(phone);
            tipsField.setVisibility(View.VISIBLE);
            countDown(time);
            // Clears the saved remaining time so it is not resumed a second time; onStop writes it
            // again on the next exit.
            PrefUtils.putString(this, "changephone_time", "0");
        }  else {
            getVerifyCode.setText("获取验证码");
        }
    }

    /**
     * Disables the get-code button and ticks once per second for t milliseconds, mirroring the
     * remaining time into the time field so that onStop can persist it.
     */
    private void countDown(long t){
        getVerifyCode.setEnabled(false);
        mCountDownTimer = new CountDownTimer(t, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                time = millisUntilFinished;
                // Integer division truncates, so 34999 ms shows as "34s".
                getVerifyCode.setText(millisUntilFinished / 1000 + "s重新发送");
            }

            @Override
            public void onFinish() {
                // Resets time so that onStop saves "0" and no countdown is resumed.
                time = 0;
                getVerifyCode.setText("获取验证码");
                getVerifyCode.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }


    /**
     * 获取手机验证码
     */
    private void getAuthcodeServlet() {
        // Returns early when isFastDoubleClick reports a repeated tap.
        if (isFastDoubleClick()) {
            return ;
        }

        // 新手机号码
        String phone = newPhone.getText().toString();

        // 1.验证手机号码
        String toastText = null;

        try {
            // Throws on an invalid number; the exception message becomes the toast text and no
            // request is sent.
            Validate.validatePhone(phone);
        } catch (Exception e) {
            toastText = e.getMessage();
        }

        if (toastText != null) {
            TipsToast.showSimpleShort(this, toastText, Toast.LENGTH_SHORT);
            return;
        }

        tel = phone;
        GetAuthcodeServletBody body = new GetAuthcodeServletBody();
        body.setPhone(tel);
        // Every request in this screen posts to the same "/uums" base URL.
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");

        // subscribeOn(io) with no observeOn means the consumers run off the main thread, which is
        // why view work is wrapped in runOnUiThread.
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .getAuthcodeServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AuthCodeResponse>() {
                    @Override
                    public void accept(final AuthCodeResponse response) {
                        // A null response ends the chain silently, with no toast.
                        if (response == null) {
                            return;
                        }
                        if (response.ok()) {
                            String authCode = response.getAuthCode();
                            String appCode = "YOUR_APP_CODE";
                            // Derives the captcha auth value as MD5(MD5(appCode) + "_" +
                            // authCode), using the auth code the server just returned; it is sent
                            // with the phone to fetch the captcha picture.
                            appCode = MD5Utils.MD5Encode(MD5Utils.MD5Encode(appCode) + "_"
                                    + authCode);

                            getAuthPicRandomServlet(appCode);

                        } else {
                            // A non-ok result is only logged; the user sees no message.
                            Log.e(TAG, String.format("服务器返回错误 result=%d",
                                    response.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        // The toast must be shown on the UI thread, because this consumer runs on
                        // the io scheduler.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showSimpleShort(ChangePhoneActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });

    }


    /**
     * 获取图形验证码
     */
    private void getAuthPicRandomServlet(String appCode) {
        // Second step: requests a picture captcha for the number saved in tel, authenticated by
        // the value derived in getAuthcodeServlet.
        GetAuthPicRandomServletBody body = new GetAuthPicRandomServletBody();
        body.setPhone(tel);
        body.setAuthCode(appCode);
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");

        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .getAuthPicRandomServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PicRandomServletUnit>() {
                    @Override
                    public void accept(final PicRandomServletUnit response) {
                        if (response == null) {
                            return;
                        }
                        if (response.ok()) {
                            // Showing the dialog is view work, so it is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRandomCodeDialog(response.getPicRandomUrl());
                                }
                            });
                        } else {
                            Log.e(TAG, String.format("服务器返回错误 result=%d",
                                    response.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures here are only logged; no toast is shown.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * 显示图型验证码框 获取手机验证码
     *
     * @param url
     *            图形验证码URL
     */
    private void showRandomCodeDialog(String url) {
        // The positive button reads the captcha typed in the dialog and, when it is non-empty,
        // requests the SMS code; an empty captcha only logs and leaves the dialog open. The
        // negative button just dismisses the dialog.
        mGetGraphicsRandomCodeDialog = DialogMaker
                .showGetGraphicsRandomCodeDialog(this, url, tel, false,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (mGetGraphicsRandomCodeDialog != null
                                        && !TextUtils
                                        .isEmpty(mGetGraphicsRandomCodeDialog
                                                .getGraphicsRandomCode())) {
                                    getRandomCodeForChangePhone(mGetGraphicsRandomCodeDialog
                                            .getGraphicsRandomCode());
                                } else {
                                    Log.i(TAG, "图形对话框：图形验证码获取为空");
                                }

                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }
                        });

    }

    /**
     * 获取手机短信验证码
     *
     * @param picRandom
     * 图形验证码
     */
    private void getRandomCodeForChangePhone(
            String picRandom) {
        // Builds the SMS-code request for tel with the typed captcha; the flag, the send-limit
        // switch and the client code are fixed values passed to the server as they are.
        GetRandomCodeForChangePhoneServletBody body = new GetRandomCodeForChangePhoneServletBody();
        body.setPhone(tel);
        body.setFlag("4");
        body.setPicRandom(picRandom);
        body.setSmsSendLimit("true");
        body.setSourceClientCode("tyg_u");

        // This progress dialog is hidden in both the success and the error consumer.
        DialogMaker.showProgress(this, "请稍后...");
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .getRandomCodeForChangePhoneServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(final ResponseJson response) {
                        // Hidden before the null check, so the progress dialog does not stay up on
                        // a null response.
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        submitable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.ok()) {
                                    // Branches on the server code: 1 means sent, -1 means too many
                                    // requests, 0 means refused with the server's reason, and 2
                                    // means a wrong captcha. Any other value leaves the screen as
                                    // it is.
                                    int flag = response.getCodeInt();
                                    if (flag == 1) {
                                        Log.d("RegisterWizard1Fragment",
                                                "验证码发送成功");
                                        // Shows the number masked in the tips area, e.g.
                                        // "12345678901" becomes "123****8901".
                                        String starPhone = starPhone(tel);

                                        phoneView.setText(starPhone);
                                        tipsField.setVisibility(View.VISIBLE);
                                        mGetGraphicsRandomCodeDialog.dismiss();

                                        // Starts the 60-second resend cooldown only after a
                                        // confirmed send.
                                        countDown(GET_CODE_INTERVAL);

                                    } else if (flag == -1) {
                                        showMsg("获取手机验证码次数过多，请12小时之后重试！");

                                        mGetGraphicsRandomCodeDialog.dismiss();
                                    } else if (flag == 0) {
                                        mGetGraphicsRandomCodeDialog.dismiss();
                                        showMsg(response.getReason());

                                        // Posted again to the UI thread; it cancels any running
                                        // timer and re-enables the button so the user can ask
                                        // again.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mCountDownTimer != null) {
                                                    mCountDownTimer.cancel();
                                                }
                                                time = 0;
                                                getVerifyCode.setText("获取验证码");
                                                getVerifyCode.setEnabled(true);
                                            }
                                        });
                                    } else if (flag == 2) {
                                        // Reloads the captcha picture and keeps the dialog open so
                                        // the user can retry.
                                        mGetGraphicsRandomCodeDialog
                                                .downloadPicRandom();
                                        showMsg("图形验证码错误");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mCountDownTimer != null) {
                                                    mCountDownTimer.cancel();
                                                }
                                                time = 0;
                                                getVerifyCode.setText("获取验证码");
                                                getVerifyCode.setEnabled(true);
                                            }
                                        });
                                    }
                                } else {
                                    TipsToast.showSimpleShort(
                                            ChangePhoneActivity.this,
                                            response.getReason(),
                                            Toast.LENGTH_SHORT);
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
        // Ignores taps while a check or change request is outstanding.
        if (!submitable) {
            return;
        }

        // 新手机号码
        final String phone = newPhone.getText().toString();
        String code = verifyCode.getText().toString();

        // 1.验证手机号码
        String toastText = null;

        try {
            Validate.validatePhone(phone);
            // Also rejects an empty SMS code; the validator's message becomes the toast.
            Validate.validateEmpty("验证码", code);
        } catch (Exception e) {
            toastText = e.getMessage();
        }

        if (toastText != null) {
            TipsToast.showSimpleShort(
                    ChangePhoneActivity.this, toastText, Toast.LENGTH_SHORT);
            return;
        }

        // Blocks further submits until the check responds; the response and error consumers set it
        // back to true.
        submitable = false;

        CheckRandomCodeBody body = new CheckRandomCodeBody();

        body.setPhone(phone);
        body.setRandomCode(code);
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .checkRandomCode(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(final ResponseJson response) {
                        if (response == null) {
                            return;
                        }
                        submitable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.ok()) {
                                    // Code 1 means the SMS code matched: the change is sent with
                                    // the saved login password and the error hint is hidden. Any
                                    // other code shows the hint below the input.
                                    if (response.getCodeInt() == 1) {
                                        Log.d(TAG, "验证通过");
                                        handleChangePhone(phone, Global.sLoginUser.getPassword());
                                        findViewById(R.id.code_erro_tips_tv).setVisibility(View.INVISIBLE);
                                    } else {
                                        findViewById(R.id.code_erro_tips_tv).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    TipsToast.showSimpleShort(
                                            ChangePhoneActivity.this,
                                            response.getReason(),
                                            Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        // Re-enables submit after a network failure; no toast is shown.
                        submitable = true;
                    }
                });

    }

    /**
     * 更改绑定手机号码
     */
    private void handleChangePhone(final String phone, final String password) {
        // Keeps submit blocked while the change request runs, even though the check callback has
        // just re-enabled it.
        submitable = false;
        ChangePhoneBody body = new ChangePhoneBody();
        body.setPhone(phone);
        body.setPassword(password);
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .changePhone(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(final ResponseJson response) {
                        if (response == null) {
                            return;
                        }
                        submitable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success needs both ok() and code 0. A non-ok response whose code
                                // is 0 falls into the else branch and shows the server's reason.
                                if (response.ok() && response.getCodeInt() == 0) {
                                    Log.d(TAG, "更换手机号码成功");
                                    String text = "绑定手机号码已更换！请使用帐号  " + phone
                                            + "  重新登录";
                                    // Marks the change as done, so onStop saves no countdown.
                                    isCommit = true;
                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // 退出登录
                                            Log.d(TAG, "退出登录");
                                            // Closes this screen and logs out, so the user must
                                            // sign in again with the new number.
                                            finish();
                                            MerchantApp.getInstance().doLogout(ChangePhoneActivity.this);
                                        }
                                    };
                                    DialogMaker.showDefaultConfirmDialog(
                                            ChangePhoneActivity.this,
                                            "提示", text, listener);

                                } else {
                                    String errorText = response
                                            .getReason();
                                    int result = response.getCodeInt();
                                    // Maps known result codes to fixed messages; code 0 and
                                    // unknown codes keep the server's reason.
                                    switch (result) {

                                        case 0:
                                            errorText = response
                                                    .getReason();
                                            break;

                                        case 1:
                                            errorText = "密码错误";
                                            break;

                                        case 2:
                                            errorText = "手机号码已被注册";
                                            break;

                                        case 3:
                                            errorText = "手机号码不能为空";
                                            break;

                                        case 4:
                                            errorText = "非主手机账号，无更换手机号码权限";
                                            break;

                                        case 5:
                                            errorText = "验证码不通过便直接走更换手机号码流程，变更手机号失败";
                                            break;

                                        default:
                                            break;

                                    }
                                    TipsToast.showSimpleShort(
                                            ChangePhoneActivity.this,
                                            errorText,
                                            Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        submitable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showSimpleShort(
                                        ChangePhoneActivity.this,
                                        "更换手机号码失败", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    // 隐去中间四位
    public String starPhone(String tel) {
        // Keeps the first three characters and everything from the eighth on, so the 11-digit
        // "12345678901" becomes "123****8901". A string shorter than 7 characters throws
        // StringIndexOutOfBoundsException.
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }
}
