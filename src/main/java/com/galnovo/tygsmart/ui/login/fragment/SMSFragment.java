/*
 * Drives an SMS login screen: it validates the phone number, fetches an SMS code through a
 * three-step request chain, then submits the phone and code to log in. Asking for a code goes
 * through getAuthcodeServlet, which hashes the returned auth code and passes it to
 * getAuthPicRandomServlet; that returns a picture URL for a captcha dialog, whose input goes to
 * getRandomCodeForSmsLogin; the result code then starts the resend countdown or resets the button.
 * All four requests subscribe on the IO scheduler, so most widget updates are wrapped in
 * runOnUiThread or View.post. onClick sets tel, and the later requests read it, so onClick must
 * run first.
 */
package com.galnovo.tygsmart.ui.login.fragment;

import android.content.DialogInterface;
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
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.GetAuthPicRandomServletBody;
import com.galnovo.tygsmart.network.body.GetAuthcodeServletBody;
import com.galnovo.tygsmart.network.body.GetRandomCodeForSmsLoginBody;
import com.galnovo.tygsmart.network.body.SmsLoginBody;
import com.galnovo.tygsmart.network.response.AuthCodeResponse;
import com.galnovo.tygsmart.network.response.LoginResponseJson;
import com.galnovo.tygsmart.network.response.PicRandomServletUnit;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.WebActivity;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.Base64Util;
import com.galnovo.tygsmart.util.MD5Utils;
import com.galnovo.tygsmart.util.NetUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.Validate;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/**
 * Both buttons register this fragment as their listener, so every tap goes through the shared
 * checks at the top of onClick before the switch on the view id.
 */
public class SMSFragment extends BaseFragment implements View.OnClickListener{

    private final String TAG = this.getClass().getSimpleName();
    private CheckBox chk_isAgree;
    private TextView tv_protocol;

    private Button btn_opt;
    private Button get_verify_code;
    private EditText phone_edit;
    private EditText verify_code_edit;

    /**
     * Only one countdown is kept at a time: showTips cancels the old one before creating a new
     * one, and onDestroy, resetVerifyCodeBtn and recoverOriginalState cancel it too.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Holds the last number that passed Validate.validatePhone in onClick; each code request and
     * the captcha dialog read it from here.
     */
    private String tel;
    private String validateCode;
    /**
     * Kept as a field so the captcha request's callback can read the typed code, dismiss the
     * dialog, or reload its picture after a wrong answer.
     */
    private GetGraphicsRandomCodeDialog mGetGraphicsRandomCodeDialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_smslogin, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from writing to the buttons of a destroyed
        // fragment.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void initViews(View view){

        tv_protocol = (TextView) view.findViewById(R.id.tv_protocol);
        // The span ranges below are character offsets into this literal: [6,11) covers the opening
        // bracket and the four characters of the first title, and [13,18) covers the second
        // bracket and title, so the closing brackets stay plain text. If the text changes, both
        // ranges must be recomputed.
        SpannableString spannableString = new SpannableString("已阅读并同意《用户协议》、《隐私政策》");
        ClickableSpan click1 = new ClickableSpan(){

            @Override
            public void onClick(View arg0) {
                // Opens the agreement page in WebActivity, with the title shown on that page.
                WebActivity.startToWebActivity(SMSFragment.this.getActivity(), "用户协议", "https://agreement.example:8443/ctmsH5/homePage/service_agreement_a.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline and colours the span with the fixed RGB
                // value. The same styling is repeated in the second span.
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252, 145, 83));
            }
        };
        spannableString.setSpan(click1, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan click2= new ClickableSpan(){

            @Override
            public void onClick(View arg0) {
                WebActivity.startToWebActivity(SMSFragment.this.getActivity(), "隐私政策", "https://agreement.example:8443/ctmsH5/homePage/service_agreement_b.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252, 145, 83));
            }
        };
        spannableString.setSpan(click2, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_protocol.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, and
        // neither link would open.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        btn_opt             = (Button) view.findViewById(R.id.btn_opt);
        btn_opt             .setOnClickListener(this);
        get_verify_code     = (Button) view.findViewById(R.id.get_verify_code);
        get_verify_code     .setOnClickListener(this);
        phone_edit          = (EditText) view.findViewById(R.id.phone_edit);
        verify_code_edit    = (EditText) view.findViewById(R.id.verify_code_edit);
        // Pre-fills the number saved under ACCOUNT; if nothing is stored, the field is left empty.
        phone_edit          .setText(PrefUtils.getString(MerchantApp.getInstance(), "ACCOUNT", ""));
        chk_isAgree         = (CheckBox) view.findViewById(R.id.chk_isAgree);
    }

    @Override
    public void onClick(View v) {

        // A network state of 0 stops both buttons with a toast before any validation or request.
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast.showSimpleShort(getActivity(),
                            "当前网络不可用，请检查您的网络设置", 0);
                }
            });
            return;
        }

        // The phone is checked before the switch, so logging in and requesting a code both need a
        // valid number. validatePhone reports a bad number by throwing, and its message is shown
        // to the user. tel changes only when validation passes.
        String phone = phone_edit.getText() + "";
        if (TextUtils.isEmpty(phone)) {
            showMsg("请输入手机号！！！");
            return;
        } else {
            try {
                Validate.validatePhone(phone);
                tel = phone;
            } catch (Exception e) {
                showMsg(e.getMessage());
                return;
            }
        }

        switch (v.getId()) {
            case R.id.btn_opt:
                // isFastDoubleClick drops repeated taps that come in quick succession.
                if (isFastDoubleClick()) {
                    return;
                }
                // The button is disabled before the input checks so a second tap cannot submit
                // twice. Each early return below enables it again, and after the request
                // recoverLoginBtn does.
                btn_opt.setEnabled(false);
                validateCode = verify_code_edit.getText() + "";
                if (TextUtils.isEmpty(validateCode)) {
                    showMsg("请输入验证码！！！");
                    btn_opt.setEnabled(true);
                    return;
                }
                if(!chk_isAgree.isChecked()){
                    showMsg("同意用户协议后"+ "才能登录！");
                    btn_opt.setEnabled(true);
                    return;
                }
                showProgress("正在验证......", false);
                smsLogin(tel, validateCode);
                break;
            case R.id.get_verify_code:
                getAuthcodeServlet();
                break;
        }
    }

    /**
     * Builds the login body from the phone, the SMS code and device details, posts it to the /uums
     * service, and handles the reply by its code.
     */
    private void smsLogin(final String user, final String verifyCode) {

        // Device token stored in preferences; an empty string is sent if none is saved.
        String id = PrefUtils.getString(getActivity(), "shareperference_id_key","");

        SmsLoginBody body = new SmsLoginBody();
        body.setMobile(user);
        body.setSmsVerifyCode(verifyCode);
        body.setClientCode("tyg_u");
        // Maps the manufacturer string to a login OS code: three known names give "2", "3" or "5",
        // and any other value gives "4". Calling equals on the literal also handles a null
        // manufacturer.
        body.setLastLoginOs("xiaomi".equals(PushController.manufacturer) ? "2"
                : "huawei".equals(PushController.manufacturer) ? "3"
                : "honor".equals(PushController.manufacturer) ? "5" : "4");
        body.setChangeDeviceValidate("1");
        body.setLastLoginDeviceToken(id);
        body.setDeviceUniqueId(Global.oaid);

        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");

        // With subscribeOn(io) and no observeOn, both consumers run off the main thread.
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .smsUserLogin(
                        body.createBody()
                )
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Consumer<LoginResponseJson>() {
                            @Override
                            public void accept(final LoginResponseJson loginResponseJson) {

                                if(null == loginResponseJson) return;

                                // ok() checks the response as a whole; getCodeInt then picks the
                                // branch: 0 logs in, 2 means a wrong SMS code, and any other code
                                // is shown as a failure with its reason.
                                if (loginResponseJson.ok()) {

                                    int code = loginResponseJson.getCodeInt();
                                    if (code == 0) {

                                        final String password = loginResponseJson.getPassword();
                                        Log.e(TAG, "password received");
                                        // An empty password ends the attempt here: it is logged
                                        // and the login button is restored, and nothing is saved.
                                        if(TextUtils.isEmpty(password)){
                                            Log.e(TAG, "旧的账号无法找回原来的明文密码，应强制用户修改密码");
                                            recoverLoginBtn();
                                        }else {
                                            // The returned password is Base64-encoded before
                                            // saveUserInfo stores it with the account.
                                            final String originalPass = Base64Util.base64Encode2String(password);
                                            Log.e(TAG, "original password encoded");
                                            PrefUtils.putString(MerchantApp.getInstance(), "LOGIN_TYPE", "sms");
                                            // The progress dialog is hidden and the activity
                                            // finished first. Saving the user info and posting
                                            // TygLogin then run on a pooled thread after the
                                            // screen has begun closing.
                                            hidProgress();
                                            getActivity().finish();
                                            Executors.newCachedThreadPool().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // update the local user info
                                                    RxjavaRetrofitNetworkUtils.getInstance().saveUserInfo(user, originalPass, loginResponseJson);
                                                    EventBus.getDefault().post(new ALLEvents.TygLogin());
                                                }
                                            });
                                        }
                                    } else if (code == 2) {
                                        showMsg("短信验证码不正确");
                                        // 错误通知
                                        recoverLoginBtn();
                                    } else {
                                        Log.d(TAG, "鉴权失败,帐号密码不正确，不准离线登录");
                                        showMsg("登录失败:" + loginResponseJson.getReason());
                                        // Besides restoring the login button, this branch clears
                                        // the code field and stops the countdown, so the user has
                                        // to request a new code.
                                        recoverOriginalState();
                                        recoverLoginBtn();
                                    }

                                } else {

                                    // A response that is not ok only logs its result value and
                                    // gives the login button back.
                                    Log.e(TAG, String.format("服务器返回错误 result=%d", loginResponseJson.getResult()));
                                    recoverLoginBtn();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e(TAG, "接口响应异常");
                                throwable.printStackTrace();
                                // Network or parsing errors end in the same button restore as a
                                // failed login.
                                recoverLoginBtn();
                            }
                        }
                );
    }

    /**
     * First step of a code request. Its success handler starts the picture request, and an error
     * shows a network message.
     */
    private void getAuthcodeServlet(){

        if (isFastDoubleClick()) {
            return;
        }

        GetAuthcodeServletBody body = new GetAuthcodeServletBody();
        body.setPhone(tel);

        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");

        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .getAuthcodeServlet(
                        body.createBody()
                )
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AuthCodeResponse>() {
                    @Override
                    public void accept(final AuthCodeResponse response) {

                        if(null == response) return;

                        if (response.ok()) {
                            // The hash is chained: md5 is first the MD5 of the literal, then the
                            // MD5 of that hash + "_" + the server auth code. For example, an auth
                            // code of "123" hashes "<first hash>_123".
                            String md5 = MD5Utils.MD5Encode("SALT_PLACEHOLDER");
                            md5 = MD5Utils.MD5Encode(md5 + "_" + response.getAuthCode());
                            getAuthPicRandomServlet(md5);
                        } else {
                            Log.e(TAG, String.format("服务器返回错误 result=%d", response.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        showMsg("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Second step: sends the phone and the chained hash and receives the URL of a captcha picture.
     */
    private void getAuthPicRandomServlet(String md5){

        GetAuthPicRandomServletBody body = new GetAuthPicRandomServletBody();
        body.setPhone(tel);
        body.setAuthCode(md5);

        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");

        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .getAuthPicRandomServlet(
                        body.createBody()
                )
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PicRandomServletUnit>() {
                    @Override
                    public void accept(final PicRandomServletUnit response) {

                        // A null getActivity() means the fragment has detached, so the result is
                        // dropped without opening a dialog.
                        if(null == response || null == getActivity()) return;

                        if (response.ok()) {
                            // The dialog must be created on the main thread, but this consumer
                            // runs on the IO scheduler.
                            getActivity().runOnUiThread(new Runnable() {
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
     * Confirming does not close the dialog. It sends the typed captcha only when it is non-empty,
     * and the reply decides whether the dialog closes. Cancelling just dismisses it.
     */
    private void showRandomCodeDialog(String picRandomCode){

        mGetGraphicsRandomCodeDialog = DialogMaker.showGetGraphicsRandomCodeDialog(getActivity(), picRandomCode, tel, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(null != mGetGraphicsRandomCodeDialog && !TextUtils.isEmpty(mGetGraphicsRandomCodeDialog.getGraphicsRandomCode())){
                            getRandomCodeForSmsLogin(mGetGraphicsRandomCodeDialog.getGraphicsRandomCode());
                        }else {
                            Log.i(TAG,"图形对话框：图形验证码获取为空");
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Third step: sends the phone, the captcha answer and the source client code. The returned
     * code decides the dialog and button state.
     */
    private void getRandomCodeForSmsLogin(String picRandomCode){

        GetRandomCodeForSmsLoginBody body = new GetRandomCodeForSmsLoginBody();
        body.setPhone(tel);
        body.setPicRandom(picRandomCode);
        body.setSourceClientCode("tyg_u");

        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");

        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .getRandomCodeForSmsLogin(
                        body.createBody()
                )
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(final ResponseJson json) {

                        if(null == json || null == getActivity()) return;

                        if (json.ok()) {
                            int code = json.getCodeInt();
                            // The 60-second lock starts for every code except 0, 2 and 3, so 1, -1
                            // and unknown codes all disable the button. Codes 0, 2 and 3 reset the
                            // button instead.
                            if(code != 0 && code != 2 && code != 3) {
                                showTips();
                            }
                            if(code == 1) {
                                mGetGraphicsRandomCodeDialog.dismiss();
                                Log.i(TAG, "获取验证码成功");
                                showMsg("验证码发送成功");
                            } else if(code == -1) {
                                showMsg("获取手机验证码次数过多，请12小时之后重试！");
                                mGetGraphicsRandomCodeDialog.dismiss();
                            } else if(code == 0) {
                                mGetGraphicsRandomCodeDialog.dismiss();
                                showMsg(json.getReason());
                                resetVerifyCodeBtn();
                            } else if(code == 2) {
                                // On a wrong captcha the dialog stays open and loads a new picture
                                // so the user can try again.
                                mGetGraphicsRandomCodeDialog.downloadPicRandom();
                                showMsg("验证码不正确");
                                resetVerifyCodeBtn();
                            } else if(code == 3) {
                                showMsg("同一号码当天发送次数超过限制（5次）");
                                resetVerifyCodeBtn();
                            }

                        } else {
                            Log.e(TAG, String.format("服务器返回错误 result=%d", json.getResult()));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        // On a request error the code button is only restored; the captcha dialog
                        // is left as it is.
                        recoverValidateCodeBtn();
                    }
                });

    }

    /**
     * 重置验证按键的状态
     */
    private void resetVerifyCodeBtn(){
        // Cancelling first keeps a running timer from overwriting the restored text on its next
        // tick.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        recoverValidateCodeBtn();
    }

    private void recoverLoginBtn(){
        // Posting to the button's queue lets this be called from the IO-thread callbacks; the
        // progress dialog is hidden in the same step.
        btn_opt.post(new Runnable() {
            @Override
            public void run() {
                hidProgress();
                btn_opt.setEnabled(true);
            }
        });
    }

    private void showTips(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The button stays disabled until onFinish or a reset, so a new code cannot be
                // requested during the countdown.
                get_verify_code.setEnabled(false);

                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Runs 60 000 ms with a tick every 1 000 ms; any earlier timer is cancelled first
                // so two countdowns never write to the button.
                mCountDownTimer = new CountDownTimer(60*1000, 1*1000) {
                    public void onTick(long millisUntilFinished) {
                                get_verify_code.setTextColor(getResources().getColor(R.color.textColor_A5));
                                // Whole seconds come from integer division: for example, 42 700 ms
                                // remaining shows "42s重新获取".
                                get_verify_code.setText((millisUntilFinished / 1000) + "s重新获取");
                    }

                    public void onFinish() {
                        // When the countdown ends, the button gets its normal text and colour back
                        // and is enabled again.
                        recoverValidateCodeBtn();
                    }
                };
                mCountDownTimer.start();
            }
        });
    }

    private void recoverValidateCodeBtn(){
        // A detached fragment has no activity to post to, so the restore is skipped.
        if(null == getActivity()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                get_verify_code.setText(getString(R.string.text_send_code));
                get_verify_code.setEnabled(true);
                get_verify_code.setTextColor(getResources().getColor(R.color.textColor_fc9153));
            }
        });
    }

    /**
     * Used after a failed login: on the main thread it stops the countdown, clears the entered
     * code and re-enables the code button.
     */
    private void recoverOriginalState(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //倒计时不在停留 否则再次走onTick（）wu倒计时
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                verify_code_edit.setText("");

                recoverValidateCodeBtn();
            }
        });
    }

}
