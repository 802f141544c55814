/*
 * Opens the phone-change screen only after the user re-enters the login password. The confirm
 * button compares the typed text with the password held on Global.sLoginUser. It opens
 * ChangePhoneActivity only on an exact match and otherwise shows a message. The forgot-password
 * link opens ChangePasswordActivity with a "title" extra.
 */
package com.galnovo.tygsmart.ui.me.set_up;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.SlideBaseActivity;

public class LoginPassActivity extends SlideBaseActivity {
    private EditText mVerifyCodeEdtTxt;
    private Button mConfirmBtn;
    private TextView mForgotPassTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initListener attaches handlers to the views it looks
        // up.
        initView();
        initListener();
    }

    private void initView() {
        addCommonLayout(R.layout.activity_login_pass,"登录密码");
        mVerifyCodeEdtTxt = (EditText) findViewById(R.id.edtTxt_verifyCode);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mForgotPassTv = (TextView) findViewById(R.id.tv_forgotpass);
    }

    private void initListener() {
        mConfirmBtn.setOnClickListener(view -> {
            // Appending "" turns the Editable into a String.
            String pass = mVerifyCodeEdtTxt.getText() + "";
            if (TextUtils.isEmpty(pass)){
                showMsg("请输入登录密码!");
            }else{
                // Matching is exact and case-sensitive with no trimming, so a stray space counts
                // as a wrong password.
                if (pass.equals(Global.sLoginUser.getPassword())){
                    startActivity(new Intent(this,ChangePhoneActivity.class));
                }else{
                    showMsg("您输入的密码不正确，请重新输入");
                }
            }
        });
        mForgotPassTv.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.putExtra("title","找回密码");
            startActivity(intent);
        });
    }
}
