/*
 * Last step of password recovery. It receives the phone number from FindPasswordActivity under
 * KEY_PHONE, checks the new password locally, posts phone and password to the server, and on
 * success returns to LoginActivity. The confirm button is disabled while a request is pending and
 * re-enabled on each failure path. It stays disabled on success because the screen is left.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.SetNewPwdForFindPwdBody;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.Validate;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置密码
 */
public class PassSettingActivity extends SlideBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key that FindPasswordActivity uses to pass the verified phone number here.
     */
    public static final String KEY_PHONE = "phone";

    private final String TAG = getClass().getSimpleName();
    private EditText edtTxt_password;
    private Button btn_confirm;
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.activity_pass_setting, "设置密码");
        // Read once at start-up; if the extra is missing this is null, and it is sent as is.
        mPhone = getIntent().getStringExtra(KEY_PHONE);
        edtTxt_password = (EditText) findViewById(R.id.edtTxt_password);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            confirm();
        }
    }

    /**
     * Disables the button before validating, so repeat taps do nothing while a request is pending.
     * Checks run in order: not empty, then length against the bounds 6 and 15, then letters and
     * digits only. Every rejection shows its message and re-enables the button.
     */
    private void confirm() {
        if (isFastDoubleClick()) {
            return;
        }
        btn_confirm.setEnabled(false);
        String password = edtTxt_password.getText() + "";
        String msg = null;
        try {
            Validate.validateEmpty("密码", password);
            Validate.validatePassword(password, 6, 15);
        } catch (Exception e) {
            msg = e.getMessage();
        }
        // This check runs whatever the try block did, so when it fails its message replaces any
        // earlier one.
        if (!Validate.isLetterDigit(password)) {
            msg = "密码不符合规则";
        }
        if (msg != null) {
            showMsg(msg);
            btn_confirm.setEnabled(true);
            return;
        }
        setNewPwdForFindPwd(password);
    }

    /**
     * Re-enables confirm from a network callback by posting to the UI thread.
     */
    private void enableConfirm() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_confirm.setEnabled(true);
            }
        });
    }

    private void setNewPwdForFindPwd(String password) {
        SetNewPwdForFindPwdBody raw = new SetNewPwdForFindPwdBody();
        raw.setPhone(mPhone);
        raw.setPassword(password);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");

        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).setNewPwdForFindPwd(raw.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson responseJson) {
                        if (responseJson == null) {
                            // A null reply gives no message, but the button is re-enabled so the
                            // user can retry.
                            enableConfirm();
                            return;
                        }
                        if (responseJson.ok()) {
                            int code = responseJson.getCodeInt();
                            if (code == 1) {
                                Log.d("RegisterWizard1Fragment", "验证通过");
                                Intent intent = new Intent(PassSettingActivity.this, LoginActivity.class);
                                // With CLEAR_TOP, an existing LoginActivity in the task is brought
                                // forward and the screens above it, this one included, are
                                // finished, so Back does not return into the recovery flow.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PassSettingActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // Any code other than 1 in an ok reply is shown as a wrong-code
                                // error, and confirm is re-enabled for another try.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PassSettingActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                                        btn_confirm.setEnabled(true);
                                    }
                                });
                            }
                        } else {
                            Log.e(TAG, String.format("服务器返回错误 result=%d", responseJson.getResult()));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PassSettingActivity.this, responseJson.getReason(), Toast.LENGTH_SHORT).show();
                                    btn_confirm.setEnabled(true);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        // A network failure shows a retry toast and re-enables confirm.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PassSettingActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                btn_confirm.setEnabled(true);
                            }
                        });
                    }
                });
    }
}
