/*
 * Runs a phone verification screen: it checks the reserved phone number, fetches an auth code,
 * hashes it and uses the result to request a picture captcha, shows a dialog where the user types
 * that captcha, and then sends it to request an SMS code. After that it checks the SMS code the
 * user typed. Each request is a chain of RxJava calls subscribed on Schedulers.io(), and each view
 * update is posted back with runOnUiThread. The resend countdown keeps its remaining milliseconds
 * in `time`. onStop saves that value with the typed inputs and a timestamp, and init reads them
 * back, so a reopened screen resumes the countdown. When the SMS code is accepted in unbind mode,
 * the activity finishes with RESULT_OK.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.CheckRandomCodeBody;
import com.galnovo.tygsmart.network.body.GetAuthPicRandomServletBody;
import com.galnovo.tygsmart.network.body.GetAuthcodeServletBody;
import com.galnovo.tygsmart.network.body.GetRandomCodeBody;
import com.galnovo.tygsmart.network.response.AuthCodeResponse;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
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

public class BindTalkbackActivity extends SlideBaseActivity {

    /**
     * 获取验证码时长  1(min)*60*1000(ms)
     */
    public static final int GET_CODE_INTERVAL = 1 * 60 * 1000;

    private final String TAG = getClass().getSimpleName();


    private ImageView mIV_Hint; // 提示图标(警告或正确的图标)
    private TextView tv_name;
    private TextView mTV_LoginOther;

    private LinearLayout ll_hint;
    private TextView tv_hint;

    private Button btn_ok; // 提交按钮
    private EditText et_verify_phone; // 预留手机号
    private EditText et_verify_code; // 手机验证码
    private Button b_get_verify_code; // 获取验证码

    /**
     * 获取手机验证码的倒计时
     */
    private CountDownTimer mCountDownTimer;
    private GetGraphicsRandomCodeDialog mGetGraphicsRandomCodeDialog; // 图形验证码对话框

    private boolean mFlagBind = false;
    /**
     * Read from the "UNBIND" intent extra. It picks the type sent with the SMS request (2 when
     * true, 0 when false) and decides whether a correct code finishes the activity. It is also
     * saved as bind_isbind.
     */
    private boolean unbind = false; // 解绑
    /**
     * When this is false and a countdown is running, onStop saves the typed phone and code. When
     * it is true, empty strings are saved instead.
     */
    private boolean isCommit = false;
    /**
     * Read from the "SERIAL" intent extra, and null if that extra is absent. It is sent with the
     * SMS request and saved so that init can tell whether saved unbind state belongs to this
     * household.
     */
    private String householdSerial = "";//需要解绑住户编号


    /**
     * Remaining countdown in milliseconds. It is refreshed on every tick and reset to 0 when the
     * timer finishes or a code check succeeds. A nonzero value saved as bind_time is what makes
     * init restore the screen.
     */
    private long time;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }


    @Override
    protected void onStop() {
        super.onStop();
        String phone = et_verify_phone.getText().toString();
        String code = et_verify_code.getText().toString();
        // The phone and code are kept only while a countdown is still running. Otherwise blanks
        // are written, so a later launch restores nothing stale.
        PrefUtils.putString(this, "bind_phone", (time != 0 && isCommit==false)?phone:"");
        PrefUtils.putString(this, "bind_code", (time != 0 && isCommit==false)?code:"");
        // bind_time together with bind_lastTime lets init work out how much of the countdown
        // passed while the screen was gone.
        PrefUtils.putString(this, "bind_time", time + "");
        PrefUtils.putString(this, "bind_lastTime", System.currentTimeMillis() + "");
        PrefUtils.putString(this, "bind_householdSerial", householdSerial);
        PrefUtils.putBoolean(this, "bind_isbind", unbind);
    }


    @Override
    protected void onDestroy() {
        // Stops the ticks so the timer no longer writes to the button after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }


    private void initViews() {
        addCommonLayout(R.layout.activity_bind_talkback, "解除绑定住房");

        mIV_Hint = findViewById(R.id.iv_hint);
        tv_name = findViewById(R.id.tv_name);
        mTV_LoginOther = findViewById(R.id.tv_login_other);
        ll_hint = findViewById(R.id.ll_hint);
        tv_hint = findViewById(R.id.tv_hint);


        et_verify_phone = findViewById(R.id.et_verify_phone);
        et_verify_code = findViewById(R.id.et_verify_code);
        b_get_verify_code = findViewById(R.id.b_get_verify_code);
        btn_ok = findViewById(R.id.btn_ok);

        b_get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Must run after the findViewById calls, because restoring state writes into the edit
        // texts and starts a timer that updates b_get_verify_code.
        init();
    }


    private void init(){

        unbind = getIntent().getBooleanExtra("UNBIND", false);
        householdSerial = getIntent().getStringExtra("SERIAL");

        String bind_householdSerial = PrefUtils.getString(this, "bind_householdSerial", "");
        String time = PrefUtils.getString(this, "bind_time", "0");

        // "0" is both the default and what onStop saves once the timer has ended, so in either
        // case nothing is restored.
        if(!"0".equals(time)){
            // Saved state from an unbind session is ignored if it was for a different household
            // than the one in this intent.
            if(PrefUtils.getBoolean(this, "bind_isbind", false) && !bind_householdSerial.equals(householdSerial))
                return;

            String lastTime = PrefUtils.getString(this, "bind_lastTime", "0");
            long timeMS = Long.parseLong(time);
            long lastTimeMS = Long.parseLong(lastTime);
            long elapsedMS = System.currentTimeMillis() - lastTimeMS;
            // Example: time 40000 was saved at T and the screen reopens at T+15000. Then elapsed
            // is 15000, which is below 40000, so the inputs come back and the timer resumes with
            // 25000 ms. If 40000 ms or more have passed, nothing is restored.
            if (elapsedMS < timeMS) {
                String phone = PrefUtils.getString(this, "bind_phone", "");
                String code = PrefUtils.getString(this, "bind_code", "");
                et_verify_phone.setText(phone);
                et_verify_code.setText(code);
                recoveTime(timeMS - elapsedMS);
            }
        }


    }

    // 恢复验证码的时间
    private void recoveTime(long millisInFuture) {
        // A zero or negative remainder leaves the button enabled and starts no timer.
        if(millisInFuture <= 0){
            return;
        }
        ll_hint.setVisibility(View.VISIBLE);
        b_get_verify_code.setEnabled(false);
        // Cancels any earlier timer so that only one countdown updates the button and `time`.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Ticks once per second. Each tick stores the remainder in `time` so that onStop can save
        // it, and shows whole seconds on the button.
        mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                time = millisUntilFinished;
                b_get_verify_code.setText(millisUntilFinished / 1000 + "s重新获取");
            }

            public void onFinish() {
                time =0;
                b_get_verify_code.setText("获取验证码");
                b_get_verify_code.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }


    /**
     * 获取验证码
     */
    private void getVerifyCode() {

        // The check comes from the base class; a click it reports as too quick is ignored.
        if(isFastDoubleClick()){
            return;
        }

        final String phone = et_verify_phone.getText().toString();//预留手机号
        String errorMsg = null;
        // Validate reports a bad number by throwing, and the exception message becomes the toast
        // text.
        try {
            Validate.validatePhone(phone);
        }catch (Exception e) {
            errorMsg = e.getMessage();
        }
        if(errorMsg != null){
            TipsToast.showSimpleShort(this, errorMsg, Toast.LENGTH_SHORT);
            return;
        }

        // 获取验证码 -- 第一步 : 获取随机码
        GetAuthcodeServletBody getAuthcodeServletBody = new GetAuthcodeServletBody();
        getAuthcodeServletBody.setPhone(phone);

        // First step of a chain: getAuthcodeServlet, then getAuthPicRandomServlet, then
        // showRandomCodeDialog, then getRandomCode. Each step starts only after the previous one
        // succeeds.
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .getAuthcodeServlet(getAuthcodeServletBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AuthCodeResponse>() {
                    @Override
                    public void accept(AuthCodeResponse response) {
                        // A null or failed response ends the chain here. A failed result is only
                        // logged and the user sees nothing.
                        if (response == null) {
                            return;
                        }
                        if(response.ok()){
                            String AuthCode = response.getAuthCode();
                            // The auth code is not forwarded as is. A fixed string is MD5-hashed,
                            // "_" and the auth code are appended, and the whole string is hashed
                            // again before being sent to the captcha request.
                            String md5C = MD5Utils.MD5Encode(MD5Utils.MD5Encode("LXJ_SJM") + "_" + AuthCode);
                            getAuthPicRandomServlet(phone, md5C);
                        }else{
                            Log.e(TAG, String.format("服务器返回错误 result=%d",response.getResult()));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, "接口响应异常");
                        e.printStackTrace();
                        // With subscribeOn(io) and no observeOn, the callbacks run on a background
                        // thread, so the toast has to be posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showSimpleShort(BindTalkbackActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }


    // 获取图形验证码
    private void getAuthPicRandomServlet(final String tel, String authCode) {

        GetAuthPicRandomServletBody getAuthPicRandomServletBody = new GetAuthPicRandomServletBody();
        getAuthPicRandomServletBody.setPhone(tel);
        getAuthPicRandomServletBody.setAuthCode(authCode);

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .getAuthPicRandomServlet(getAuthPicRandomServletBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PicRandomServletUnit>() {
                    @Override
                    public void accept(final PicRandomServletUnit response) {
                        if (response == null) {
                            return;
                        }
                        if(response.ok()){
                            // The captcha dialog is built on the UI thread because the callback
                            // runs on the io thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRandomCodeDialog(tel, response.getPicRandomUrl());
                                }
                            });
                        }else{
                            Log.e(TAG, String.format("服务器返回错误 result=%d",response.getResult()));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // In this step, a failed request is logged and nothing is shown to the
                        // user.
                        Log.e(TAG, "接口响应异常");
                        e.printStackTrace();
                    }
                });
    }



    /**
     *  图像验证码dialog
     * @param randomCodeURl
     */
    private void showRandomCodeDialog(final String tel, String randomCodeURl)  {
        // The dialog is kept in a field because getRandomCode later either dismisses it or reloads
        // its picture, depending on the server's answer.
        mGetGraphicsRandomCodeDialog = DialogMaker.showGetGraphicsRandomCodeDialog(this, randomCodeURl, tel, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty captcha entry is only logged and sends no request.
                        if (mGetGraphicsRandomCodeDialog != null
                                && !TextUtils.isEmpty(mGetGraphicsRandomCodeDialog.getGraphicsRandomCode())) { // 将图形验证码上传到服务器
                            getRandomCode(tel, mGetGraphicsRandomCodeDialog.getGraphicsRandomCode());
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

    private void getRandomCode(final String phone, final String picCode){

        // Type is 0 for binding and 2 for unbinding, while the flag field is always sent as "1".
        int flag = !unbind? 0:2;
        GetRandomCodeBody getRandomCodeBody = new GetRandomCodeBody();
        getRandomCodeBody.setFlag("1");
        getRandomCodeBody.setSmsSendLimit("true");
        getRandomCodeBody.setPicRandom(picCode); // 图形验证码
        getRandomCodeBody.setPhone(phone);
        getRandomCodeBody.setType(""+flag);
        getRandomCodeBody.setHouseholdSerial(householdSerial);
        // Global.sLoginUser must already hold the logged-in user, because its account is read here
        // without a null check.
        getRandomCodeBody.setManageAccount(Global.sLoginUser.getAccount());

        // The progress dialog shown here is hidden in both the success callback and the error
        // callback.
        DialogMaker.showProgress(this, "请稍后...");
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/vdcs_hori");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .getRandomCode(getRandomCodeBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetRandomCodeBean>() {
                    @Override
                    public void accept(final GetRandomCodeBean response) {
                        DialogMaker.hidProgress();
                        // The progress is hidden before the null check, so a null response still
                        // clears the spinner.
                        if(response == null ) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(response.ok()){

                                        // Code -1 means too many requests. Code 1 means sent: it
                                        // enables submit and starts the 60 s countdown. Codes 2, 3
                                        // and 4 show a warning, stop any timer and reset the
                                        // button; code 2 also disables submit. Code 12 toasts a
                                        // captcha error. Any other code changes no hint.
                                        switch (response.getCodeInt()) {
                                            case -1:
                                                displayNormalHint("获取手机验证码次数过多，请12小时之后重试！",-1);
                                                break;
                                            case 1:
                                                btn_ok.setEnabled(true);
                                                displayNormalHint("验证码已发送",response.getCodeInt());
                                                recoveTime(GET_CODE_INTERVAL);
                                                break;
                                            case 2:
                                                displayNormalHint("抱歉，您的手机号码没有在物业处登记，详情请咨询物业",response.getCodeInt());
                                                btn_ok.setEnabled(false);
                                                if (mCountDownTimer != null) {
                                                    mCountDownTimer.cancel();
                                                }
                                                b_get_verify_code.setText("获取验证码");
                                                b_get_verify_code.setEnabled(true);
                                                break;
                                            case 3:
                                                displayNormalHint("暂时没有可关联的新住房",response.getCodeInt());
                                                if (mCountDownTimer != null) {
                                                    mCountDownTimer.cancel();
                                                }
                                                b_get_verify_code.setText("获取验证码");
                                                b_get_verify_code.setEnabled(true);
                                                break;
                                            case 4:
                                                displayNormalHint("预留手机号不正确",response.getCodeInt());
                                                if (mCountDownTimer != null) {
                                                    mCountDownTimer.cancel();
                                                }
                                                b_get_verify_code.setText("获取验证码");
                                                b_get_verify_code.setEnabled(true);
                                                break;
                                            case 12:
                                                TipsToast.showSimpleShort(BindTalkbackActivity.this, "图形验证码错误", Toast.LENGTH_LONG);
                                                break;
                                        }

                                        // Only code 12 keeps the dialog open and loads a new
                                        // picture so the user can try again. Every other ok code
                                        // closes it. The field is set here because this request is
                                        // only started from the dialog's button.
                                        if(12 != response.getCodeInt()) {
                                            mGetGraphicsRandomCodeDialog.dismiss();
                                        }else{
                                            mGetGraphicsRandomCodeDialog.downloadPicRandom();
                                        }

                                }else{
                                    // When the response is not ok, the server's reason is shown
                                    // and the dialog stays open.
                                    TipsToast.showSimpleShort(BindTalkbackActivity.this, response.getReason(), Toast.LENGTH_LONG);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, "接口响应异常");
                        e.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }


    /**
     * A select value of 1 shows the check icon, and any other value, -1 included, shows the
     * warning icon. The work is posted to the UI thread, so callers on any thread can use it.
     */
    private void displayNormalHint(final String info, final int select){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_hint.setVisibility(View.VISIBLE);
                if(select != 1){
                    mIV_Hint.setImageResource(R.mipmap.ic_warn);
                }else{
                    mIV_Hint.setImageResource(R.mipmap.ic_yes);
                }
                tv_hint.setText(info);
            }
        });
    }

    /**
     * Checks the typed SMS code with the server. Input errors appear in the shaking hint row
     * instead of a toast.
     */
    private void submit() {
        String errorMsg = null;
        final String phone = et_verify_phone.getText().toString();//预留手机号
        final String verifyCode = et_verify_code.getText().toString();

        try {
            Validate.validatePhone(phone);
            // The phone is validated before the code, so when both are wrong only the phone error
            // is shown.
            Validate.validateEmpty("验证码", verifyCode);
        } catch (Exception e) {
            errorMsg = e.getMessage();
        }
        if (errorMsg != null) {
            displayWarningHint(errorMsg);
            return;
        }

        final CheckRandomCodeBody checkRandomCodeBody = new CheckRandomCodeBody();
        checkRandomCodeBody.setPhone(phone);
        checkRandomCodeBody.setRandomCode(verifyCode);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .checkRandomCode(checkRandomCodeBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson response) {
                        if (response == null) {
                            return;
                        }
                        // A code counts as correct only if the response is ok and its code is 1.
                        // Every other outcome shows the wrong-code hint.
                        if(response.ok() && response.getCodeInt() ==1){ // 验证码正确
                            Log.v(TAG, "验证码正确");
                            // In unbind mode, a correct code cancels the timer and sets `time` to
                            // 0 before finishing. The onStop that follows then saves bind_time "0"
                            // and blank inputs, so the next launch restores nothing.
                            if(unbind){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mCountDownTimer != null) {
                                            mCountDownTimer.cancel();
                                        }
                                        time = 0;
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                                return;
                            }
                        }else{
                            displayWarningHint("验证码错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Request failures are only logged, and no hint is shown.
                        Log.e(TAG, "接口响应异常");
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Always shows the warning icon and plays the R.anim.shake animation on the hint row. The work
     * is posted with runOnUiThread, so network callbacks can call it directly.
     */
    private void displayWarningHint(final  String info){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_hint.setVisibility(View.VISIBLE);
                mIV_Hint.setImageResource(R.mipmap.ic_warn);
                tv_hint.setText(info);
                Animation shake = AnimationUtils.loadAnimation(BindTalkbackActivity.this, R.anim.shake);//加载动画资源文件
                ll_hint.startAnimation(shake); //给组件播放动画效果（抖动）
            }
        });
    }




}
