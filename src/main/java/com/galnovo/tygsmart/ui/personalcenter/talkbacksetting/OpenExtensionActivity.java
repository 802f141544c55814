/*
 * Lets a user enter a mobile number, request a verification code for it, and then bind that number
 * as a sub-account through UUMS. Both buttons share onActionClick, which first validates the
 * number into phone and then branches. The code button calls requestVerifyCode, whose success
 * starts a 60-second countdown and shows the masked number. The commit button reads verifyCode and
 * calls submitBind, and after a successful bind, dismissing the alert closes the screen. The
 * countDownTimer field is shared by startCountdown and onDestroy, so at most one timer runs and
 * none outlives the activity.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_openextension)
public class OpenExtensionActivity extends BaseInjectActivity {

	private static final String TAG = "OpenExtensionActivity";

	@ViewById(R.id.edtTxt_tel)
	EditText telEdit;
	@ViewById(R.id.edtTxt_code)
	EditText codeEdit;
	@ViewById(R.id.ll_sendTips)
	LinearLayout sendTipsLayout;
	@ViewById(R.id.tv_hint)
	TextView hintText;
	@ViewById(R.id.btn_getcode)
	Button getCodeButton;

	/**
	 * Set only after validateMobile accepts the text, so later steps always see the last number
	 * that passed the check.
	 */
	private String phone;
	private String verifyCode;

	UUMS uums = MerchantApp.getInstance().getUums();
	CountDownTimer countDownTimer;

	@AfterViews
	void setupViews() {

		setCustomTitle("添加移动客户端");
	}

	@Click({ R.id.btn_getcode, R.id.btn_commit })
	void onActionClick(View v) {
		// Both buttons pass this phone check first; an empty or rejected number shows a message
		// and stops either action.
		if (InputValidator.isNotEmpty(telEdit.getText())) {
			String tel = telEdit.getText().toString();
			try {
				InputValidator.validateMobile(tel);
				phone = tel;
			} catch (Exception e) {
				showMsg(e.getMessage());
				return;
			}
		} else {
			showMsg("请输入手机号！！！");
			return;
		}
		switch (v.getId()) {
		case R.id.btn_getcode:
			// Hides the tip left from an earlier send; startCountdown shows it again only once the
			// new request succeeds.
			sendTipsLayout.setVisibility(View.INVISIBLE);
			requestVerifyCode();
			break;
		case R.id.btn_commit:
			if (InputValidator.isNotEmpty(codeEdit.getText())) {
				verifyCode = codeEdit.getText().toString();
			} else {
				showMsg("请输入验证码！！！");
				return;
			}
			showProgress("数据加载中，请稍候......");
			submitBind();
			break;
		}
	}

	private void submitBind() {
		// The continuation maps the server code: "0" shows the success dialog, and "1" to "3" show
		// their own messages. A reply that is not ok shows its reason, and a faulted task skips
		// onSuccess and reaches REQUEST_FAILED_CONTINUATION.
		uums.bindSubAccount(phone, verifyCode, "", "", "")
				.onSuccess(new Continuation<ResponseJson, Void>() {
					@Override
					public Void then(Task<ResponseJson> task) throws Exception {
						// Progress is hidden before any branch, so it closes whichever message
						// follows.
						hidProgress();
						ResponseJson rs = task.getResult();
						if (rs.ok()) {
							String code = rs.getCode();
							if ("0".equals(code)) {
								showBindSuccess();
							} else if ("1".equals(code)) {
								showMsg("子帐号已存在");
							} else if ("2".equals(code)) {
								showMsg("子账号个数不能超过9个");
							} else if ("3".equals(code)) {
								showMsg("验证码错误");
							}
						} else {
							showMsg(rs.getReason());
						}
						return null;
					}
				}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	@UiThread
	protected void showBindSuccess() {

		showAlertDialog("开通成功", "恭喜您，室内机已开通成功！分号为"
				+ phone + "。").setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				OpenExtensionActivity.this.finish();
			}
		});

	}

	private void requestVerifyCode() {
		uums.getRandomCodeDirectly(phone, "")
				.onSuccess(new Continuation<ResponseJson, Void>() {

					@Override
					public Void then(Task<ResponseJson> task) throws Exception {
						ResponseJson rs = task.getResult();
						if (rs.ok()) {
							startCountdown();
						} else {
							showMsg(rs.getReason());
						}
						return null;
					}
				}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);

	}

	@UiThread
	protected void startCountdown() {
		getCodeButton.setEnabled(false);
		// Cancelling the old timer keeps two timers from both rewriting the button text when a
		// code is requested again.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 59400 ms left shows "59s重新获取".
				getCodeButton.setText(millisUntilFinished / 1000 + "s"
						+ "重新获取");

			}

			@Override
			public void onFinish() {
				getCodeButton.setText(getString(R.string.get_verify_code));
				getCodeButton.setEnabled(true);
			}
		};
		countDownTimer.start();
		// Masks the middle digits, so "13800001234" becomes "138****1234"; phone here is the
		// number accepted in onActionClick.
		String fristTelNum = phone.substring(0, 3);
		String lastTelNum = phone.substring(phone.length() - 4, phone.length());
		hintText.setText(fristTelNum + "****" + lastTelNum);
		sendTipsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks so they never reach the button after the activity is gone.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

}
