/*
 * Runs the account-and-password login screen and the SMS code flow that verifies a new device. A
 * login tap hides the keyboard, validates the input, checks the agreement box, disables the button
 * and passes the credentials to AppManager.login along with the mustAuth flag. The result arrives
 * through the onEventMainThread handlers, which hide the progress dialog and re-enable the button.
 * A ChangeDeviceEvent with code 3 shows a verification row; its code is fetched by
 * requestVerifyCode, which goes through startAuthCheck, an image-code dialog, sendSmsCode and a
 * 60-second countdown. mustAuth is read in onCreate before initViews runs, and it decides whether
 * loadSavedAccount may log in automatically.
 */
package com.galnovo.tygsmart.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.controller.DialogManager;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.model.ServerConfigManager;
import com.galnovo.tygsmart.network.bean.LoginUser;
import com.galnovo.tygsmart.service.MainService;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.lock.UnlockGesturePasswordActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.ui.widget.SelectedEditText;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.LoadingDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.LoginUserStore;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.event.AccountSwitchEvent;
import com.galnovo.tygsmart.util.event.ChangeDeviceEvent;
import com.galnovo.tygsmart.util.event.ClearInputEvent;
import com.galnovo.tygsmart.util.AppEvents.ErrorEvent;
import com.galnovo.tygsmart.util.event.ItemDeletedEvent;
import com.galnovo.tygsmart.util.event.LoginErrorEvent;
import com.galnovo.tygsmart.util.event.LoginEvent;
import com.galnovo.tygsmart.util.event.ProgressDismissEvent;
import com.galnovo.tygsmart.util.login.callback.LoginFragmentListener;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link AccountLoginFragment#newInstance} factory method to create an instance
 * of this fragment.
 *
 */
@EFragment(R.layout.fragment_account_login)
public class AccountLoginFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "AccountLoginFragment";

    /**
     * Bundle keys written by newInstance and read in onCreate; a non-empty param1 value becomes
     * the prefilled account in initViews.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Request codes handled in onActivityResult. A successful gesture unlock or a successful
     * registration result starts onLoginClick.
     */
    public static final int REQUEST_REGISTER = 102;
    public static final int REQUEST_GESTURE_UNLOCK = 103;

    @ViewById(R.id.iet_password)
    EditText passwordEdit;
    @ViewById(R.id.login)
    Button loginButton;
    @ViewById
    CircleImageView avatarView;
    @ViewById
    Button extraButton;
    @ViewById(R.id.tv_protocol)
    TextView protocolText;
    @ViewById
    CheckBox protocolCheckBox;
    @ViewById
    SelectedEditText accountEdit;
    /**
     * Its visibility also serves as state. While it is VISIBLE, onLoginClick demands a
     * verification code. ChangeDeviceEvent code 3 shows it, and the account watcher hides it
     * again.
     */
    @ViewById(R.id.ll_validate_device)
    LinearLayout validateDeviceLayout;
    @ViewById(R.id.verify_code_edit)
    EditText verifyCodeEdit;
    @ViewById(R.id.get_verify_code)
    Button getCodeButton;
    /**
     * Kept as a field so the dialog's confirm listener and sendSmsCode can read its input and
     * dismiss it.
     */
    GetGraphicsRandomCodeDialog graphicsCodeDialog;
    /**
     * Holds at most one running timer, because startCountdown cancels the previous one. It is also
     * cancelled by resetVerifyState, by onDetach and by a code 0 reply in sendSmsCode.
     */
    CountDownTimer countDownTimer;

    private String param1Value;
    private String param2Value;
    private LoginFragmentListener mListener;

    private CustomDialog oldVersionDialog;
    /**
     * Saved users keyed by account. It is loaded in loadSavedAccount, or on demand in the
     * ItemDeletedEvent handler, and written back whole after a removal.
     */
    private Map<String, LoginUser> savedUsers;
    /**
     * Kept so that a repeated code 3 event replaces the earlier account watcher instead of adding
     * a second one.
     */
    private TextWatcher deviceAccountWatcher;

    /**
     * Taken from the application singleton in the constructor, so MerchantApp.getInstance() must
     * already return the app when the fragment is built.
     */
    UUMS uums;

    public AccountLoginFragment() {
        uums = MerchantApp.getInstance().getUums();
    }

    /**
     * mListener is set only when the host context implements LoginFragmentListener. Otherwise it
     * stays null, which onProtocolAgreed checks before using it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginFragmentListener) {
            mListener = (LoginFragmentListener) context;
        }
    }

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AccountLoginFragment.
     */
    public static AccountLoginFragment_ newInstance(String param1, String param2) {
        // Returns the generated AccountLoginFragment_ subclass, which performs the @ViewById
        // injection and the @Click wiring that this class relies on.
        AccountLoginFragment_ fragment = new AccountLoginFragment_();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Once true, it stays true for the fragment's life. onCreate may set it from the intent, and
     * loadSavedAccount and onLoginClick only ever set it to true. It is passed to AppManager.login
     * in doLogin.
     */
    private boolean mustAuth = false;
    /**
     * Either a true noAutoLoginFlag or a non-empty pendingCode makes loadSavedAccount fill in the
     * fields without starting an automatic login.
     */
    private boolean noAutoLoginFlag = false;
    private String pendingCode = null;
    /**
     * Loaded from the SAVE_PASSWORD preference in loadSavedAccount, with true as the default.
     */
    private boolean savePassword = true;
    private List<String> accountHistory = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.info(TAG, "onCreate");
        // Set before the view exists so that the keyboard does not open on its own when the screen
        // appears.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The current value is the default, so a missing extra leaves mustAuth false, while an
            // explicit true forces online authentication.
            mustAuth = intent.getBooleanExtra("mustAuth", mustAuth);
            LogUtil.info(TAG, "mustAuth:" + mustAuth);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing, so it is not left attached to a window whose
        // fragment has been destroyed.
        if (oldVersionDialog != null && oldVersionDialog.isShowing()) {
            oldVersionDialog.dismiss();
            oldVersionDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @AfterViews
    public void initViews() {
        LogUtil.info(TAG, "init");
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("registed") && intent.getBooleanExtra("registed", false)) {
                accountEdit.setAccount(intent.getStringExtra("ACCOUNT"));
                passwordEdit.setText(intent.getStringExtra("PASSWORD"));
                onLoginClick();
            } else {
                loadSavedAccount();
            }
        }

        if (!TextUtils.isEmpty(param1Value)) {
            accountEdit.setAccount(param1Value);
        }

        // Picking a stored account from the account field copies that user's saved password into
        // the password box.
        accountEdit.setOnAccountSelectListener(new SelectedEditText.AccountSelectListener() {
            @Override
            public void onAccountSelected(LoginUser user) {
                passwordEdit.setText(user.getPassword());
            }
        });
        // The span offsets count characters in this exact string. Range 6–11 covers the first
        // opening bracket and the four-character agreement title, and range 13–18 covers the
        // second one. Changing the text means recomputing both ranges.
        String text = "已阅读并同意《用户协议》、《隐私政策》";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementController.getInstance().showUserAgreement(mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252, 145, 83));
            }
        }, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementController.getInstance().showPrivacyPolicy(mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252, 145, 83));
            }
        }, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spannable);
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpans.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Click(R.id.login)
    public void onLoginClick() {
        if (SessionManager.hasStandaloneVdoorService(getActivity())) {
            LogUtil.info(TAG, "检测到安装了独立版的vdoorservice");
            // The dialog's only button opens the system uninstall screen for the package in the
            // URI. Since the dialog is made non-cancelable, the user cannot leave it any other
            // way.
            DialogInterface.OnClickListener onNo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Uri packageURI = Uri.parse("package:com.ralmenix.vdoor");
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstallIntent);
                }
            };
            oldVersionDialog = DialogHelper.showAlertDialog(getActivity(), "提示", "检测到您安装了旧版本的智能门禁，请先卸载后继续使用",
                    "知道了", onNo, null, null);
            oldVersionDialog.setCancelable(false);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        String account = accountEdit.getAccount().toString();
        String password = passwordEdit.getText().toString();
        String errorMessage = null;
        // InputValidator reports a problem by throwing. Any exception's message becomes the text
        // shown to the user, and the login stops.
        try {
            InputValidator.checkAccount(account);
            InputValidator.checkPassword(password);
            if (validateDeviceLayout.getVisibility() == View.VISIBLE) {
                String verifyCode = verifyCodeEdit.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    errorMessage = "请输入验证码";
                } else {
                    // Stored in a static on UserSession rather than passed to doLogin.
                    UserSession.deviceVerifyCode = verifyCode;
                }
            }
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }
        if (errorMessage != null) {
            showMsg(errorMessage);
            return;
        }
        // A stored last account that differs from the typed one forces online authentication. For
        // example, with "A" stored and "B" typed, mustAuth becomes true. An empty stored value
        // leaves mustAuth as it was.
        String lastAccount = PreferenceUtil.getString(getActivity(), "ACCOUNT", "");
        if (!TextUtils.isEmpty(lastAccount) && !account.equals(lastAccount)) {
            LogUtil.info(TAG, "不允许离线登录");
            mustAuth = true;
        }
        if (!protocolCheckBox.isChecked()) {
            showMsg("同意用户协议后才能登录！");
            return;
        }
        // Re-enabled by the login result handlers, or by the timeout message when progressOnLogin
        // is on.
        loginButton.setEnabled(false);
        doLogin(account, password);
    }

    @Click
    public void onFindPasswordClick() {
        ServerConfigDAO dao = ServerConfigDAO.getInstance(getActivity());
        if (dao.needsRefresh()) {
            ServerConfigManager.getInstance(getActivity()).downloadServerConfig().continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    if (!task.isFaulted()) {
                        navigateToFindPassword();
                    }
                    return null;
                }
            });
        } else {
            navigateToFindPassword();
        }
    }

    @Click(R.id.get_verify_code)
    void onVerifyCodeClick(View view) {
        if (view.getId() == R.id.get_verify_code) {
            requestVerifyCode();
        }
    }

    /**
     * Decides between three paths. If the service is already authenticated, the saved credentials
     * go straight to AppManager. Otherwise the fields are filled, and an automatic login is
     * attempted when allowed. mustAuth is forced true when no account is stored or AUTO_LOGIN is
     * off; for example, AUTO_LOGIN=false skips AppSettings.autoLogin entirely.
     */
    public void loadSavedAccount() {
        savePassword = PreferenceUtil.getBoolean(getActivity(), "SAVE_PASSWORD", true);
        LogUtil.info(TAG, "isSavePassword:" + savePassword);

        boolean autoLogin = PreferenceUtil.getBoolean(getActivity(), "AUTO_LOGIN", false);
        LogUtil.info(TAG, "autoLogin:" + autoLogin);

        String lastAccount = PreferenceUtil.getString(getActivity(), "ACCOUNT", "");
        if (TextUtils.isEmpty(lastAccount) || !autoLogin) {
            LogUtil.info(TAG, "不允许离线登录");
            mustAuth = true;
        }

        String account = PreferenceUtil.getString(getActivity(), "ACCOUNT", "");
        String pwd = PreferenceUtil.getString(getActivity(), "PASSWORD", "");
        // If the service already holds an authenticated session, the saved credentials are sent
        // straight to AppManager. True goes in the same position where doLogin passes mustAuth.
        // The gesture flag makes the gesture check happen even on this path.
        if (MainService.isAuthenticated()) {
            if (AppSettings.getInstance().isGesturePasswordEnabled()) {
                LogUtil.info(TAG, "强制进行手势密码验证");
                AppSettings.getInstance().forceGestureVerify();
            }
            AppManager.getInstance().login(mContext, account, pwd, true);
        } else {
            // Fills the account picker's data and the input fields. The avatar URL is stored under
            // a key made of "USER_AVATAR_URL" followed by the account, with a placeholder shown
            // when it is missing.
            savedUsers = LoginUserStore.loadUsers(getActivity());
            accountEdit.setAccount(account);
            passwordEdit.setText(pwd);

            ImageLoader.loadImage(PreferenceUtil.getString(getActivity(), "USER_AVATAR_URL" + account, ""),
                    avatarView, R.drawable.avatar_placeholder, getActivity());
            // An automatic login needs both flags to be clear and mustAuth to be false. With
            // gesture passwords enabled, the gesture screen opens, and an OK result comes back
            // through onActivityResult as onLoginClick using the fields filled above.
            if (!(noAutoLoginFlag || !TextUtils.isEmpty(pendingCode))) {
                if (!mustAuth) {
                    LogUtil.info(TAG, "自动登录");
                    AppSettings.getInstance().autoLogin();
                    if (autoLogin && AppSettings.getInstance().isGesturePasswordEnabled()) {
                        LogUtil.info(TAG, "检验手势密码");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UnlockGesturePasswordActivity.class);
                        getActivity().startActivityForResult(intent, REQUEST_GESTURE_UNLOCK);
                    }
                }
            } else {
                LogUtil.verbose("dddd", "ddddd");
            }
        }
    }

    /**
     * When progressOnLogin is set, shows the progress dialog and posts message 1 to fire after
     * 5000 ms; a LoginEvent that arrives first removes it. Without the flag, the button can only
     * be re-enabled by an event handler.
     */
    private void doLogin(String account, String password) {
        LogUtil.info(TAG, "doLogin()");
        if (progressOnLogin) {
            showProgress("登录中……");
            loginTimeoutHandler.sendEmptyMessageDelayed(1, 5*1000);
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
            AppManager.getInstance().login(mContext, account, password, mustAuth);
        else
            AppManager.getInstance().login(mContext, account, password, mustAuth);
    }

    /**
     * what == 1 is the only message used. It is the login timeout posted by doLogin.
     */
    private Handler loginTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // Restores the screen as if the login had failed. Nothing here cancels the request
                // already handed to AppManager.
                loginButton.setEnabled(true);
                hidProgress();
                TipsToast.showTips(mContext, "登录失败，请稍后再试！", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Ignores the event once the activity is gone or finishing. Of all the event handlers, this is
     * the only one that removes the pending timeout message.
     */
    public void onEventMainThread(LoginEvent event) {
        LogUtil.debug(TAG, "--onEventMainThread()--");

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hidProgress();
        loginTimeoutHandler.removeMessages(1);
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Code -1 only logs; code 4 reports a wrong verification code; code 3 shows the verification
     * row and starts watching the account field.
     */
    public void onEventMainThread(ChangeDeviceEvent event) {
        LogUtil.debug(TAG, "--- ChangeDevice ---");
        hidProgress();
        loginButton.setEnabled(true);
        switch (event.getCode()) {
            case -1:
                LogUtil.error(TAG, "登录失败");
                break;

            case 3:
                validateDeviceLayout.setVisibility(View.VISIBLE);
                // The account is captured at the time of the event. Any later edit that empties
                // the field or changes it to different text hides the row again. For example,
                // editing "13800000000" to "1380000000" hides it, so onLoginClick stops asking for
                // a code.
                String currentAccount = accountEdit.getAccount();
                EditText accountView = accountEdit.getEditText();
                if (deviceAccountWatcher != null) {
                    accountView.removeTextChangedListener(deviceAccountWatcher);
                }
                accountView.addTextChangedListener(deviceAccountWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() > 0) {
                            if (!s.toString().equals(currentAccount)) {
                                validateDeviceLayout.setVisibility(View.GONE);
                            }
                        } else {
                            validateDeviceLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;

            case 4:
                showMsg("验证码错误");
                break;

            default:
                break;
        }
    }

    /**
     * Cancels the countdown, clears the typed code and restores the send button to its idle look.
     */
    public void onEventMainThread(ClearInputEvent event) {
        resetVerifyState();
        hidProgress();
        loginButton.setEnabled(true);
    }

    public void onEventMainThread(LoginErrorEvent event) {
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
        hidProgress();
    }

    public void onEventMainThread(ErrorEvent event) {
        loginButton.setEnabled(true);
        hidProgress();
    }

    /**
     * Fills the form for the switched account. The password is read from LoginUserStore.getUser
     * without a null check, so a user must exist for that account.
     */
    public void onEventMainThread(AccountSwitchEvent event) {
        hidProgress();
        loginButton.setEnabled(true);

        accountEdit.setAccount(event.getAccount());
        LoginUser user = LoginUserStore.getUser(getActivity(), event.getAccount());
        passwordEdit.setText(user.getPassword());
        ImageLoader.loadImage(PreferenceUtil.getString(getActivity(), "USER_AVATAR_URL" + event.getAccount(), ""), avatarView, R.drawable.avatar_placeholder, getActivity());
    }

    public void onEventMainThread(ItemDeletedEvent event) {
        hidProgress();
        loginButton.setEnabled(true);

        // Removes the account from the map loaded in loadSavedAccount, or loaded here if it was not
        // loaded yet, and writes the whole map back.
        if (savedUsers == null) {
            savedUsers = LoginUserStore.loadUsers(getActivity());
        }
        savedUsers.remove(event.getAccount());
        LoginUserStore.saveUsers(getActivity(), savedUsers);
    }

    public void onEventMainThread(ProgressDismissEvent event) {
        hidProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes, then dispatches on the request code.
        LogUtil.info(TAG, "onActivityResult " + requestCode + "　result " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // OK from the gesture screen starts a login with whatever the fields already hold.
            case REQUEST_GESTURE_UNLOCK:
                if (resultCode == Activity.RESULT_OK) {
                    onLoginClick();
                }
                break;

            case REQUEST_REGISTER:
                // Registration returns the new credentials in ACCOUNT and PASSWORD. They are
                // filled in and a login starts at once.
                if (resultCode == Activity.RESULT_OK) {
                    accountEdit.setAccount(data.getStringExtra("ACCOUNT"));
                    passwordEdit.setText(data.getStringExtra("PASSWORD"));
                    onLoginClick();
                }
                break;

            // 99 is handled as a literal here.
            case 99:
                // Logs each returned path with a position that starts at 1; two paths log
                // positions 1 and 2.
                if (resultCode == Activity.RESULT_OK) {
                    int i = 0;
                    Iterator<String> it = data
                            .getStringArrayListExtra("ImageBrower_intent_key_result")
                            .iterator();
                    while (it.hasNext()) {
                        int i2 = i + 1;
                        LogUtil.debug(TAG, "位置" + i2 + "路径=" + it.next());
                        i = i2;
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtil.putBoolean(getActivity(), "SAVE_PASSWORD", isChecked);
    }

    @Override
    protected CustomDateDialog showDateDialog(String title, CustomDateDialog.DateSetListener dateSetListener, int year, int month, int day) {
        return DialogHelper.showDateDialog(getActivity(), "全部时间", dateSetListener, year, month, day);
    }


    /**
     * The typed account is passed as "phone" only when checkPhone does not throw; an invalid
     * number opens the register screen empty. The host activity finishes right after starting it.
     */
    public void navigateToRegister() {
        Intent intent = new Intent(getActivity(), RegisterUserActivity_.class);
        try {
            String phone = accountEdit.getAccount().toString();
            InputValidator.checkPhone(accountEdit.getAccount().toString());
            intent.putExtra("phone", phone);
        } catch (Exception e) {
        }
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Passes the typed account along so the find-password screen can start from it.
     */
    public void navigateToFindPassword() {
        Intent intent = new Intent(getActivity(), FindPasswordActivity_.class);
        intent.putExtra("ACCOUNT", accountEdit.getAccount().toString());
        getActivity().startActivity(intent);
    }

    /**
     * Shared by showProgress, hidProgress and onDestroy; at most one dialog is referenced at a
     * time.
     */
    LoadingDialog progressDialog;

    @Override
    public void showProgress(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(getActivity(), message);
        progressDialog.setCancelable(true);
        try {
            progressDialog.show();
        } catch (Exception e) {
            LogUtil.info(TAG, e.getMessage());
        }
    }

    @Override
    public void hidProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * False by default. doLogin then shows no progress and posts no timeout unless
     * setProgressOnLogin(true) was called first.
     */
    private boolean progressOnLogin;

    public void setProgressOnLogin(boolean progressOnLogin) {
        this.progressOnLogin = progressOnLogin;
    }

    /**
     * 获取验证码
     */
    public void requestVerifyCode() {
        if (isFastDoubleClick()) {
            // 防止重复点击
            return;
        }
        String account = "" + accountEdit.getAccount();
        if (TextUtils.isEmpty(account)) {
            showMsg("请输入手机号！！！");
            return;
        }
        try {
            InputValidator.checkPhone(account);
        } catch (Exception e) {
            showMsg(e.getMessage());
            return;
        }
        startAuthCheck(account);
    }

    private void startAuthCheck(final String account) {
        // onStart shows progress and finish hides it. A successful check supplies the image URL
        // for the code dialog, and a failure shows only a network toast.
        uums.checkAuth(account, new UUMS.IAuthCodeCheck() {

            @Override
            public void onStart() {
                showProgress("加载中…");
            }

            @Override
            public void onSuccess(String url) {
                showGraphicsCodeDialog(url, account);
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

    private void showGraphicsCodeDialog(String url, final String account) {
        // The confirm button ignores an empty entry and leaves the dialog open. Otherwise it sends
        // the SMS request with the typed image code.
        graphicsCodeDialog = showGetGraphicsRandomCodeDialog(mContext, url, account, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (graphicsCodeDialog == null || TextUtils.isEmpty(graphicsCodeDialog.getInputCode())) {
                    LogUtil.verbose(TAG, "图形对话框：图形验证码获取为空");
                    return;
                }
                sendSmsCode(account, graphicsCodeDialog.getInputCode());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Any ok() reply starts the countdown before the code is examined. Code 1 closes the dialog
     * and confirms. Code -1 closes it with the limit message. Code 0 shows the reason and undoes
     * the countdown. Code 2 refreshes the image code and keeps the dialog open. Code 3 reports the
     * daily limit. For example, code 2 still leaves the button disabled for 60 seconds.
     */
    private void sendSmsCode(String account, String code) {
        uums.getRandomCodeForSmsLogin(account, code)
                .onSuccess(new Continuation<ResponseJson, Void>() {
                    @Override
                    public Void then(Task<ResponseJson> task) throws Exception {
                        ResponseJson response = task.getResult();
                        int code = response.getCodeInt();
                        if (response.ok()) {
                            startCountdown();
                            if (code == 1) {
                                DialogManager.dismissDialog(graphicsCodeDialog);
                                LogUtil.verbose(TAG, "获取验证码成功");
                                showMsg("验证码发送成功");
                                return null;
                            } else if (code == -1) {
                                showMsg(getString(R.string.msg_outof_limit));
                                DialogManager.dismissDialog(graphicsCodeDialog);
                                return null;
                            } else if (code == 0) {
                                DialogManager.dismissDialog(graphicsCodeDialog);
                                showMsg(response.getReason());
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                getCodeButton.setText(getString(R.string.text_send_code));
                                getCodeButton.setEnabled(true);
                                getCodeButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
                                return null;
                            } else if (code == 2) {
                                GetGraphicsRandomCodeDialog.refreshCode();
                                showMsg("验证码不正确");
                                return null;
                            } else if (code == 3) {
                                showMsg("同一号码当天发送次数超过限制（5次）");
                                return null;
                            }
                        }
                        // Reached when the reply is not ok() or its code is not one of the five
                        // handled. The exception faults the task so the continuations below can
                        // react.
                        throw new ResponseException(response.getReason());
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // A task that is still faulted at this step means no SMS was confirmed, so
                        // the send button returns to its idle text, color and enabled state.
                        if (task.isFaulted()) {
                            getCodeButton.setText(getString(R.string.text_send_code));
                            getCodeButton.setEnabled(true);
                            getCodeButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 开启发送验证码计时
     */
    @UiThread
    protected void startCountdown() {
        getCodeButton.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setTextColor(getResources().getColor(R.color.textColor_A5));
                long seconds = millisUntilFinished / 1000;
                getCodeButton.setText(seconds + "s重新获取");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText(getString(R.string.text_send_code));
                getCodeButton.setEnabled(true);
                getCodeButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
            }
        }.start();
    }

    @Click(R.id.verification_protocol)
    public void onProtocolAgreed() {
        if (!protocolCheckBox.isChecked()) {
            showMsg("同意用户协议后才能登录！");
            return;
        }
        if (mListener != null) {
            mListener.onVerificationLoginRequested();
        }
    }

    /**
     * 重置验证码状态
     */
    private void resetVerifyState() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        verifyCodeEdit.setText("");
        resetSendCodeButton();
    }

    /**
     * Sets the same three idle-state properties that sendSmsCode and the countdown's onFinish set.
     */
    private void resetSendCodeButton() {
        getCodeButton.setText(getString(R.string.text_send_code));
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
    }
}
