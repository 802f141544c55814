package com.galnovo.tygsmart.ui.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.backend.LoginEndpoints;

/** Drives the sign-in screens as a person does: types, taps, reads the codes the stand-in keeps. */
public class LoginFlows {

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) StartApp.settle(50);
        assertTrue(done.getAsBoolean());
    }

    /** Waits past the screens' one-second double-click guard (it reads the real clock). */
    public static void pause() throws InterruptedException {
        Thread.sleep(1100);
        StartApp.settle(100);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The text of the last toast (plain or TipsToast), or "". */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return textOf(t.getView());
    }

    /** The window as the screen shows it (with NATIVE graphics), scrolled as it stands. */
    public static Bitmap drawn(View decor) {
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        return shot;
    }

    public static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(textOf(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Taps a get-code button, answers the picture code dialog with the code the stand-in drew. */
    public static String requestSmsCode(View button, String phone) throws InterruptedException {
        pause();
        button.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof GetGraphicsRandomCodeDialog
                && ShadowDialog.getLatestDialog().isShowing() && LoginEndpoints.captcha(StartApp.backend, phone) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText(LoginEndpoints.captcha(StartApp.backend, phone));
        d.findViewById(R.id.btn_confirm).performClick();
        until(() -> LoginEndpoints.smsCode(StartApp.backend, phone) != null);
        pause();
        return LoginEndpoints.smsCode(StartApp.backend, phone);
    }

    public static View page(LoginActivity a, int index) {
        return a.fragmentsList.get(index).getView();
    }

    /** Logs phone in on the SMS page with the code typed in (a wrong one if wrong). */
    public static LoginActivity smsLogin(String phone, boolean wrong) throws InterruptedException {
        Global.isLogin = false;
        Global.userInfo = null;
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View sms = page(a, 0);
        type(sms, R.id.phone_edit, phone);
        String code = requestSmsCode(sms.findViewById(R.id.get_verify_code), phone);
        type(sms, R.id.verify_code_edit, wrong ? (code.equals("000000") ? "111111" : "000000") : code);
        ((CheckBox) sms.findViewById(R.id.chk_isAgree)).setChecked(true);
        sms.findViewById(R.id.btn_opt).performClick();
        return a;
    }

    /** Logs phone in on the password page (a null password: the one the page shows); returns the screen. */
    public static LoginActivity passwordLogin(String phone, String password) throws InterruptedException {
        Global.isLogin = false;
        Global.userInfo = null;
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.rdoBtn_account).performClick();
        View acc = page(a, 1);
        type(acc, R.id.iet_user_name, phone);
        if (password != null) type(acc, R.id.iet_password, password);
        ((CheckBox) acc.findViewById(R.id.chk_isAgree)).setChecked(true);
        pause();
        acc.findViewById(R.id.login).performClick();
        return a;
    }

    /** A user with a password, logged in by it and with the profile read. */
    public static void loggedIn(String phone, String password) throws InterruptedException {
        LoginEndpoints.addUser(StartApp.backend, phone, password);
        passwordLogin(phone, password);
        until(() -> Global.userInfo != null);
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }
}
