/*
 * Runs the screen for adding an intercom sub-account to the household set through
 * setHouseholdSerial. The get-code button validates the phone and calls checkAuth, which returns a
 * picture-code URL for a dialog. The dialog's confirm button feeds requestRandomCode, and a code-1
 * reply starts a 60-second countdown on the button. The add button sends bindSubAccount with a
 * family or tenant auth type. onStop saves the countdown and inputs to preferences, and
 * restoreSavedInput reloads them while the views are built, so a running countdown continues after
 * the user leaves and returns.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.CommunityActivity_;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import de.greenrobot.event.EventBus;

public class AppFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "AppFragment";

    /**
     * Taken from the application singleton when the fragment object is constructed, and shared by
     * the checkAuth, getRandomCodeForBind and bindSubAccount calls.
     */
    UUMS uums = MerchantApp.getInstance().getUums();
    /**
     * Set to true only after a bind reply with code "0", which stops onStop from saving any
     * leftover countdown time.
     */
    private boolean bindSucceeded = false;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditText remarkEdit;
    private TextView hintText, tipsText;

    private Button getCodeButton, addButton;
    private LinearLayout sendTipsLayout, contentLayout, hintLayout;

    /**
     * Holds the last phone number that passed InputValidator.checkPhone in onClick;
     * requestRandomCode's reply masks this field rather than its own parameter.
     */
    private String phone;
    private String remark;
    private String verifyCode;
    /**
     * Concatenated into the tips text, so it has to be set before onCreateView for the hint shown
     * by initViews to contain it.
     */
    private String propertyPhone;
    private CountDownTimer countDownTimer;
    /**
     * Updated on every countdown tick and reset to 0 when the timer finishes or is stopped; 0
     * means no countdown is running.
     */
    private long remainingMillis;

    /**
     * Defaults to true; setContentVisible before the views exist only stores the flag, and
     * initViews applies the hidden state afterwards.
     */
    private boolean contentVisible = true;

    private RadioButton familyRadio;
    private RadioButton tenantRadio;
    private TextView topText;
    private Drawable checkDrawable;

    /**
     * When equal to "2", initViews hides the input form and shows only the property hint, whatever
     * contentVisible is.
     */
    private String oauthType;


    /**
     * Created in onClick's checkAuth success callback, then dismissed or told to reload by
     * requestRandomCode's reply, and dismissed again in onDestroy.
     */
    GetGraphicsRandomCodeDialog graphicsCodeDialog;
    /**
     * Sent with both the random-code request and the bind request, so it must be set before either
     * button is used.
     */
    private String householdSerial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        // Stores the remaining milliseconds only while a countdown runs and no bind has succeeded;
        // otherwise "0", so a later restore does not restart the timer.
        String time = "0";
        if (remainingMillis != 0 && !bindSucceeded) {
            time = remainingMillis + "";
        }

        PreferenceUtil.putString(getActivity(), "time", time);
        // The wall-clock save time lets restoreSavedInput subtract the time spent away from the
        // saved countdown.
        PreferenceUtil.putString(getActivity(), "lastTime", System.currentTimeMillis() + "");

        // These inputs are saved every time, but restoreSavedInput only reads them back when the
        // saved countdown still has time left.
        PreferenceUtil.putString(getActivity(), "phone", phoneEdit.getText().toString());
        PreferenceUtil.putString(getActivity(), "remark", remarkEdit.getText().toString());
        PreferenceUtil.putString(getActivity(), "verycode", verifyCodeEdit.getText().toString());

    }

    /**
     * Resumes a countdown that was running when the fragment last stopped. For example, if 45000
     * ms were saved and 10000 ms have passed since lastTime, 10000 < 45000, so the timer restarts
     * with 35000 ms and the saved inputs are put back. If the elapsed time is at least the saved
     * value, including a saved "0", only the button label is reset.
     */
    private void restoreSavedInput() {
        String time;
        String lastTime;
        long lt, ct;
        phone = PreferenceUtil.getString(getActivity(), "phone", "");

        time = PreferenceUtil.getString(getActivity(), "time", "0");
        lastTime = PreferenceUtil.getString(getActivity(), "lastTime", "0");

        lt = Long.parseLong(time);
        ct = Long.parseLong(lastTime);

        // ct is reused here to hold the elapsed milliseconds since the last save.
        ct = System.currentTimeMillis() - ct;
        if (ct < lt) {
            lt = lt - ct;
            startCountDown(lt);
            // Masking needs at least 11 characters; for example "13800001234" becomes
            // "138****1234" (first three digits and last four).
            if (phone != null && phone.length() >= 11) {
                LogUtil.i(TAG, "tel : " + phone);
                String tel = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                hintText.setText(tel);
                sendTipsLayout.setVisibility(View.VISIBLE);
            }
//取出内存中的输入值
            phoneEdit.setText(phone);
            remarkEdit.setText(PreferenceUtil.getString(getActivity(), "remark", ""));
            verifyCodeEdit.setText(PreferenceUtil.getString(getActivity(), "verycode", ""));

//清空内存，以便下次判断是否进行了读取内存操作
            PreferenceUtil.putString(getActivity(), "time", "0");
            PreferenceUtil.putString(getActivity(), "phone", "");
            PreferenceUtil.putString(getActivity(), "remark", "");
            PreferenceUtil.putString(getActivity(), "verycode", "");
        } else {
            getCodeButton.setText("获取验证码");
        }

    }

    /**
     * Must run before restoreSavedInput because that method writes into these views. It also marks
     * the family radio as the default choice and sets the panel visibility from contentVisible and
     * oauthType.
     */
    private void initViews(View view) {
        phoneEdit = view.findViewById(R.id.edtTxt_phone);
        verifyCodeEdit = view.findViewById(R.id.edtTxt_verycode);
        remarkEdit = (NoEmojiEditText) view.findViewById(R.id.edtTxt_remark);
        hintText = view.findViewById(R.id.tv_hint);
        tipsText = view.findViewById(R.id.txt_tips);
        getCodeButton = view.findViewById(R.id.btn_get_verifycode);
        addButton = view.findViewById(R.id.btn_add);
        sendTipsLayout = view.findViewById(R.id.ll_sendTips);
        contentLayout = view.findViewById(R.id.ll_content);
        hintLayout = view.findViewById(R.id.ll_hint);
        topText = view.findViewById(R.id.txt_top);
        familyRadio = view.findViewById(R.id.rdoBtn_family);
        tenantRadio = view.findViewById(R.id.rdoBtn_tenant);

        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // its minimum size first or the icon would not show.
        checkDrawable = getResources().getDrawable(R.drawable.ic_choise_yes);
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        familyRadio.setCompoundDrawables(null, null, checkDrawable, null);

        addButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        familyRadio.setOnCheckedChangeListener(this);
        tenantRadio.setOnCheckedChangeListener(this);
//        開始監聽文字輸入
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only warns once the text reaches 20 characters; nothing here removes or
                // blocks extra input.
                if (s != null) {
                    if (s.toString().length() >= 20) {
                        showMsg("您输入的字符长度已达上限（20字），不能再输入");
                    }
                }
            }
        });

        // The hidden-content and oauthType checks come after the restore, so they always have the
        // final say on which panel is visible.
        restoreSavedInput();
        if (!contentVisible) {
            contentLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            tipsText.setText("  请与物业联系（" + propertyPhone + "）");
        }
        // For auth type "2" the form is replaced by a tenement picture below an empty top label
        // and a tip naming the property phone.
        if (oauthType != null) {
            if (oauthType.equals("2")) {
                contentLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.picture_tenement);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                topText.setCompoundDrawables(null, null, null, drawable);
                topText.setText("");
                tipsText.setText("由物业授权关联住房,请到物业申请（" + propertyPhone + "）");
            }
        }
    }

    /**
     * Both buttons need a valid phone first, so validation runs before the switch; checkPhone's
     * exception message is shown as the error, and this.phone is only updated after it passes.
     */
    @Override
    public void onClick(View v) {
        if (!InputValidator.isNotEmpty(phoneEdit.getText())) {
            showMsg("请输入手机号！！！");
            return;
        }
        String phone = phoneEdit.getText().toString();
        try {
            InputValidator.checkPhone(phone);
            this.phone = phone;
        } catch (Exception ex) {
            showMsg(ex.getMessage());
            return;
        }
        remark = remarkEdit.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_verifycode: {
                // isFastDoubleClick comes from BaseFragment; a quick repeat tap is ignored so
                // checkAuth is not sent twice.
                if (isFastDoubleClick()) {
                    return;
                }
                String tel = phoneEdit.getText().toString();
                String errorMsg = null;
                try {
                    InputValidator.checkPhone(tel);
                } catch (Exception e) {
                    errorMsg = e.getMessage();
                }
                // A failed recheck ends the switch with break, so nothing is requested.
                if (errorMsg != null) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    break;
                }
                // checkAuth drives this callback: onStart shows progress and finish hides it; on
                // success the returned URL loads the picture-code dialog.
                UUMS.IAuthCodeCheck checkCallback = new UUMS.IAuthCodeCheck() {
                    @Override
                    public void onStart() {
                        showProgress("加载中…");
                    }

                    @Override
                    public void onSuccess(String url) {
                        // The confirm listener sends the typed picture code with the validated
                        // number. An empty code is only logged, and the dialog stays open.
                        graphicsCodeDialog = DialogHelper.showGraphicsCodeDialog(getActivity(), url, tel, false,
                                (dialog, which) -> {
                                    if (graphicsCodeDialog != null && !TextUtils.isEmpty(graphicsCodeDialog.getCode())) {
                                        requestRandomCode(tel, graphicsCodeDialog.getCode());
                                    } else {
                                        LogUtil.d(TAG, "图形对话框：图形验证码获取为空");
                                    }
                                }, (dialog, which) -> dialog.dismiss());
                    }

                    @Override
                    public void onFailute() {
                        Toast.makeText(getActivity(), "似乎已断开与互联网的连接…", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void finish() {
                        hidProgress();
                    }
                };
                uums.checkAuth(tel, checkCallback);
                break;
            }
            case R.id.btn_add: {
                // The add path needs a non-empty verification code. Progress is shown here and
                // hidden by submitBindRequest's continuations.
                if (!InputValidator.isNotEmpty(verifyCodeEdit.getText())) {
                    showMsg("请输入验证码！！！");
                    return;
                }
                verifyCode = verifyCodeEdit.getText().toString();
                showProgress("数据正在提交，请稍候......");

                submitBindRequest();

                break;
            }
        }
    }

    /**
     * Sends the bind request with authType "3" when the tenant radio is checked and "2" otherwise.
     * This onSuccess has no executor, so it runs on the thread that completed the request, and the
     * success UI work is posted with runOnUiThread. A final continuation on
     * Task.UI_THREAD_EXECUTOR hides progress however the chain ends.
     */
    private void submitBindRequest() {
        String authType;
        if (tenantRadio.isChecked()) {//租户//authType为3
            authType = "3";
        } else {
            authType = "2";
        }
        uums.bindSubAccount(phone, verifyCode, remark, householdSerial, authType)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        hidProgress();
                        ResponseJson responseJson = task.getResult();
                        // A reply that is not ok shows its reason. For ok replies, codes "1" to
                        // "3" show a message, and any code other than "0" to "3" shows nothing.
                        if (responseJson.ok()) {
                            String code = responseJson.getCode();
                            // The statistics event is logged for every ok reply, before the code
                            // is checked.
                            StatisticsController.getInstance().onEvent("AddIntercomClick", "添加分机次数");
                            if ("0".equals(code)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing the saved inputs and setting bindSucceeded
                                        // stops both onStop and a later restore from bringing back
                                        // this finished attempt.
                                        bindSucceeded = true;
                                        PreferenceUtil.putString(getActivity(), "time", "0");
                                        PreferenceUtil.putString(getActivity(), "phone", "");
                                        PreferenceUtil.putString(getActivity(), "remark", "");
                                        PreferenceUtil.putString(getActivity(), "verycode", "");
                                        onBindSuccess();
                                    }
                                });
                            } else if ("1".equals(code)) {
                                showMsg("子帐号已存在");
                            } else if ("2".equals(code)) {
                                showMsg("分号满额");
                            } else if ("3".equals(code)) {
                                showMsg("验证码错误");
                            }
                        } else {
                            showMsg(responseJson.getReason());
                        }
                        return null;
                    }
                }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Shows a success toast, finishes the host activity and opens CommunityActivity_ with
     * FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in the task, the activities above it
     * are removed.
     */
    protected void onBindSuccess() {
        TipsToast.showWithIcon(getActivity(), "分号添加成功", R.drawable.tips_success);
        getActivity().finish();
        Intent intent = new Intent(getActivity(), CommunityActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Asks for a verification code, sending the picture code from the dialog. Progress is shown
     * after the chain is built and hidden by the last continuation on the UI thread executor,
     * whatever the outcome.
     */
    private void requestRandomCode(String phone, String picCode) {
        uums.getRandomCodeForBind(phone, "1", householdSerial, picCode)
                .onSuccess(new Continuation<GetRandomCodeBean, Void>() {

                    @Override
                    public Void then(Task<GetRandomCodeBean> task) throws Exception {
                        GetRandomCodeBean randomCodeBean = task.getResult();
                        // Throwing turns a non-ok reply into a failed task, so it goes through
                        // REQUEST_FAILED_CONTINUATION instead of this switch.
                        if (!randomCodeBean.ok()) {
                            throw new ResponseException(randomCodeBean.getReason());
                        }
                        // Code 1 starts the countdown. Codes 3 and 9 stop any countdown and
                        // re-enable the button. Code 12 does the same and reloads the picture in
                        // the open dialog. Codes 2, 4 and -1 only show a message and close the
                        // dialog. Any other code does nothing.
                        switch (randomCodeBean.getCodeInt()) {
                            case 1:
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String phone = AppFragment.this.phone;
                                        // The dialog is closed and the timer started only when the
                                        // saved number has at least 11 characters, the same rule
                                        // used for masking.
                                        if (phone != null && phone.length() >= 11) {
                                            LogUtil.i(TAG, "tel : " + phone);
                                            String tel = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                                            hintText.setText(tel);
                                            sendTipsLayout.setVisibility(View.VISIBLE);
                                            DialogHelper.dismiss(graphicsCodeDialog);
                                            // 60 * 1000 = 60000 ms, so the button label counts
                                            // down from about 60 seconds.
                                            startCountDown(60 * 1000);
                                        }
                                    }
                                });
                                break;
                            case 3:
                                showMsg("号码在该房间已开通对讲服务");
                                DialogHelper.dismiss(graphicsCodeDialog);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        remainingMillis = 0;
                                        getCodeButton.setText("获取验证码");
                                        getCodeButton.setEnabled(true);
                                    }
                                });
                                break;
                            case 2:
                                showMsg("号码未在物业登记，无法获取");
                                DialogHelper.dismiss(graphicsCodeDialog);
                                break;
                            case 12:
                                showMsg(getString(R.string.pic_random_code_error));
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        remainingMillis = 0;
                                        getCodeButton.setText("获取验证码");
                                        getCodeButton.setEnabled(true);
                                        // The dialog is left open on code 12 so the user can retry
                                        // with a new picture.
                                        graphicsCodeDialog.downloadPicRandom();
                                    }
                                });
                                break;
                            case 4:
                                showMsg("预留手机号不正确");
                                DialogHelper.dismiss(graphicsCodeDialog);
                                break;
                            case 9:
                                showMsg("子账号个数不能超过9个!");
                                DialogHelper.dismiss(graphicsCodeDialog);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        remainingMillis = 0;
                                        getCodeButton.setText("获取验证码");
                                        getCodeButton.setEnabled(true);
                                    }
                                });
                                break;
                            case -1:
                                showMsg(getString(R.string.msg_outof_limit));
                                DialogHelper.dismiss(graphicsCodeDialog);
                                break;
                        }
                        return null;
                    }
                }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

        showProgress("请稍后…");
    }

    /**
     * Disables the button and replaces any running timer, so only one countdown updates the label.
     * With 35000 ms the label shows 35, 34 and so on once per 1000 ms. remainingMillis records
     * each tick for onStop, and onFinish resets the label and re-enables the button.
     */
    protected void startCountDown(long time) {
        getCodeButton.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This is the value onStop saves, so the saved time can be up to about one tick
                // larger than the true remainder.
                remainingMillis = millisUntilFinished;
                getCodeButton.setText(millisUntilFinished / 1000 + "s重新获取");
            }

            @Override
            public void onFinish() {
                remainingMillis = 0;
                getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * Called by the host before the fragment is used; the value is only read when a request is
     * sent.
     */
    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
        LogUtil.i("AppFragment", "householdSerial = " + householdSerial);
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
        LogUtil.i("AppFragment", "oauthType = " + oauthType);
    }

    public void setPropertyPhone(String propertyPhone) {
        this.propertyPhone = propertyPhone;

    }

    /**
     * Shows the check icon on whichever radio is checked. Checking tenant also clears the family
     * icon directly, and unchecking either radio removes its own icon.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rdoBtn_family:
                if (isChecked) {//属于家庭成员
                    familyRadio.setCompoundDrawables(null, null, checkDrawable, null);
                } else {
                    familyRadio.setCompoundDrawables(null, null, null, null);
                }
                break;
            case R.id.rdoBtn_tenant:
                if (isChecked) {
                    tenantRadio.setCompoundDrawables(null, null, checkDrawable, null);
                    familyRadio.setCompoundDrawables(null, null, null, null);
                } else {
                    tenantRadio.setCompoundDrawables(null, null, null, null);
                }
                break;

        }
    }

    /**
     * The null checks allow calls before onCreateView; in that case only the flag is stored and
     * initViews applies it.
     */
    public void setContentVisible(boolean b) {
        contentVisible = b;
        if (contentVisible) {
            if (contentLayout != null && hintLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.GONE);
            }
        } else {
            if (contentLayout != null && hintLayout != null && tipsText != null) {
                contentLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
                tipsText.setText("  请与物业联系（" + propertyPhone + "）");
            }
        }

    }

    @Override
    public void onStart() {
        LogUtil.i(TAG, "--- onStart ---");
        super.onStart();
    }

    /**
     * Closing the dialog and cancelling the timer here stops later ticks or dialog callbacks from
     * touching this fragment's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogHelper.dismiss(graphicsCodeDialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
