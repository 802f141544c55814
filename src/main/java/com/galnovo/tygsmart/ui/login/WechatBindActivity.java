/*
 * Links a WeChat login to a phone number. launch passes the WeChat access_token and openid as
 * extras; the user enters a phone number and SMS code, and the presenter sends them with those
 * extras to bind the accounts. The phone field is prefilled from the saved ACCOUNT preference. The
 * presenter drives the screen through the BindView callbacks, which show or dismiss a captcha
 * dialog, update the get-code button and open the bind page. A LoginEvent received while the page
 * is resumed makes AgreementController open page 2.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.wechat.WechatBindApi;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.presenter.wechat.BindPresenterImpl;
import com.galnovo.tygsmart.datasource.wechat.BindDataSource;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.SelectedByBindEditText;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

/**
 * 微信账号绑定页面
 */

public class WechatBindActivity extends AbstractHoriActivity implements WechatBindApi.BindView {

    private static final String logTag = WechatBindActivity.class.getSimpleName();

    static public void launch(Context context, String access_token, String openid) {
        final Intent intent = new Intent(context, WechatBindActivity.class);
        intent.putExtra("access_token", access_token);
        intent.putExtra("openid", openid);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows callers to start this from a non-Activity context, which
     * Android requires for such starts.
     */
    static public void launchWithNewTask(Context context, String access_token, String openid) {
        final Intent intent = new Intent(context, WechatBindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("access_token", access_token);
        intent.putExtra("openid", openid);
        context.startActivity(intent);
    }

    private SelectedByBindEditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private Button confirmButton;

    private WechatBindApi.BindPresenter presenter;
    private GetGraphicsRandomCodeDialog captchaDialog;
    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Kept in the typed field so the click handlers can call the bind-specific presenter
        // methods; the same object is returned to the base class.
        presenter = new BindPresenterImpl(this, new BindDataSource(this));
        return presenter;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activty_wechat_bind;
    }

    @Override
    public String getTitleText() {
        return "绑定手机号";
    }

    @Override
    protected void initContentViews() {
        phoneInput = (SelectedByBindEditText) findViewById(R.id.rl_bind_tel_select);
        codeInput = (EditText) findViewById(R.id.edit_tel_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_tel_code);
        confirmButton = (Button) findViewById(R.id.btn_sure_code);

        String account = PreferenceUtil.getString(this, "ACCOUNT", "");
        phoneInput.setPhone(account);
        // Moves the cursor to the end of a prefilled number; with an empty saved account the
        // selection is left unchanged.
        if (!TextUtils.isEmpty(account))
            phoneInput.getInput().setSelection(account.length());

        getCodeButton.setOnClickListener(view -> onGetCodeClicked(view));
        confirmButton.setOnClickListener(view -> onNavClick(view));
    }

    @Override
    protected void initData() {

    }

    private void onGetCodeClicked(View view) {
        final String phoneNum = phoneInput.getPhone();
        presenter.requestSmsCode(phoneNum);
    }

    private void onNavClick(View view) {
        final String phoneNum = phoneInput.getPhone();
        final String smsCode = codeInput.getText().toString();
        // The WeChat identifiers come from the launch extras; getStringExtra yields null for any
        // extra that was not supplied, and that null is passed on.
        presenter.bindWechat(getIntent().getStringExtra("access_token"), getIntent().getStringExtra("openid"), phoneNum, smsCode);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Registered on resume and unregistered on pause, so LoginEvent posts are delivered only
        // while the page is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(com.galnovo.tygsmart.util.event.LoginEvent e) {
        // The onEventMainThread name makes EventBus deliver on the main thread; the event's
        // contents are not read.
        AgreementController.getInstance().openPage(2);
    }

    @Override
    public void showCaptchaDialog(String picBase64, String picRandomKey) {
        // The confirm listener reads the code from the captchaDialog field; a null dialog or an
        // empty code is logged and nothing is sent. Confirm leaves the dialog open, while cancel
        // and dismissCaptchaDialog close it.
        captchaDialog = DialogHelper.showGraphicsCodeDialog(this, picBase64, picRandomKey, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (captchaDialog == null
                                || TextUtils.isEmpty(captchaDialog.getCode())) {
                            LogUtil.error(logTag, "图形对话框：图形验证码获取为空");
                        } else {
                            // picRandomKey, captured from this call, is sent along with the typed
                            // code.
                            presenter.requestSmsCodeWithCaptcha(picRandomKey, captchaDialog.getCode());
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onPageDestroy() {
        // Hides any progress indicator before the base class tears the page down.
        hideProgress();
        super.onPageDestroy();
    }

    @Override
    public void dismissCaptchaDialog() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
    }

    @Override
    public void setGetCodeButtonState(boolean enabled, String text) {
        // The enabled state is written only when it changes; the text is set on every call.
        if (getCodeButton.isEnabled() != enabled)
            getCodeButton.setEnabled(enabled);
        getCodeButton.setText(text);
    }

    @Override
    public void openBindPage(String accountName, String accessToken, String openId, String unionId, boolean isBind, boolean isSetPwd) {
        // Forwards the account and WeChat identifiers with true as the last argument; isBind and
        // isSetPwd are not passed on.
        AppManager.getInstance().startBindPage(this, accountName, accessToken, openId, unionId, true);
    }
}
