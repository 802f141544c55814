/*
 * Exercises password recovery through three tests. The first reaches the recovery screen from the
 * login page, gets an SMS code past the picture-code dialog, sets a new password and logs in with
 * it. The second answers the picture code wrongly, which clears the field, keeps the dialog open
 * and lets the right code through. The third sets a new password with no verified SMS code, which
 * is refused and leaves the confirm button usable. Users are seeded on the backend with
 * `LoginEndpoints.addUser`, and waits use `LoginFlows.until`.
 */
package com.galnovo.tygsmart.ui.login;

import static com.galnovo.tygsmart.ui.login.LoginFlows.toast;
import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class FindPasswordActivityTest {

    @Test
    public void aResetPasswordThenLogsIn() throws Exception {
        // The user exists with the old password, so the reset has an account to change.
        LoginEndpoints.addUser(StartApp.backend, "13800000011", "old123");
        LoginActivity login = LoginFlows.start(LoginActivity.class);
        // Page 1 of the login pager holds the password form; its reset link starts
        // `FindPasswordActivity`, built below from that intent.
        type(LoginFlows.page(login, 1), R.id.iet_user_name, "13800000011");
        LoginFlows.page(login, 1).findViewById(R.id.reset_pwd).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        View root = find.findViewById(android.R.id.content);
        // `requestSmsCode` waits past the double-click guard and answers the picture dialog with
        // the backend's captcha. It returns the SMS code the backend then issued.
        String code = LoginFlows.requestSmsCode(root.findViewById(R.id.get_verify_code_btn), "13800000011");
        type(root, R.id.verify_code_edit, code);
        root.findViewById(R.id.btn_submit).performClick();
        // The next screen starts only after an asynchronous reply. Peek leaves the intent in place
        // for the get on the following line.
        until(() -> shadowOf(find).peekNextStartedActivity() != null);
        Intent next = shadowOf(find).getNextStartedActivity();
        PassSettingActivity pass = Robolectric.buildActivity(PassSettingActivity.class, next).setup().get();
        type(pass.findViewById(android.R.id.content), R.id.edtTxt_password, "new456");
        pass.findViewById(R.id.btn_confirm).performClick();
        // Only after this success toast is the new password in force for the login below.
        until(() -> toast().equals("密码修改成功！"));
        // `passwordLogin` clears `Global.isLogin` and `userInfo` first, so the wait on `userInfo`
        // is met only by this new login.
        Activity again = LoginFlows.passwordLogin("13800000011", "new456");
        until(() -> Global.userInfo != null);
        assertTrue(again.isFinishing());
        assertEquals("13800000011", Global.sLoginUser.getPhone());
    }

    @Test
    public void aWrongPictureCodeSaysSoAndGivesANewPicture() throws Exception {
        LoginEndpoints.addUser(StartApp.backend, "13706500001", "old123");
        // The screen is opened directly with the `ACCOUNT` extra instead of through the login
        // page.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent().putExtra("ACCOUNT", "13706500001")).setup().get();
        View getCode = find.findViewById(R.id.get_verify_code_btn);
        // Waits past the one-second double-click guard, which reads the real clock, so the tap is
        // not dropped.
        LoginFlows.pause();
        getCode.performClick();
        // The dialog shows before its picture loads; a hidden `progressBar` means the picture is
        // in place.
        until(() -> ShadowDialog.getLatestDialog() instanceof GetGraphicsRandomCodeDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.progressBar).getVisibility() == View.GONE); // the picture shows
        Dialog d = ShadowDialog.getLatestDialog();
        String first = LoginEndpoints.captcha(StartApp.backend, "13706500001");
        // The typed value is always wrong: "1111" if the backend's code happens to be "0000",
        // otherwise "0000".
        type(d.getWindow().getDecorView(), R.id.editText, first.equals("0000") ? "1111" : "0000");
        d.findViewById(R.id.btn_confirm).performClick();
        // A wrong answer must both toast and clear the field. The cleared field is what the retry
        // below types into.
        until(() -> "验证码不正确".equals(toast()) && LoginFlows.textOf(d.findViewById(R.id.editText)).isEmpty());
        assertTrue(d.isShowing() && getCode.isEnabled());
        // The captcha is read again rather than reusing the first value, since a wrong answer
        // gives a new picture.
        type(d.getWindow().getDecorView(), R.id.editText, LoginEndpoints.captcha(StartApp.backend, "13706500001"));
        d.findViewById(R.id.btn_confirm).performClick();
        until(() -> "验证码发送成功".equals(toast()) && !d.isShowing());
    }

    @Test
    public void aRefusedNewPasswordCanBeConfirmedAgain() throws Exception {
        LoginEndpoints.addUser(StartApp.backend, "13710040001", "old123");   // no SMS code checked: the reset is refused
        PassSettingActivity pass = Robolectric.buildActivity(PassSettingActivity.class,
                new Intent().putExtra("phone", "13710040001")).setup().get();
        type(pass.findViewById(android.R.id.content), R.id.edtTxt_password, "new456");
        pass.findViewById(R.id.btn_confirm).performClick();
        until(() -> "验证码错误".equals(toast()));
        // After a refusal the confirm button must be enabled again so the user can retry.
        assertTrue(pass.findViewById(R.id.btn_confirm).isEnabled());
    }
}
