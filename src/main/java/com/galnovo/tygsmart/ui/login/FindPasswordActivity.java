/*
 * Runs the forgot-password flow. The user enters a phone number and requests an SMS code through
 * three chained server calls, then submits that code; once the server accepts it,
 * PassSettingActivity opens with the phone number. The code request goes in order: fetch an auth
 * code, hash it with MD5 into a token, use the token to fetch a picture-captcha URL, show the
 * captcha dialog, then send the typed captcha to trigger the SMS. The field tel, captured on the
 * request click, feeds every step of that chain, and mGetGraphicsRandomCodeDialog links showing
 * the dialog with handling the SMS reply. Requests subscribe on the io scheduler, and view changes
 * in the callbacks go through runOnUiThread.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.CheckRandomCodeForFindPwdBody;
import com.galnovo.tygsmart.network.body.GetAuthPicRandomServletBody;
import com.galnovo.tygsmart.network.body.GetAuthcodeServletBody;
import com.galnovo.tygsmart.network.body.GetRandomCodeForSmsLoginBody;
import com.galnovo.tygsmart.network.response.AuthCodeResponse;
import com.galnovo.tygsmart.network.response.PicRandomServletUnit;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.MD5Utils;
import com.galnovo.tygsmart.util.Validate;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FindPasswordActivity extends SlideBaseActivity implements
		View.OnClickListener {

	private final String TAG = getClass().getSimpleName();

	private EditText phone_number_edit;
	private EditText verify_code_edit;
	private Button get_verify_code_btn;
	private Button btn_submit;

	/**
	 * Phone number captured when the request-code button is clicked; every step of the code chain
	 * and the captcha dialog read it, so they all use the number typed at that click even if the
	 * field is edited afterwards.
	 */
	private String tel;
	/**
	 * The single running 60-second countdown on the request button; each new start cancels the
	 * previous one first, so two timers never write the label at once.
	 */
	private CountDownTimer mCountDownTimer;
	// 图形验证码
	private GetGraphicsRandomCodeDialog mGetGraphicsRandomCodeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not touch the button after the activity is destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void initViews() {
		addCommonLayout(R.layout.reset_password_activity_layout, "忘记密码");
		
		phone_number_edit = findViewById(R.id.phone_number_edit);
		verify_code_edit = findViewById(R.id.verify_code_edit);
		get_verify_code_btn = findViewById(R.id.get_verify_code_btn);
		btn_submit = findViewById(R.id.btn_submit);
		get_verify_code_btn.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// The caller can pass the account under "ACCOUNT" to prefill the phone field; a missing
		// extra leaves it empty.
		String account = getIntent().getStringExtra("ACCOUNT");
		if (account == null) {
			phone_number_edit.setText("");
		} else {
			phone_number_edit.setText(account);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verify_code_btn:
			// Appending "" turns the Editable into a String; an empty entry is rejected here
			// before any request is sent.
			tel = phone_number_edit.getText() + "";
			if (TextUtils.isEmpty(tel)) {
				showMsg("请输入账号！！！");
				return;
			}
			getAuthcodeServlet();

			break;
		case R.id.btn_submit:
			String phone = phone_number_edit.getText().toString();
			String validateCode = verify_code_edit.getText().toString();

			// The validators report a problem by throwing, and the exception message becomes the
			// toast text; only when both checks pass is the code sent for checking.
			String msg = null;
			try {
				Validate.validatePhone(phone);
				Validate.validateEmpty("验证码", validateCode);
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (msg != null) {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				return;
			}
			checkRandomCodeForFindPwd(phone, validateCode);
			break;
		}
	}

	/**
	 * Posts phone and SMS code to the server. An ok reply with code 1 opens PassSettingActivity,
	 * passing the phone under KEY_PHONE so that screen knows whose password to set; any other code
	 * shows a wrong-code toast, and a non-ok reply shows the server's reason text.
	 */
	private void checkRandomCodeForFindPwd(final String phone,
			String randomCode) {
		CheckRandomCodeForFindPwdBody mBody = new CheckRandomCodeForFindPwdBody();
		mBody.setPhone(phone);
		mBody.setRandomCode(randomCode);
		String baseUrl = RxjavaRetrofitNetworkUtils.getInstance()
				.getServerBaseUrl("/uums");
		RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
				.checkRandomCodeForFindPwd(mBody.createBody())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<ResponseJson>() {
					@Override
					public void accept(ResponseJson responseJson) {
						// A null reply is ignored with no message to the user.
						if (responseJson == null) {
							return;
						}
						if (responseJson.ok()) {
							int code = responseJson.getCodeInt();
							if (code == 1) {
								Log.d("RegisterWizard1Fragment", "验证通过");
								Intent intent = new Intent(
										FindPasswordActivity.this,
										PassSettingActivity.class);
								intent.putExtra(PassSettingActivity.KEY_PHONE, phone);
								startActivity(intent);
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(
												FindPasswordActivity.this,
												"验证码错误", Toast.LENGTH_SHORT)
												.show();
									}
								});

							}
						} else {
							Log.e(TAG,
									String.format("服务器返回错误 result=%d",
											responseJson.getResult()));
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(FindPasswordActivity.this,
											responseJson.getReason(),
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						Log.e(TAG, "接口响应异常");
						throwable.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(FindPasswordActivity.this,
										"网络异常，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	/**
	 * First step of the code chain; it returns early when the base class reports a rapid repeat
	 * click. From an ok reply the token is MD5(MD5(key_hash) + "_" + authCode): with auth code
	 * "A", it is the MD5 of the fixed key's digest followed by "_A". That token goes to
	 * getAuthPicRandomServlet. A non-ok reply is only logged, so the user sees nothing.
	 */
	private void getAuthcodeServlet() {
		if (isFastDoubleClick()) {
			return;
		}
		GetAuthcodeServletBody mBody = new GetAuthcodeServletBody();
		mBody.setPhone(tel);

		String baseUrl = RxjavaRetrofitNetworkUtils.getInstance()
				.getServerBaseUrl("/uums");
		RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
				.getAuthcodeServlet(mBody.createBody())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<AuthCodeResponse>() {
					@Override
					public void accept(AuthCodeResponse mpAuthCodeResponse) {
						if (mpAuthCodeResponse == null) {
							return;
						}
						if (mpAuthCodeResponse.ok()) {
							String key_hash = "LXJ_SJM";
							String key_code = MD5Utils.MD5Encode(key_hash);
							String result = MD5Utils.MD5Encode(key_code + "_"
									+ mpAuthCodeResponse.getAuthCode());
							getAuthPicRandomServlet(result);
						} else {
							Log.e(TAG,
									String.format("服务器返回错误 result=%d",
											mpAuthCodeResponse.getResult()));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						Log.e(TAG, "接口响应异常");
						throwable.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(FindPasswordActivity.this,
										"网络异常，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	/**
	 * Second step: sends the phone and the derived token. An ok reply opens the captcha dialog on
	 * the UI thread with the returned image URL. Failures are only logged; unlike the first step,
	 * no toast is shown.
	 */
	private void getAuthPicRandomServlet(String autoCode) {
		GetAuthPicRandomServletBody mBody = new GetAuthPicRandomServletBody();
		mBody.setPhone(tel);
		mBody.setAuthCode(autoCode);

		String baseUrl = RxjavaRetrofitNetworkUtils.getInstance()
				.getServerBaseUrl("/uums");
		RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
				.getAuthPicRandomServlet(mBody.createBody())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<PicRandomServletUnit>() {
					@Override
					public void accept(PicRandomServletUnit mpPicRandomServletUnit) {
						if (mpPicRandomServletUnit == null) {
							return;
						}
						if (mpPicRandomServletUnit.ok()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showRandomCodeDialog(mpPicRandomServletUnit.getPicRandomUrl());
								}
							});
						} else {
							Log.e(TAG,
									String.format("服务器返回错误 result=%d",
											mpPicRandomServletUnit.getResult()));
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
	 * show 图形验证码
	 * 
	 * @param picRandomUrl
	 */
	private void showRandomCodeDialog(String picRandomUrl) {
		// The dialog is stored in the field so the confirm listener and getRandomCodeForSmsLogin
		// can read its input, reload its image and dismiss it. An empty captcha is only logged and
		// sends nothing. The cancel button just dismisses the dialog.
		mGetGraphicsRandomCodeDialog = DialogMaker
				.showGetGraphicsRandomCodeDialog(this, picRandomUrl, tel,
						false,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 获取图形验证码
								if (mGetGraphicsRandomCodeDialog != null
										&& !TextUtils
												.isEmpty(mGetGraphicsRandomCodeDialog
														.getGraphicsRandomCode())) {
									getRandomCodeForSmsLogin(
											mGetGraphicsRandomCodeDialog
													.getGraphicsRandomCode());
								} else {
									Log.i(TAG, "图形对话框：图形验证码获取为空");
								}
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
	}

	/**
	 * Third step: sends the phone, the typed captcha and the fixed client code "tyg_u". Reply
	 * codes: 1 sent; -1 too many requests, retry after 12 hours; 0 number not registered; 2 wrong
	 * captcha; 3 daily limit of 5 reached. showTips starts the countdown for every ok reply. Codes
	 * 0, 2 and 3 then call resetVerifyCodeBtn, which runs after it on the UI thread, cancels the
	 * timer and restores the button. Codes 1 and -1 keep the countdown.
	 */
	private void getRandomCodeForSmsLogin(String picrandom) {
		GetRandomCodeForSmsLoginBody mBody = new GetRandomCodeForSmsLoginBody();
		mBody.setPhone(tel);
		mBody.setPicRandom(picrandom);
		mBody.setSourceClientCode("tyg_u");

		String baseUrl = RxjavaRetrofitNetworkUtils.getInstance()
				.getServerBaseUrl("/uums");
		RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
				.getRandomCodeForSmsLogin(mBody.createBody())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<ResponseJson>() {
					@Override
					public void accept(ResponseJson responseJson) {
						if (responseJson == null) {
							return;
						}
						if (responseJson.ok()) {
							int code = responseJson.getCodeInt();
							showTips();

							if (code == 1) {
								mGetGraphicsRandomCodeDialog.dismiss();
								Log.i(TAG, "获取验证码成功");
								showMsg("验证码发送成功");
							} else if (code == -1) {
								showMsg("获取手机验证码次数过多，请12小时之后重试！");
								mGetGraphicsRandomCodeDialog.dismiss();
							} else if (code == 0) {
								mGetGraphicsRandomCodeDialog.dismiss();
								showMsg("该手机号码还没有注册！");
								resetVerifyCodeBtn();
							} else if (code == 2) {
								// A wrong captcha reloads the picture in the open dialog so the
								// user can try a fresh one without closing it.
								runOnUiThread(() -> {
									mGetGraphicsRandomCodeDialog
											.downloadPicRandom();
									showMsg("验证码不正确");
									resetVerifyCodeBtn();
								});
							} else if (code == 3) {
								showMsg("同一号码当天发送次数超过限制（5次）");
								resetVerifyCodeBtn();
							}
						} else {
							Log.e(TAG,
									String.format("服务器返回错误 result=%d",
											responseJson.getResult()));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						Log.e(TAG, "接口响应异常");
						throwable.printStackTrace();
						// A network failure restores the request button so the user can ask again.
						recoverValidateCodeBtn();
					}
				});
	}

	/**
	 * Cancelling before restoring matters: otherwise the next tick would overwrite the restored
	 * label with the countdown text.
	 */
	private void resetVerifyCodeBtn() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
				recoverValidateCodeBtn();
			}
		});
	}

	/**
	 * 显示提示，并开启倒计时
	 */
	private void showTips() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				get_verify_code_btn.setEnabled(false);
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
				// Runs 60000 ms in total and ticks every 1000 ms. With 45000 ms left the label
				// reads "45s" plus the retry text; onFinish restores the normal label.
				mCountDownTimer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						get_verify_code_btn.setTextColor(getResources()
								.getColor(R.color.textColor_A5));
						get_verify_code_btn.setText("" + millisUntilFinished
								/ 1000 + "s重新获取");
					}

					@Override
					public void onFinish() {
						recoverValidateCodeBtn();
					}
				};
				mCountDownTimer.start();
			}
		});
	}

	/**
	 * 恢复获取验证码按钮为未获取状态
	 */
	private void recoverValidateCodeBtn() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				get_verify_code_btn.setText(getString(R.string.text_send_code));
				get_verify_code_btn.setEnabled(true);
				get_verify_code_btn.setTextColor(getResources().getColor(
						R.color.textColor_fc9153));
			}
		});
	}

	/**
	 * 恢复原始状态
	 */
	private void recoverOriginalState() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
				verify_code_edit.setText("");
				recoverValidateCodeBtn();
			}
		});
	}
}
