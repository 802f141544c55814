/*
 * Covers the login screen. The tests cover an SMS-code login that loads the profile, and a
 * password login after an SMS login that then signs in to the XMPP server. They also cover refused
 * SMS and password logins, a code request whose reply arrives after the activity is recreated, an
 * empty phone number, and the server-setting screen reached by three taps on the title. Page 0 of
 * the login pager is the SMS form and page 1 the password form. `LoginFlows` helpers fill them and
 * poll with `until`.
 */
package com.galnovo.tygsmart.ui.login;

import static com.galnovo.tygsmart.ui.login.LoginFlows.toast;
import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stub.backend.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class LoginActivityTest {

    @Test
    public void smsCodeLogsInAndReadsTheProfile() throws Exception {
        // With `wrong` false, `smsLogin` types the issued code, ticks the agreement box and taps
        // `btn_opt`.
        LoginActivity a = LoginFlows.smsLogin("13800000001", false);
        // `smsLogin` reset `Global.userInfo` to null, so it becomes non-null only once this login
        // has read the profile.
        until(() -> Global.userInfo != null);
        assertTrue(a.isFinishing());
        assertEquals("13800000001", Global.sLoginUser.getPhone());
        assertEquals("用户0001", Global.userInfo.getObj().getNickName());
    }

    @Test
    public void afterAnSmsLoginThePrefilledPasswordLogsInAndSignsInToXmpp() throws Exception {
        // The XMPP test server is given its "start" script before any login, so the later sign-in
        // has a server to reach.
        XmppTestServer.script("start");
        LoginFlows.smsLogin("13800000004", false);
        until(() -> Global.userInfo != null);
        // A null password leaves the password field as the page fills it after the SMS login.
        LoginActivity a = LoginFlows.passwordLogin("13800000004", null);
        until(() -> Global.userInfo != null);
        // A password login records "account" as the stored login type.
        assertEquals("account", PrefUtils.getString(a, "LOGIN_TYPE", ""));
        // Signing in to the XMPP server with the stored `PASSWORD` pref proves the value the app
        // saved is usable there.
        XmppTestServer.login("u13800000004", PrefUtils.getString(a, "PASSWORD", ""), "check").disconnect();
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        // With `wrong` true the typed code is "000000", or "111111" if the issued code happens to
        // be "000000".
        LoginActivity a = LoginFlows.smsLogin("13800000002", true);
        until(() -> toast().equals("短信验证码不正确"));
        assertFalse(Global.isLogin);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aCodeSentAfterTheScreenTurnedStopsNothing() throws Exception {
        // The controller is kept so the activity can be recreated mid-request.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        View sms = LoginFlows.page(login.get(), 0);
        type(sms, R.id.phone_edit, "13800000005");
        LoginFlows.pause();
        sms.findViewById(R.id.get_verify_code).performClick();
        // Waits for both the dialog and the backend's captcha, since the captcha is typed next.
        until(() -> ShadowDialog.getLatestDialog() instanceof GetGraphicsRandomCodeDialog
                && LoginEndpoints.captcha(StartApp.backend, "13800000005") != null);
        Dialog picture = ShadowDialog.getLatestDialog();
        type(picture.findViewById(android.R.id.content), R.id.editText, LoginEndpoints.captcha(StartApp.backend, "13800000005"));
        // Thread-safe lists, since the scheduler and error handler may be called off the test
        // thread.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        List<Runnable> answers = new CopyOnWriteArrayList<>();
        // Routes RxJava errors that reach the global handler into this list instead of letting
        // them escape.
        RxJavaPlugins.setErrorHandler(errors::add);
        // The io scheduler now only queues its tasks, so the request's work waits until the queue
        // is drained after the rebuild.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(answers::add));   // the answer comes once the screen has turned
        try {
            picture.findViewById(R.id.btn_confirm).performClick();
            // Recreating destroys and rebuilds the activity like a screen turn. The loop after it
            // then runs each queued task, including any queued while running.
            login.recreate();
            while (!answers.isEmpty()) answers.remove(0).run();
        } finally {
            // The default handlers are restored even on failure, so later tests get the normal io
            // scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(LoginEndpoints.smsCode(StartApp.backend, "13800000005") != null);
        // An empty list shows that the late reply to the destroyed screen raised no error.
        assertEquals("[]", errors.toString());
    }

    @Test
    public void emptyPhoneNumberIsAskedFor() throws Exception {
        LoginActivity a = LoginFlows.start(LoginActivity.class);
        // Tapping the SMS login with the phone field empty must be stopped before any request.
        LoginFlows.page(a, 0).findViewById(R.id.btn_opt).performClick();
        assertEquals("请输入手机号！！！", toast());
    }

    @Test
    public void wrongPasswordShowsTheReasonAndTheRightOneLogsIn() throws Exception {
        LoginEndpoints.addUser(StartApp.backend, "13800000003", "abc123");
        LoginFlows.passwordLogin("13800000003", "abc124");
        until(() -> toast().equals("登录失败:密码错误"));
        assertFalse(Global.isLogin);
        // A second `passwordLogin` builds a fresh `LoginActivity`; the failed one is left behind.
        LoginActivity a = LoginFlows.passwordLogin("13800000003", "abc123");
        until(() -> Global.userInfo != null);
        assertTrue(a.isFinishing());
        assertEquals("account", PrefUtils.getString(a, "LOGIN_TYPE", ""));
    }

    @Test
    public void threeTapsOnTheTitleOpenTheServerSettingWhichIsStored() throws Exception {
        LoginActivity a = LoginFlows.start(LoginActivity.class);
        View title = a.findViewById(R.id.server_setting);
        title.performClick();
        title.performClick();
        title.performClick();
        // The third tap is what starts the setting screen, so the intent is read only after it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ServerSettingActivity.class.getName(), next.getComponent().getClassName());
        ServerSettingActivity s = Robolectric.buildActivity(ServerSettingActivity.class, next).setup().get();
        type(s.findViewById(android.R.id.content), R.id.server_address_EditText, "127.0.0.1");
        // The port is the backend's own, so the stored setting points at it.
        type(s.findViewById(android.R.id.content), R.id.server_port_EditText, String.valueOf(StartApp.backend.port()));
        s.findViewById(R.id.submitButton).performClick();
        assertEquals("设置成功", toast());
        assertEquals("http://127.0.0.1", PrefUtils.getString(s, "pref_server_address", ""));
        assertEquals(StartApp.backend.port(), PrefUtils.getInt(s, "pref_server_port", 0));
    }
}
