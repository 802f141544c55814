/*
 * Login screen for account-and-password sign-in, with an extra device-verification step handled
 * inside the same fragment. A login tap is checked locally, then sent as a login request; the
 * server's reply code decides whether the activity finishes or the verification-code row is shown.
 * Tapping the code button runs a chain of requests: an auth code, then a picture-code URL, then a
 * dialog in which the user types the picture code, then the SMS-code request. A 60-second
 * countdown on the code button is shared by these steps and can be reset by several of them.
 * Network callbacks run on an RxJava io thread, so view changes are posted back to the UI thread.
 */
package com.galnovo.tygsmart.ui.login.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.GetAuthPicRandomServletBody;
import com.galnovo.tygsmart.network.body.GetAuthcodeServletBody;
import com.galnovo.tygsmart.network.body.GetRandomCodeForSmsLoginBody;
import com.galnovo.tygsmart.network.body.UserLoginBody;
import com.galnovo.tygsmart.network.response.AuthCodeResponse;
import com.galnovo.tygsmart.network.response.LoginResponseJson;
import com.galnovo.tygsmart.network.response.PicRandomServletUnit;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.WebActivity;
import com.galnovo.tygsmart.ui.login.FindPasswordActivity;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.MD5Utils;
import com.galnovo.tygsmart.util.NetUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/**
 * Handles clicks for the login, reset-password and get-code buttons through a single onClick
 * switch on the view id.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The only countdown for the get-code button; each path that restarts or resets it cancels the
     * previous one first, so at most one timer updates the button.
     */
    private CountDownTimer mCountDownTimer;
    private EditText iet_user_name;
    private EditText iet_password;
    private Button login,reset_pwd;
    private CheckBox chk_isAgree;
    private LinearLayout ll_validate_device;
    private EditText verify_code_edit;
    private Button get_verify_code;
    /**
     * Kept as a field so the dialog's confirm listener can read the typed code, and the SMS-code
     * callback can dismiss the dialog or reload its picture.
     */
    private GetGraphicsRandomCodeDialog mGetGraphicsRandomCodeDialog;
    /**
     * Account text captured on a login tap; the verification-code requests reuse it as the phone
     * value, so they send whatever account was last submitted through the login branch.
     */
    private String tel;
    private final String TAG = this.getClass().getSimpleName();
    private TextView tv_protocol;
    /**
     * Sent as the device SMS code on every login; it is only refreshed from the input box while
     * the verification row is visible.
     */
    private String validateCode = "";

    public AccountFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_login, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks no longer write to this fragment's button after
        // destruction.
        if(mCountDownTimer != null) mCountDownTimer.cancel();
    }

    private void initViews(View rootView){
        tv_protocol = rootView.findViewById(R.id.tv_protocol);
        // 设置协议
        SpannableString spannableString = new SpannableString("已阅读并同意《用户协议》、《隐私政策》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startToWebActivity(getActivity(), "用户协议",  "https://bbs.portal.example:8443/ctmsH5/homePage/service_agreement_a.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252,145,83));
            }
        };
        // Span indices are [start, end) over the protocol text: 6..11 covers characters 6 to 10,
        // the opening bracket and the four characters of the first title, and 13..18 does the same
        // for the second title, so each closing bracket stays unstyled and unclickable.
        spannableString.setSpan(clickableSpan, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startToWebActivity(getActivity(), "隐私政策",  "https://bbs.portal.example:8443/ctmsH5/homePage/service_agreement_b.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252,145,83));
            }
        };
        spannableString.setSpan(clickableSpan1, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_protocol.setText(spannableString);
        // Without LinkMovementMethod the TextView ignores touches on ClickableSpans, and neither
        // link would open.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        iet_user_name = rootView.findViewById(R.id.iet_user_name);
        iet_password = rootView.findViewById(R.id.iet_password);
        // Prefills both inputs from stored preferences, falling back to empty text when nothing
        // was saved.
        iet_user_name.setText(PrefUtils.getString(MerchantApp.getInstance(), "ACCOUNT", ""));
        iet_password.setText(PrefUtils.getString(MerchantApp.getInstance(), "PASSWORD", ""));
        login = rootView.findViewById(R.id.login);
        login.setOnClickListener(this);
        reset_pwd = rootView.findViewById(R.id.reset_pwd);
        reset_pwd.setOnClickListener(this);
        chk_isAgree = rootView.findViewById(R.id.chk_isAgree);
        ll_validate_device = rootView.findViewById(R.id.ll_validate_device);
        verify_code_edit = rootView.findViewById(R.id.verify_code_edit);
        get_verify_code = rootView.findViewById(R.id.get_verify_code);
        get_verify_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login:

                // A network state of 0 is treated as offline; the toast is shown and no request is
                // made.
                if (NetUtil.getNetworkState(getActivity()) == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(getActivity(),"当前网络不可用，请检查您的网络设置",Toast.LENGTH_SHORT);
                        }
                    });
                }else {
                    // Returns before the button is disabled when isFastDoubleClick reports a
                    // repeat tap.
                    if (isFastDoubleClick()) return;
                    // Disabled before validation, so each early return below must re-enable it;
                    // the network paths re-enable it through enableLoginBtn.
                    login.setEnabled(false);
                    // Concatenating with an empty string turns the Editable into a String before
                    // the emptiness check.
                    tel = "" + iet_user_name.getText();
                    if (TextUtils.isEmpty(tel)) {
                        showMsg("请输入账号！！！");
                        login.setEnabled(true);
                        return;
                    }
                    String pwd = "" + iet_password.getText();
                    if (TextUtils.isEmpty(pwd)) {
                        showMsg("请输入密码！！！");
                        login.setEnabled(true);
                        return;
                    }
                    // The verification row only becomes visible after the server answers a login
                    // with code 3, so the code is required only from then on.
                    if (ll_validate_device.getVisibility() == View.VISIBLE) {
                        validateCode = "" + verify_code_edit.getText();
                        if (TextUtils.isEmpty(validateCode)) {
                            showMsg("请输入验证码！！！");
                            login.setEnabled(true);
                            return;
                        }
                    }
                    // The agreement checkbox is checked last, after all the input fields.
                    if (!chk_isAgree.isChecked()) {
                        showMsg("同意用户协议后才能登录！");
                        login.setEnabled(true);
                        return;
                    }
                    // The progress dialog opened here is closed by hidProgress in each response
                    // branch and in the error callback.
                    showProgress("正在验证......",false);
                    login(tel, pwd, validateCode);
                }
                break;
            case R.id.reset_pwd:
                Intent intent = new Intent(getActivity(), FindPasswordActivity.class);
                // Passes the current account text so the reset screen can start with it.
                intent.putExtra("ACCOUNT",iet_user_name.getText().toString());
                getActivity().startActivity(intent);
                break;
            case R.id.get_verify_code:
                  // Starts the verification-code chain: auth code, then picture code, then the SMS
                  // code.
                  getAuthcodeServlet();
                break;
            default:
                break;
        }
    }

    /**
     * 账号密码登录
     * @param user
     * @param psw
     */
    private void login(final String user, final String psw, String smsCode) {
        // Stored device token sent as the last-login device token; an empty string is used when
        // none is stored.
        String share_id_key = PrefUtils.getString(this.getActivity(), "shareperference_id_key", "");
        UserLoginBody requestBody = new UserLoginBody();
        requestBody.setAccount(user);
        requestBody.setPassword(psw);
        requestBody.setClientCode("tyg_u");
        // Maps PushController.manufacturer to an OS code sent with the login, for example "honor"
        // gives "5"; any manufacturer not listed keeps "4".
        String vendor = "4";
        if ("xiaomi".equals(PushController.manufacturer)) {
            vendor = "2";
        } else if ("huawei".equals(PushController.manufacturer)) {
            vendor = "3";
        } else if ("honor".equals(PushController.manufacturer)) {
            vendor = "5";
        }
        requestBody.setLastLoginOs(vendor);
        // Always sent as "1", together with the unique device id and the SMS code gathered above.
        requestBody.setChangeDeviceValidate("1");
        requestBody.setLastLoginDeviceToken(share_id_key);
        requestBody.setDeviceUniqueId(Global.oaid);
        requestBody.setChangeDeviceSmsCode(smsCode);

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        // Only subscribeOn is applied, so both consumers below run on an io thread and must post
        // view changes to the UI thread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .userLoginServlet(requestBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LoginResponseJson>() {
                    @Override
                    public void accept(LoginResponseJson response) {
                        // A null response runs no branch, so neither the progress dialog nor the
                        // login button is touched.
                        if (response != null) {
                            if (response.ok()) {
                                int code = response.getCodeInt();
                                // Code 0 is success, 3 asks for device verification, 4 means a
                                // wrong verification code, and any other code is a login failure.
                                if(code == 0){
                                    //账户正确
                                    PrefUtils.putString(MerchantApp.getInstance(), "LOGIN_TYPE", "account");
                                    // The activity is finished before the user info is saved;
                                    // saving and the login event then run on a separate pool
                                    // thread.
                                    hidProgress();
                                    getActivity().finish();
                                    //保存用户信息
                                    Executors.newCachedThreadPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Saving comes before the event post, so any TygLogin
                                            // subscriber that runs after it can read the saved
                                            // user info.
                                            RxjavaRetrofitNetworkUtils.getInstance().saveUserInfo(user,psw,response);
                                            // 发送登录事件
                                            EventBus.getDefault().post(new ALLEvents.TygLogin());
                                        }
                                    });
                                }else if(code == 3){
                                    // Once shown, the row stays visible for later taps, which
                                    // makes the code field mandatory from then on.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 显示设备验证码输入框
                                            ll_validate_device.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    hidProgress();
                                    enableLoginBtn();
                                }else if(code == 4){
                                    showMsg("验证码错误");
                                    hidProgress();
                                    enableLoginBtn();
                                }
                                else {
                                    Log.d(TAG, "鉴权失败,帐号密码不正确，不准离线登录");
                                    showMsg("登录失败:" + response.getReason());
                                    // A plain failure also cancels any countdown, clears the code
                                    // box and restores the get-code button.
                                    recoverOriginalState();
                                    hidProgress();
                                    enableLoginBtn();
                                }
                            } else {
                                // A response that is not ok only logs its result value; the button
                                // is re-enabled so the user can retry.
                                Log.e(TAG,String.format("服务器返回错误 result=%d",response.getResult()));
                                hidProgress();
                                enableLoginBtn();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Transport or parse errors end here; the progress dialog is closed and
                        // the button is re-enabled, but no message is shown.
                        Log.e(TAG, "接口响应异常");
                        e.printStackTrace();
                        hidProgress();
                        enableLoginBtn();
                    }
                });
    }

    /**
     * 获取图形验证码
     */
    private void getAuthcodeServlet() {
        // The same repeat-tap guard as login, so a quick second tap does not start a second
        // request chain.
        if (isFastDoubleClick()) return;
        GetAuthcodeServletBody body = new GetAuthcodeServletBody();
        body.setPhone(tel);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).getAuthcodeServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AuthCodeResponse>() {
                    @Override
                    public void accept(AuthCodeResponse responseJson) {
                        if(responseJson == null) return;
                        if(responseJson.ok()){
                            // The code for the picture request is the MD5 of the MD5 of a fixed
                            // key joined with "_" and the server's auth code.
                            String authKey = MD5Utils.MD5Encode("LXJ_SJM");
                            String authCode = MD5Utils.MD5Encode(authKey+"_"+ responseJson.getAuthCode());
                            //根据authCode获取随机图形验证码
                            getAuthPicRandomServlet(authCode);
                        }else{
                            Log.e(TAG,String.format("服务器返回错误 result=%d",responseJson.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, "接口响应异常");
                        e.printStackTrace();
                        showMsg("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * 根据authCode获取随机图形验证码
     * @param authCode
     */
    private void getAuthPicRandomServlet(String authCode) {
        GetAuthPicRandomServletBody body = new GetAuthPicRandomServletBody();
        body.setPhone(tel);
        body.setAuthCode(authCode);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).getAuthPicRandomServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PicRandomServletUnit>() {
                    @Override
                    public void accept(PicRandomServletUnit response) {
                        // Returns when the fragment no longer has an activity, because the dialog
                        // needs one.
                        if(response == null || getActivity() == null)return;
                        if(response.ok()){
                            //获取图形验证码
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is built on the UI thread from the picture URL
                                    // sent back by the server.
                                    showRandomCodeDialog(response.getPicRandomUrl());
                                }
                            });
                        }else{
                            Log.e(TAG,String.format("服务器返回错误 result=%d",response.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, "接口响应异常");
                        e.printStackTrace();
                    }
                });
    }

    private void showRandomCodeDialog(String picRandomUrl) {
        // The first listener handles confirm and the second handles cancel; the dialog is stored
        // so the SMS callback can control it.
        mGetGraphicsRandomCodeDialog = DialogMaker.showGetGraphicsRandomCodeDialog(getActivity(),picRandomUrl,tel, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty picture code sends no request and only logs, leaving the dialog for the
                // user.
                if(mGetGraphicsRandomCodeDialog!=null&&!TextUtils.isEmpty(mGetGraphicsRandomCodeDialog.getGraphicsRandomCode())){
                    String randomCode = mGetGraphicsRandomCodeDialog.getGraphicsRandomCode();
                    //根据图形验证码获取手机验证码
                    getRandomCodeForSmsLogin(randomCode);
                }else{
                    Log.i(TAG,"图形对话框：图形验证码获取为空");
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no countdown has started at this point.
                dialog.dismiss();
            }
        });
    }

    private void getRandomCodeForSmsLogin(String picRandomCode) {
        GetRandomCodeForSmsLoginBody body = new GetRandomCodeForSmsLoginBody();
        body.setPhone(tel);
        body.setPicRandom(picRandomCode);
        body.setSourceClientCode("tyg_u");
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).getRandomCodeForSmsLogin(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson responseJson) {
                        if (responseJson == null || getActivity() == null) return;
                        if (responseJson.ok()) {
                            int code = responseJson.getCodeInt();
                            // The countdown starts for every ok response, before the code is
                            // checked, so the failure codes below call resetVerifyCodeBtn to undo
                            // it.
                            showTips();
                            if (code == 1) {
                                //获取手机验证码成功
                                mGetGraphicsRandomCodeDialog.dismiss();
                                // Code 1 means the SMS was sent; the dialog is closed and the
                                // countdown keeps running.
                                Log.i(TAG, "获取验证码成功");
                                showMsg("验证码发送成功");
                            } else if (code == -1) {
                                showMsg("获取手机验证码次数过多，请12小时之后重试！");
                                // Code -1 closes the dialog but leaves the countdown running.
                                mGetGraphicsRandomCodeDialog.dismiss();
                            } else if(code == 0){
                                // Code 0 closes the dialog, shows the server's reason and restores
                                // the button at once.
                                mGetGraphicsRandomCodeDialog.dismiss();
                                showMsg(responseJson.getReason());
                                resetVerifyCodeBtn();
                            }else if(code == 2){
                                // Code 2 keeps the dialog open and loads a new picture, so the
                                // user can try again with a fresh image.
                                mGetGraphicsRandomCodeDialog.downloadPicRandom();
                                showMsg("验证码不正确");
                                resetVerifyCodeBtn();
                            }else if(code == 3){
                                // Code 3 keeps the dialog open and stops the countdown.
                                showMsg("同一号码当天发送次数超过限制（5次）");
                                resetVerifyCodeBtn();
                            }
                        } else {
                            Log.e(TAG, String.format("服务器返回错误 result=%d", responseJson.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, "接口响应异常");
                        e.printStackTrace();
                        // On a request error the button is restored, but the countdown is not
                        // cancelled here.
                        recoverValidateCodeBtn();
                    }
                });
    }

    private void resetVerifyCodeBtn() {
        // Runs on the UI thread because it is called from io-thread callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first stops a later tick from overwriting the restored text.
                if(mCountDownTimer != null) mCountDownTimer.cancel();
                recoverValidateCodeBtn();
            }
        });
    }

    private void enableLoginBtn() {
        // View.post puts the enable call on the UI thread, since it is called from the network
        // callbacks.
        login.post(new Runnable() {
            @Override
            public void run() {
                login.setEnabled(true);
            }
        });
    }

    private void showTips() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button stays disabled until onFinish or one of the reset paths calls
                // recoverValidateCodeBtn.
                get_verify_code.setEnabled(false);
                if(mCountDownTimer!=null){
                    mCountDownTimer.cancel();
                }
                // 60000 ms in steps of 1000 ms gives about sixty ticks.
                mCountDownTimer = new CountDownTimer(60000,1000){
                    @Override
                    public void onTick(long l) {
                        get_verify_code.setTextColor(getResources().getColor(R.color.textColor_A5));
                        // Integer division drops the fraction, for example a tick at 59500 ms left
                        // shows "59s重新获取".
                        get_verify_code.setText(l/1000+"s重新获取");
                    }

                    @Override
                    public void onFinish() {
                        // When the full minute passes, the button gets back its default text,
                        // colour and enabled state.
                        recoverValidateCodeBtn();
                    }
                };

                mCountDownTimer.start();
            }
        });
    }

    private void recoverValidateCodeBtn() {
        // Returns when detached, since runOnUiThread and getString both need the fragment to be
        // attached.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                get_verify_code.setText(getString(R.string.text_send_code));
                get_verify_code.setEnabled(true);
                get_verify_code.setTextColor(getResources().getColor(R.color.textColor_fc9153));
            }
        });
    }

    private void recoverOriginalState() {
        // Used after a plain login failure: any countdown stops and the entered code is cleared,
        // so a new code has to be requested.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mCountDownTimer!=null){
                    mCountDownTimer.cancel();
                }
                verify_code_edit.setText("");
                recoverValidateCodeBtn();
            }
        });
    }
}
