/*
 * Checks the current user's login password before allowing a phone-number change. onCreate
 * inflates the layout, looks up the views and then attaches click handlers. Confirm compares the
 * typed text with the password held in UserSession.currentUser and opens ChangePhoneActivity_ only
 * on a match. "Forgot password" opens ChangePasswordActivity_ with a title extra.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.SlideBaseActivity;

/**
 * 登录密码Activity
 * 
 */
public class LoginPassActivity extends SlideBaseActivity {
	private EditText edtTxt_verifyCode;
	private Button btn_confirm;
	private TextView tv_forgotpass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pass);
		// Views must be looked up before initEvents attaches listeners to them.
		initViews();

		initEvents();
	}

	private void initViews() {
		setCustomTitle("登录密码");
		
		edtTxt_verifyCode = (EditText) findViewById(R.id.edtTxt_verifyCode);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_forgotpass = (TextView) findViewById(R.id.tv_forgotpass);
	}
	
	private void initEvents() {
		btn_confirm.setOnClickListener((v)->{
			onConfirmClick(v);
		});
		
		tv_forgotpass.setOnClickListener((v)->{
			onForgotClick(v);
		});
	}
	
	/**
	 * 点击确定
	 */
	private void onConfirmClick(View v) {
		// Converts the Editable to a String by concatenation.
		String password = edtTxt_verifyCode.getText() + "";
		if (TextUtils.isEmpty(password)) {
			showMsg("请输入登录密码!");
			return;
		}
		// The check is done locally, against the password stored for the session user, with no
		// server call.
		if (password.equals(UserSession.currentUser.getPassword())) {
			//进入修改手机界面
	        Intent intent = new Intent(LoginPassActivity.this, ChangePhoneActivity_.class);
            startActivity(intent);
		} else {
			showMsg("您输入的密码不正确，请重新输入");
		}
	}
	/**
	 * 点击忘记密码
	 */
	private void onForgotClick(View v) {
		//进入找回密码界面
        Intent intent = new Intent(LoginPassActivity.this, ChangePasswordActivity_.class);
        // ChangePasswordActivity_ reads this extra as its screen title.
        intent.putExtra("title", "找回密码");
		startActivity(intent);
	}

}
