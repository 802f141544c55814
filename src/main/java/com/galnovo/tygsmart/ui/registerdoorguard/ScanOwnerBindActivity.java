/*
 * Lets an owner link a household, received as a Serializable extra "intent_key_data", to a phone
 * number and name using a server-issued verification code. Getting a code has three steps: a UUMS
 * auth check returns a picture-code URL, a dialog shows that picture, and the code the user types
 * there goes to getRandomCodeForBind. Confirming sends household serial, name, phone and code to
 * bindRoomsQrcCode. A server reply that is not ok is thrown as a ResponseException, so it follows
 * the same failure path as a network error. A 60-second resend lockout drives the code button, and
 * onStop and restoreSavedState carry it across stops through preferences keyed "owner_qr_bind_*".
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
import com.galnovo.tygsmart.model.bean.ValidQrcHouseholdInfoBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.dialog.LoadingDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_scan_owner_bind)
public class ScanOwnerBindActivity extends BaseInjectActivity {

    public static final int MAX_VERIFY_ATTEMPTS = 5;
    /**
     * Lockout length in milliseconds, used after a successful code request; the button label
     * counts it down in whole seconds.
     */
    public static final int RESEND_DELAY_MS = 60000;
    @ViewById(R.id.iv_hint)
    ImageView hintIcon;
    @ViewById(R.id.tv_hint)
    TextView hintText;
    @ViewById(R.id.ll_hint)
    LinearLayout hintLayout;
    @ViewById(R.id.tv_phone)
    TextView phoneLabel;
    @ViewById(R.id.et_phone)
    EditText phoneInput;
    @ViewById(R.id.et_name)
    EditText nameInput;
    @ViewById(R.id.et_verify_code)
    EditText verifyCodeInput;
    @ViewById(R.id.tv_address)
    TextView addressText;
    @ViewById(R.id.btn_get_verify_code_num)
    Button getCodeButton;
    @ViewById(R.id.btn_ok)
    Button okButton;
    Button extraButton;

    /**
     * At most one timer runs at a time: startCountDown cancels the old one before replacing it,
     * and onDestroy cancels whatever is left. The same instance is also passed to
     * handleRandomCodeResult.
     */
    CountDownTimer codeCountDown;

    private final String logTag = getClass().getSimpleName();
    UUMS uumsClient = MerchantApp.getInstance().getUums();
    GetGraphicsRandomCodeDialog graphicsCodeDialog;
    LoadingDialog progressDialog = null;
    /**
     * Null when the launching intent has no "intent_key_data" extra; in that case
     * fillHouseholdInfo leaves the fields as laid out, and the saved serial is compared against
     * "".
     */
    ValidQrcHouseholdInfoBean.ValidQrcHouseholdInfo householdInfo = null;
    /**
     * Holds the latest millisUntilFinished from the running timer and is set to 0 in onFinish;
     * onStop decides from it whether to persist the form.
     */
    private long countDownRemaining;

    /**
     * Order matters: the intent is read before the fields are filled, and the fields are filled
     * before the restore, so saved values overwrite the household's own contact and name.
     */
    @AfterViews
    public void restoreSavedState() {
        setCustomTitle("关联住房");
        readIntentExtras();
        fillHouseholdInfo();
        // restore sp data
        String savedTime = PreferenceUtil.getString(this, "owner_qr_bind_time", "0");
        // "0" means no lockout was pending at the last stop, so the fields keep the intent data.
        if (!"0".equals(savedTime)) {
            String savedHouseSerial = PreferenceUtil.getString(this, "owner_qr_bind_serial", "");
            // Saved state from a different household is ignored, so one household's phone, code
            // and lockout never appear on another's screen.
            if (!savedHouseSerial.equals(householdInfo == null ? "" : householdInfo.getHouseholdSerial())) {
                return;
            }
            String savedLastTime = PreferenceUtil.getString(this, "owner_qr_bind_lastTime", "0");
            long timeDuration = Long.parseLong(savedTime);
            long lastTime = Long.parseLong(savedLastTime);
            long currentTime = System.currentTimeMillis();
            long duration = currentTime - lastTime;
            // Example: 45000 ms were left at the last stop, which was 10000 ms ago; 10000 < 45000,
            // so the form is refilled and a 35000 ms countdown resumes. If 50000 ms had passed,
            // nothing is restored.
            if (duration < timeDuration) {
                String address = PreferenceUtil.getString(this, "owner_qr_bind_addr", "");
                String phone = PreferenceUtil.getString(this, "owner_qr_bind_phone", "");
                String code = PreferenceUtil.getString(this, "owner_qr_bind_code", "");
                String name = PreferenceUtil.getString(this, "owner_qr_bind_name", "");
                addressText.setText(address);
                phoneInput.setText(phone);
                verifyCodeInput.setText(code);
                nameInput.setText(name);
                startCountDown(timeDuration - duration);
            }
        }
    }


    /**
     * Each stop writes lastTime, and the form is written only while a countdown is pending;
     * otherwise the time is reset to "0" and the other keys keep stale values, which restore never
     * reads.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Saves only while countdown time remains; otherwise the stored time is cleared to "0".
        if (countDownRemaining > 0) {
            PreferenceUtil.putString(this, "owner_qr_bind_time", countDownRemaining + "");
            PreferenceUtil.putString(this, "owner_qr_bind_serial", householdInfo == null ? "" : householdInfo.getHouseholdSerial());
            PreferenceUtil.putString(this, "owner_qr_bind_phone", phoneInput.getText().toString());
            PreferenceUtil.putString(this, "owner_qr_bind_code", verifyCodeInput.getText().toString());
            PreferenceUtil.putString(this, "owner_qr_bind_addr", addressText.getText().toString());
            PreferenceUtil.putString(this, "owner_qr_bind_name", nameInput.getText().toString());
        } else {
            PreferenceUtil.putString(this, "owner_qr_bind_time", "0");
        }
        // Written on every stop, so restore measures elapsed time from the latest stop.
        PreferenceUtil.putString(this, "owner_qr_bind_lastTime", System.currentTimeMillis() + "");
    }

    /**
     * Non-positive durations do nothing; a positive one shows the hint text and keeps the code
     * button disabled until onFinish re-enables it.
     */
    private void startCountDown(long timeDuration) {
        if (timeDuration > 0) {
            hintText.setVisibility(View.VISIBLE);
            getCodeButton.setEnabled(false);
            if (codeCountDown != null) {
                codeCountDown.cancel();
            }
            codeCountDown = new CountDownTimer(timeDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownRemaining = millisUntilFinished;
                    // Integer division truncates, so 59400 ms left shows as "59s".
                    getCodeButton.setText(millisUntilFinished / 1000 + "s重新获取");
                }

                @Override
                public void onFinish() {
                    countDownRemaining = 0;
                    getCodeButton.setText(getString(R.string.get_verify_code));
                    getCodeButton.setEnabled(true);
                }
            };
            codeCountDown.start();
        }
    }

    /**
     * Each non-empty value gets its cursor moved to the end, so typing appends to the prefilled
     * text.
     */
    private void fillHouseholdInfo() {
        if (householdInfo == null) {
            return;
        }
        phoneInput.setText(householdInfo.getHouseholdContact());
        if (!TextUtils.isEmpty(householdInfo.getHouseholdContact())) {
            phoneInput.setSelection(householdInfo.getHouseholdContact().length());
        }
        nameInput.setText(householdInfo.getHouseholdName());
        if (!TextUtils.isEmpty(householdInfo.getHouseholdName())) {
            nameInput.setSelection(householdInfo.getHouseholdName().length());
        }
        addressText.setText(householdInfo.getHouseholdAddress());
    }

    private void readIntentExtras() {
        householdInfo =
                (ValidQrcHouseholdInfoBean.ValidQrcHouseholdInfo) getIntent().getSerializableExtra("intent_key_data");
    }

    /**
     * Guards run in order: fast double click, missing household serial, then name and phone. Only
     * after all pass does the auth check start the picture-code dialog flow.
     */
    @Click(R.id.btn_get_verify_code_num)
    void onGetCodeClick() {
        if (isFastDoubleClick()) {
            return;
        }
        String householdSerial = householdInfo.getHouseholdSerial();
        if (TextUtils.isEmpty(householdSerial)) {
            ActivityResultController.showHint(mContext, "房间序列号缺省，无法获取验证码",
                    hintLayout, hintIcon, hintText);
            return;
        }
        String phone = phoneInput.getText().toString();
        String name = nameInput.getText().toString();
        String hint = validateInput(name, phone);
        if (hint != null) {
            ActivityResultController.showHint(mContext, hint, hintLayout, hintIcon, hintText);
            return;
        }
        uumsClient.checkAuth(phone, new UUMS.IAuthCodeCheck() {
            @Override
            public void onStart() {
                showProgress("加载中…");
            }

            // The dialog is kept in graphicsCodeDialog so requestCode can read the typed picture
            // code, and so a later reply can close it or reload its picture.
            @Override
            public void onSuccess(String imgUrl) {
                // 显示获取验证码对话框
                graphicsCodeDialog = showGetGraphicsRandomCodeDialog(mContext, imgUrl, phone, false,
                        (dialog, which) -> requestCode(phone, householdSerial, dialog, which),
                        (dialog, which) -> dismissDialog(dialog, which));
            }

            // With no dialog or an empty picture code, the attempt is only logged and no request
            // is sent.
            private void requestCode(String phone, String householdSerial, DialogInterface dialog, int which) {
                // 发送获取验证码请求
                String picCode;
                if (graphicsCodeDialog == null || TextUtils.isEmpty(
                        picCode = graphicsCodeDialog.getGraphicsRandomCode())) {
                    LogUtil.log(logTag, "图形对话框：图形验证码获取为空");
                    return;
                }
                requestRandomCode(phone, picCode, "4", householdSerial);
            }

            private void dismissDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void onFailute() {
                Toast.makeText(mContext, "似乎已断开与互联网的连接…", Toast.LENGTH_SHORT).show();
            }

            // The progress shown in onStart is hidden here.
            @Override
            public void finish() {
                hidProgress();
            }
        });
    }

    /**
     * Checks run in the order serial, name and phone, then verify code, and the first failure's
     * message goes to the hint bar. No request is sent until every check passes.
     */
    @Click(R.id.btn_ok)
    void onBindClick() {
        String householdSerial = householdInfo.getHouseholdSerial();
        if (TextUtils.isEmpty(householdSerial)) {
            ActivityResultController.showHint(mContext, "房间序列号缺省，无法获取验证码",
                    hintLayout, hintIcon, hintText);
            return;
        }
        String phone = phoneInput.getText().toString();
        String name = nameInput.getText().toString();
        String code = verifyCodeInput.getText().toString();
        // 1、校验输入框
        String tips = validateInput(name, phone);
        if (tips != null) {
            ActivityResultController.showHint(mContext, tips, hintLayout, hintIcon, hintText);
            return;
        }
        try {
            //2、校验验证码
            InputValidator.checkRequired(getString(R.string.verify_code), code);
            tips = null;
        } catch (Exception e) {
            tips = e.getMessage();
        }
        if (tips != null) {
            ActivityResultController.showHint(mContext, tips, hintLayout, hintIcon, hintText);
            return;
        }
        // 3、请求绑定二维码业主关联住房
        uumsClient
                .bindRoomsQrcCode(householdSerial, name, phone, code)
                .onSuccess(task -> {
                    ResponseJson response = task.getResult();
                    if (!response.ok()) {
                        throw new ResponseException(response.getReason());
                    }
                    // On success, the server's numeric code decides which hint is displayed.
                    ActivityResultController.showCodeHint(mContext, response.getCodeInt(), hintLayout, hintIcon, hintText);
                    return null;
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(task -> {
                    // continueWith runs after both success and failure, so the progress dialog is
                    // hidden on every outcome.
                    hidProgress();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
        // The request is asynchronous and its continuations run later on the UI executor, so
        // showing progress after starting it still comes before hidProgress.
        showProgress("请稍后…");
    }

    /**
     * Returns null when both inputs are acceptable; otherwise it returns the first message. An
     * empty name is reported before a bad phone, so empty name plus bad phone yields the name
     * message.
     */
    private String validateInput(String name, String phone) {
        // 1、检查输入框
        if (TextUtils.isEmpty(name)) {
            return "业主姓名不能为空";
        }
        try {
            InputValidator.checkPhone(phone);
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Cancelling the timer here stops further ticks from writing to the button after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogHelper.dismiss(graphicsCodeDialog);
        if (codeCountDown != null) {
            codeCountDown.cancel();
        }
    }

    /**
     * After the shared result handling, the reply's code picks the dialog follow-up; progress is
     * hidden on success and failure alike.
     */
    private void requestRandomCode(String phone, String picCode, String usage, String householdSerial) {
        uumsClient.getRandomCodeForBind(phone, usage, householdSerial, picCode)
                .onSuccess(task -> {
                    GetRandomCodeBean randomCodeBean = task.getResult();
                    if (!randomCodeBean.ok()) {
                        throw new ResponseException(randomCodeBean.getReason());
                    }
                    //“正常”情况的处理
                    ActivityResultController.handleRandomCodeResult(ScanOwnerBindActivity.this, randomCodeBean,
                            true,
                            null, 0,
                            hintLayout, hintIcon, hintText,
                            okButton, getCodeButton, codeCountDown);
                    //成功获取验证码时，关闭图形验证码对话框
                    if (12 != randomCodeBean.getCodeInt()) {
                        // Every code except 12 closes the picture dialog; of those, every code but
                        // 2 also starts the RESEND_DELAY_MS lockout.
                        DialogHelper.dismiss(graphicsCodeDialog);
                        //成功获取验证码后开始计时
                        if (2 != randomCodeBean.getCodeInt()) {
                            startCountDown(RESEND_DELAY_MS);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.pic_random_code_error, Toast.LENGTH_LONG).show();
                        // Code 12 keeps the dialog open and fetches a fresh picture so the user
                        // can retry.
                        graphicsCodeDialog.downloadPicRandom();
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(task -> {
                    hidProgress();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
        showProgress("请稍后…");
    }
}
