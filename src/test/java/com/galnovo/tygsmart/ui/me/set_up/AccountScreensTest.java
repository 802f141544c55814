/*
 * Drives the account screens end to end through the LoginFlows helpers: changing the nickname,
 * closing the account, changing the password with an SMS code, and changing the phone after the
 * password and an SMS code. Each test first logs in its own phone number. Three of the four end
 * with a fresh password login whose outcome shows the change took effect.
 */
package com.galnovo.tygsmart.ui.me.set_up;

import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class AccountScreensTest {

    /**
     * The latest dialog's text only while it is still showing, else "", so until() keeps polling
     * past a dismissed dialog.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : LoginFlows.textOf(d.getWindow().getDecorView());
    }

    @Test
    public void aNewNicknameIsReadBack() throws Exception {
        LoginFlows.loggedIn("13800000041", "abc123");
        ChangeUsernameActivity c = LoginFlows.start(ChangeUsernameActivity.class);
        type(c.findViewById(android.R.id.content), R.id.editor, "小明");
        c.findViewById(R.id.btn_save).performClick();
        // Waits until Global.userInfo holds the new nickname, not merely until the save click
        // returns.
        until(() -> "小明".equals(Global.userInfo.getObj().getNickName()));
        until(c::isFinishing);   // closed by the event posted to the main thread after the profile is read back
    }

    @Test
    public void closingTheAccountIsConfirmedAndThenRefusesLogin() throws Exception {
        LoginFlows.loggedIn("13800000042", "abc123");
        PersonalDataActivity p = LoginFlows.start(PersonalDataActivity.class);
        p.findViewById(R.id.cancelAccount).performClick();
        // Right after the click, the confirm dialog is the latest one; its positive button submits
        // the closing.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        until(() -> dialogText().contains("账号注销操作已提交成功"));
        LoginFlows.passwordLogin("13800000042", "abc123");
        // The same number and password as before the closing; this login must now fail with the
        // account-closed message.
        until(() -> LoginFlows.toast().equals("登录失败:账号已注销"));
    }

    @Test
    public void thePasswordIsChangedWithAnSmsCode() throws Exception {
        LoginFlows.loggedIn("13800000043", "abc123");
        ChangePasswordActivity c = LoginFlows.start(ChangePasswordActivity.class);
        View root = c.findViewById(android.R.id.content);
        // requestSmsCode taps the code button for this number and returns the code, which is then
        // typed into the code field.
        type(root, R.id.verify_code_edit, LoginFlows.requestSmsCode(root.findViewById(R.id.get_verify_code_btn), "13800000043"));
        root.findViewById(R.id.btn_submit).performClick();
        // ll_mid becoming visible is taken as the code having been accepted.
        until(() -> root.findViewById(R.id.ll_mid).getVisibility() == View.VISIBLE);
        type(root, R.id.edtTxt_password, "xyz789");
        root.findViewById(R.id.btn_confirm).performClick();
        until(() -> dialogText().contains("密码已更改，请重新登录"));
        LoginFlows.passwordLogin("13800000043", "xyz789");
        until(() -> Global.userInfo != null);
    }

    @Test
    public void thePhoneIsChangedAfterThePasswordAndAnSmsCode() throws Exception {
        LoginFlows.loggedIn("13800000044", "abc123");
        PersonalDataActivity p = LoginFlows.start(PersonalDataActivity.class);
        p.findViewById(R.id.bindPhoneField).performClick();
        // The profile screen starts the password screen; it is built from that started intent so
        // its extras are kept.
        LoginPassActivity pass = Robolectric.buildActivity(LoginPassActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // The current password is typed into R.id.edtTxt_verifyCode.
        type(pass.findViewById(android.R.id.content), R.id.edtTxt_verifyCode, "abc123");
        pass.findViewById(R.id.btn_confirm).performClick();
        // Confirming the password starts ChangePhoneActivity, which is built here from that
        // intent.
        ChangePhoneActivity c = Robolectric.buildActivity(ChangePhoneActivity.class, shadowOf(pass).getNextStartedActivity()).setup().get();
        View root = c.findViewById(android.R.id.content);
        type(root, R.id.newPhone, "13900000044");
        // The SMS code is requested for the new number, not the old one.
        type(root, R.id.verifyCode, LoginFlows.requestSmsCode(root.findViewById(R.id.getVerifyCode), "13900000044"));
        root.findViewById(R.id.btn_save).performClick();
        until(() -> dialogText().contains("13900000044"));
        LoginFlows.passwordLogin("13900000044", "abc123");
        until(() -> Global.userInfo != null);
        // The old password now logs in with the new number, and the profile's mobile is the new
        // number.
        assertEquals("13900000044", Global.userInfo.getObj().getMobile());
    }
}
