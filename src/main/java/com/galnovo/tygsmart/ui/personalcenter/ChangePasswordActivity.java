/*
 * Runs a two-step password reset for the logged-in account. The user first gets an SMS code, after
 * passing a graphics-code dialog, and submits it; when the server accepts it, the form swaps to a
 * new-password panel, and a successful submit logs the user out. Every server call goes through
 * the UUMS object as a Bolts task. Each success continuation runs on the UI thread and maps the
 * integer response code to a message or a view change, while a non-ok response is thrown so the
 * shared failure continuation handles it. The resend countdown's remaining time is saved in onStop
 * and resumed in initViews, so leaving and reopening the screen keeps it running.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.GetGraphicsRandomCodeDialog;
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

@EActivity(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseInjectActivity {
	private static final String TAG = "ChangePasswordActivity";
	/**
	 * Length of a fresh resend countdown, started only when the server reports the SMS code was
	 * sent.
	 */
	public static final int COUNTDOWN_MILLIS = 60 * 1000; // 60秒倒数

	@ViewById
	EditText verifyCodeEdit;
	@ViewById
	EditText phoneNumberEdit;
	@ViewById
	Button verifyCodeButton;
	@ViewById
	LinearLayout midLayout;
	/** 新密码 */
	@ViewById
	EditText passwordEdit;
	/** 提交 */
	@ViewById(R.id.btn_confirm)
	Button confirmButton;
	@ViewById
	LinearLayout changeMidLayout;

	CountDownTimer countDownTimer;
	/**
	 * Taken once from the application singleton when the activity is constructed; every request on
	 * this screen goes through it.
	 */
	UUMS uums = MerchantApp.getInstance().getUums();
	/**
	 * Created on each verifyCode call; that request's continuations dismiss it, and onDestroy
	 * dismisses any still showing.
	 */
	LoadingDialog loadingDialog = null;
	CustomDialog customDialog = null;
	GetGraphicsRandomCodeDialog graphicsCodeDialog;
	/**
	 * Milliseconds left on the running countdown: updated on each tick and zeroed on finish or
	 * after a failed send; onStop persists it.
	 */
	private long remainingMillis;
	/** 当前是否已经读秒完毕 */
	private boolean timerFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLoginCheck(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stores the remaining time, or "0" when no countdown is running, with the exit time on
		// the next line, so restoreCountDown can subtract the time spent away.
		PreferenceUtil.putString(this, "findpass_time", remainingMillis != 0 && !timerFinished ? remainingMillis + "" : "0");
		PreferenceUtil.putString(this, "findpass_lastTime", System.currentTimeMillis() + "");
	}

	@AfterViews
	public void initViews() {
		// Callers may pass a title extra; an absent or empty one falls back to the default reset
		// title.
		String title = getIntent().getStringExtra("title");
		setCustomTitle(TextUtils.isEmpty(title) ? "密码重置" : title);

		String phone = getPhoneNumber();
		if (phone == null) {
			phoneNumberEdit.setText("");
		} else {
			phoneNumberEdit.setText(phone);
		}
		// The number always comes from the session account; requestVerifyCode also rejects any
		// value that differs from the account.
		phoneNumberEdit.setFocusable(false);

		// Runs after the views are bound because it may start the timer that writes to
		// verifyCodeButton.
		restoreCountDown();
	}

	/** 从Session拿到当前用户的手机号码 */
	private String getPhoneNumber() {
		String phone = UserSession.instance.getAccount();
		// Keeps only the first 11 characters of a longer account; null, empty or shorter values
		// are returned unchanged.
		if (!TextUtils.isEmpty(phone) && phone.length() > 11)
			phone = phone.substring(0, 11);
		return phone;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// 关于验证码读秒的实现

	/** 从Preference中恢复 */
	private void restoreCountDown() {
		String savedTimeStr = PreferenceUtil.getString(this, "findpass_time", "0");
		String lastExitTime = PreferenceUtil.getString(this, "findpass_lastTime", "0");
		// "0" means nothing was saved or no countdown was running at exit, so the button keeps its
		// layout text.
		if ("0".equals(savedTimeStr))
			return;
		// Both stored values are numbers written by onStop; the exit time is parsed only when a
		// countdown was saved.
		long savedTime = Long.parseLong(savedTimeStr);
		long lastTime = Long.parseLong(lastExitTime);

		long now = System.currentTimeMillis();
		long delay = now - lastTime;// 距上次离开已过去的时间

		// Resumes only if less time has passed than was left. For example, with 30000 ms saved and
		// 10000 ms away, it restarts at 20000; after 35000 ms away it shows the send text instead.
		if (delay < savedTime) {
			startCountDown(savedTime - delay);
		} else {
			verifyCodeButton.setText(R.string.text_send_code);
		}
	}

	/** 开始读秒 */
	protected void startCountDown(long startMillis) {
		verifyCodeButton.setEnabled(false);
		// Cancels any earlier timer so that two timers never write to the button at once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Ticks every second. The label shows whole seconds by integer division, so 59999 ms
		// displays as 59s.
		countDownTimer = new CountDownTimer(startMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				remainingMillis = millisUntilFinished;
				verifyCodeButton.setText(millisUntilFinished / 1000 + "s重新获取");
				verifyCodeButton.setTextColor(getResources().getColor(R.color.textColor_A5));
			}

			@Override
			public void onFinish() {
				// Zeroing here makes onStop store "0", so a finished countdown is not restored.
				remainingMillis = 0;
				verifyCodeButton.setText(getString(R.string.get_verify_code));
				verifyCodeButton.setEnabled(true);
				verifyCodeButton.setTextColor(getResources().getColor(R.color.textColor_fc9153));
			}
		}.start();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// 网络请求和失败处理
	@Click(R.id.btn_submit)
	void verifyCode() {
		// 1. 本地校验
		String error = null;
		String phone = phoneNumberEdit.getText().toString();
		String verifyCode = verifyCodeEdit.getText().toString();
		// The validators report problems by throwing; the exception message becomes the toast
		// text.
		try {
			InputValidator.checkPhoneNumber(phone);
			InputValidator.checkVerifyCode(getString(R.string.verify_code), verifyCode);
		} catch (Exception e) {
			error = e.getMessage();
		}
		if (error != null) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}

		// 2.验证短信验证码
		uums.checkRandomCodeForChangePwd(verifyCode).onSuccess(new Continuation<ResponseJson, Void>() {
			@Override
			public Void then(Task<ResponseJson> task) throws Exception {
				// Runs on the UI thread. Code 0 is a mismatch; code 1 hides the code panel and
				// shows the password panel. Any other code changes nothing except the final
				// dismiss.
				ResponseJson res = task.getResult();
				if (res.ok()) {
					int code = res.getCodeInt();
					switch (code) {
					case 0:// 验证码不一致
						showMsg("验证码不一致");
						loadingDialog.dismiss();
						break;
					case 1:// 验证通过
						changeMidLayout.setVisibility(View.GONE);
						midLayout.setVisibility(View.VISIBLE);
						loadingDialog.dismiss();
						break;
					}
				} else {
					// A non-ok response becomes a faulted task, so REQUEST_FAILED_CONTINUATION
					// reports it.
					throw new ResponseException(res.getReason());
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
				.continueWith(new Continuation<Object, Object>() {
					@Override
					public Object then(Task<Object> task) throws Exception {
						// Runs after both success and failure, so the loading dialog closes in
						// every outcome.
						loadingDialog.dismiss();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);

		// Created after the request starts; the continuations reach it only through the field.
		loadingDialog = new LoadingDialog(this, "请稍后…");
		loadingDialog.show();
	}

	/** 点击获取短信验证码 */
	@Click
	public void requestVerifyCode() {
		// Ignores rapid repeat taps so that only one auth request starts.
		if (isFastDoubleClick()) {
			return;
		}
		final String phone = phoneNumberEdit.getText().toString();
		// 1. 本地校验
		String currentPhone = UserSession.instance.getAccount();
		// The field must equal the session account exactly before any request is made.
		if (!TextUtils.equals(currentPhone, phone)) {
			showMsg("账号不一致");
			return;
		}
		String error = null;
		try {
			InputValidator.checkPhoneNumber(phone);
		} catch (Exception e) {
			error = e.getMessage();
		}
		if (error != null) {
			Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			return;
		}
		// checkAuth supplies an auth key; onStart and finish bracket the request with the progress
		// indicator.
		uums.checkAuth(phone, new UUMS.IAuthCodeCheck() {
			@Override
			public void onStart() {
				showProgress("加载中…");
			}

			@Override
			public void onSuccess(final String authKey) {
				// Kept in a field so the confirm handler can read the entered code and the send
				// continuations can dismiss it.
				graphicsCodeDialog = showGetGraphicsRandomCodeDialog(mContext, authKey, phone, false,
						(dialog, which) -> onGraphicsCodeConfirmed(phone, dialog, which),
						(dialog, which) -> onGraphicsCodeCancelled(dialog, which));
			}

			/** 用户确定了图形验证码 */
			private void onGraphicsCodeConfirmed(final String phone, DialogInterface dialog, int which) {
				// An empty or missing graphics code sends no request; only a log line is written.
				if (graphicsCodeDialog != null && !TextUtils.isEmpty(graphicsCodeDialog.getCode())) {
					sendVerifyCode(phone, graphicsCodeDialog.getCode());
				} else {
					LogUtil.log(TAG, "图形对话框：图形验证码获取为空");
				}
			}

			/** 用户点击了取消按钮 */
			private void onGraphicsCodeCancelled(DialogInterface dialog, int which) {
				dialog.dismiss();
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

	/** 请求发送短信验证码（本页面中的） */
	private void sendVerifyCode(final String phone, String code) {
		uums.getRandomCodeForChangePwd(code).onSuccess(new Continuation<ResponseJson, Void>() {
			@Override
			public Void then(Task<ResponseJson> task) throws Exception {
				// Codes: -1 limit reached, 0 unregistered number, 1 sent (starts the 60 s
				// countdown), 2 wrong graphics code. Any other code does nothing here.
				ResponseJson res = task.getResult();
				if (res.ok()) {
					int code = res.getCodeInt();
					switch (code) {
					case -1:// 超过限制
						showMsg(getString(R.string.msg_outof_limit));
						DialogHelper.dismiss(graphicsCodeDialog);
						break;
					case 0:// 账号不存在
						DialogHelper.dismiss(graphicsCodeDialog);
						showMsg("该手机号码还没有注册！");
						// Stops any running countdown and re-enables the button so the user can
						// try again.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (countDownTimer != null) {
									countDownTimer.cancel();
								}
								verifyCodeButton.setText(getString(R.string.get_verify_code));
								verifyCodeButton.setEnabled(true);
							}
						});
						remainingMillis = 0;
						break;
					case 1:// 发送成功
						DialogHelper.dismiss(graphicsCodeDialog);
						startCountDown(COUNTDOWN_MILLIS);
						showMsg("验证码发送成功");
						break;
					case 2:// 图形验证码错误
						// The graphics dialog is not dismissed here, so the user can retry with a
						// fresh image.
						GetGraphicsRandomCodeDialog.reloadRandomCode();
						showMsg(getString(R.string.pic_random_code_error));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (countDownTimer != null) {
									countDownTimer.cancel();
								}
								verifyCodeButton.setText(getString(R.string.get_verify_code));
								verifyCodeButton.setEnabled(true);
							}
						});
						remainingMillis = 0;
						break;
					}
				} else {
					throw new ResponseException(res.getReason());
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
				.continueWith(new Continuation<Object, Object>() {
					@Override
					public Object then(Task<Object> task) throws Exception {
						// Hides the progress indicator after success and after failure alike.
						hidProgress();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
		showProgress("请稍后…");
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so that its ticks no longer touch this activity's views, then dismisses
		// any dialogs still open.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		DialogHelper.dismiss(graphicsCodeDialog);
		dismissCustomDialog(customDialog);
		dismissCustomDialog(loadingDialog);
	}

	@Click(R.id.btn_confirm)
	void onConfirmClicked() {
		checkAndSubmitPassword();
	}

	/** 本地验证密码，通过后请求服务器 */
	private void checkAndSubmitPassword() {
		final String newPassword = passwordEdit.getText() + "";
		String error = null;
		// 1. 长度验证
		if (newPassword.length() < 6 || newPassword.length() > 15) {
			if (newPassword.length() < 6) {
				error = "密码不足6位，请输入6~15位密码";
			} else if (newPassword.length() > 15) {
				error = "密码超出15位，请输入6~15位密码";
			}
		}
		// 2. 密码规则验证
		if (!InputValidator.isValidPassword(newPassword)) {
			error = "密码不符合规则";
		}
		if (error != null) {
			showMsg(error);
			return;
		}

		// 3. 一切通过，准备请求服务器
		submitNewPassword(newPassword);
	}

	/** 提交新密码 */
	private void submitNewPassword(final String newPassword) {
		// Code 0 means a wrong SMS code. Code 1 clears the stored password, shows a notice and
		// logs out when the notice is dismissed.
		uums.setNewPwdForChangePwd(newPassword).onSuccess(new Continuation<ResponseJson, Void>() {
			@Override
			public Void then(Task<ResponseJson> task) throws Exception {
				ResponseJson res = task.getResult();
				if (res.ok()) {
					int code = res.getCodeInt();
					switch (code) {
					case 0:// 短信验证码不正确
						showMsg("短信验证码不正确");
						break;
					case 1:// 接口成功
						// The stored password is cleared now and again in the dismiss listener
						// before logout.
						PreferenceUtil.putString(mContext, "PASSWORD", "");
						showAlertDialog(null, "密码已更改，请重新登录")
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										PreferenceUtil.putString(mContext, "PASSWORD", "");
										AppManager.getInstance().logout(ChangePasswordActivity.this);
									}
								});
						break;
					}
				} else {
					throw new ResponseException(res.getReason());
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

}
