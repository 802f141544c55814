/*
 * Registers a new number. The SMS code got through the picture-code dialog is typed back with the
 * agreement ticked, and submitting must start `PassSettingActivity` carrying the phone.
 */
package com.galnovo.tygsmart.ui.login;

import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A new number gets its SMS code after the picture code; the right code opens the password setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class RegisterUserActivityTest {

    @Test
    public void theRightSmsCodeLeadsToSettingThePassword() throws Exception {
        // Builds `RegisterUserActivity_`, and the result is used through its
        // `RegisterUserActivity` type.
        RegisterUserActivity a = Robolectric.buildActivity(RegisterUserActivity_.class).setup().get();
        View root = a.findViewById(android.R.id.content);
        type(root, R.id.phone_number_edit, "13900000091");
        // The phone must already be typed, since the code is requested and read for that number.
        String code = LoginFlows.requestSmsCode(a.findViewById(R.id.get_verify_code_btn), "13900000091");
        type(root, R.id.verify_code_edit, code);
        ((CheckBox) a.findViewById(R.id.chk_isAgree)).setChecked(true);
        a.findViewById(R.id.btn_submit).performClick();
        // The next screen starts after an asynchronous check, so it is polled with peek before
        // being taken.
        LoginFlows.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PassSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000091", next.getStringExtra("phone"));
    }
}
