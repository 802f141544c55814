/*
 * Runs the app's XMPP side against a local XMPP server. Before each test, a new account is
 * created, logged in through TestStore.fresh and the preferences the connect reads, and
 * XmppManager is connected. Tests push system messages through XmppTestServer and follow them to
 * the system message store, notifications, detail pages and the me-tab badges. Others cover
 * reconnecting, logout on a conflicting login, SMS login and TLS. await is the shared wait: it
 * advances the main looper and sleeps between checks, since pushes arrive asynchronously.
 */
package com.galnovo.tygsmart.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.TestStore;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.me.service.MessageInfoActivity;
import com.galnovo.tygsmart.ui.me.service.MyPropertyNotifyActivity;
import com.galnovo.tygsmart.util.PrefUtils;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;


/** System messages pushed over the real XMPP server reach the logged-in user's store, notifications and badges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)   // the stand-in backend, as at the program's start
public class XmppManagerTest {
    private MerchantApp app;
    private XmppManager xmpp;
    /**
     * The account name comes from System.nanoTime, so accounts and pushes from one test do not
     * reach another.
     */
    private String user;

    @Before
    public void logInAndConnect() throws Exception {
        user = "u" + System.nanoTime();
        // The server is started and the account created before the app tries to log in with it.
        XmppTestServer.startWithUser(user, "pw1");
        app = (MerchantApp) RuntimeEnvironment.getApplication();
        TestStore.fresh(app, user);
        // what saveUserInfo and VdoorController.startAll store before they connect
        PrefUtils.putString(app, "USER_ACCOUNT", user);
        PrefUtils.putString(app, "PASSWORD", "pw1");
        PrefUtils.putString(app, "xmpp_server", XmppTestServer.HOST);
        PrefUtils.putInt(app, "xmpp_port", XmppTestServer.PORT);
        // Also assigned to MerchantApp.xmppManager, so app code that goes through that static uses
        // this instance.
        xmpp = MerchantApp.xmppManager = XmppManager.getInstance(app);
        // Marked as in the background so that a received message raises a notification, which
        // several tests wait on.
        MerchantApp.isAppBackground = true;
        // Each test starts with a live connection, and a failed connect stops it here.
        assertTrue(xmpp.connect());
    }

    @After
    public void disconnect() {
        // Logging out here ends the session, so the next test's connect starts from a closed one.
        xmpp.logout();
        Global.isLogin = false;   // statics outlive the test
        MerchantApp.isAppBackground = false;
    }

    private List<Notification> notifications() {
        // Robolectric's NotificationManager shadow keeps every posted notification for inspection.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private int storedMessages() {
        // The query has no selection, so the count covers every stored system message.
        try (Cursor c = app.getContentResolver().query(SystemMessageProvider.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /**
     * The check runs up to 100 times, each round idling the main looper 100 ms and sleeping 100
     * ms, so it waits at most about 20 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // ok is assigned inside the condition, so the last check's result survives the loop for
        // the assertion.
        for (int i = 0; i < 100 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(ok);
    }

    @Test
    public void noticeIsStoredNotifiedAndOpensItsDetail() throws Exception {
        XmppTestServer.push(user, XmppTestServer.notice("n1", "Water off", "Tuesday 9 to 12"));

        // The push is asynchronous, so the test waits for its notification.
        await(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        // The notification's title is the fixed "[notice]" label, and its text is the notice's
        // title.
        assertEquals("[notice]", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Water off", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageInfoActivity.class.getName(), open.getComponent().getClassName());

        // Opening the detail with that intent shows the notice text pushed as msgRemark.
        MessageInfoActivity detail = Robolectric.buildActivity(MessageInfoActivity.class, open).setup().get();
        assertEquals("Tuesday 9 to 12", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        // Opening the detail marks the notice read, so the unread count falls to 0.
        assertEquals(0, ChatDAO.getInstance(app).getUnreadPropertyMessageRealCount());
        assertEquals(400, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());   // 震动 is on by default
    }

    /** Taps the notification whose text is given and opens the detail it starts. */
    private MessageInfoActivity tap(String text) throws Exception {
        // The notification is matched by text, and its PendingIntent is sent. The application
        // shadow then yields the activity intent it started. If no notification matches, the loop
        // ends and an AssertionError is thrown.
        for (Notification n : notifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                n.contentIntent.send();
                return Robolectric.buildActivity(MessageInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            }
        }
        throw new AssertionError("no notification " + text);
    }

    @Test
    public void eachNoticesNotificationOpensThatNotice() throws Exception {
        XmppTestServer.push(user, XmppTestServer.notice("n6", "Water off", "Tuesday"));
        // Each push is awaited before the next, so both notifications exist and tap must choose
        // between them by text.
        await(() -> notifications().size() == 1);
        XmppTestServer.push(user, XmppTestServer.notice("n7", "Lift service", "Thursday"));
        await(() -> notifications().size() == 2);

        // Tapping "Water off" shows "Tuesday", so each notification opens its own notice rather
        // than the latest.
        assertEquals("Tuesday", ((TextView) tap("Water off").findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void bindPushOpensADetailWithItsStoredContent() throws Exception {
        // This type carries its content as a plain string, unlike a notice's object.
        XmppTestServer.push(user, "{\"type\":1010002,\"content\":\"Your intercom is bound\"}");
        await(() -> notifications().size() == 1);

        assertEquals("Your intercom is bound", ((TextView) tap("Your intercom is bound").findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void meTabBadgesAndNoticeListFollowWhatIsReceivedAndRead() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_enjoy_me).performClick();
        // The badge views are read only after the tab switch has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the tab changes 200 ms later
        View tabBadge = main.get().findViewById(R.id.view_tip_notify_container);
        View noticeBadge = main.get().findViewById(R.id.view_notify_container);
        View callBadge = main.get().findViewById(R.id.view_call_notify_container);

        XmppTestServer.push(user, XmppTestServer.notice("n2", "Lift service", "Thursday"));
        // A call record with answered "0" is a missed call, which should light the call badge.
        XmppTestServer.push(user, XmppTestServer.callRecord("0"));
        // All three badges must be visible at once: the me tab, the notice entry and the call
        // entry.
        await(() -> tabBadge.getVisibility() == View.VISIBLE && noticeBadge.getVisibility() == View.VISIBLE
                && callBadge.getVisibility() == View.VISIBLE);

        main.get().findViewById(R.id.property_notice_layout).performClick();
        MyPropertyNotifyActivity notices = Robolectric.buildActivity(MyPropertyNotifyActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // Only the notice counts here; the call record does not add to the notice unread count.
        assertEquals("您有未读通知:  1条", ((TextView) notices.findViewById(R.id.tv_property_notify_unread)).getText().toString());

        ListView list = notices.findViewById(R.id.listview);   // the app is in front: no notification, the list opens it
        // Skipping the header views makes row the first notice in the list.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        // Opening the detail marks the notice read.
        Robolectric.buildActivity(MessageInfoActivity.class, shadowOf(notices).getNextStartedActivity()).setup();
        // The call record is marked read directly through the DAO.
        DoorRecordDao.getInstance(app).updateAllUnreadRecord();
        // The badges are then expected gone after a pause and resume, with both the notice and the
        // call record read.
        main.pause().resume();
        await(() -> tabBadge.getVisibility() == View.GONE && noticeBadge.getVisibility() == View.GONE
                && callBadge.getVisibility() == View.GONE);
    }

    @Test
    public void reconnectsAfterTheConnectionDropsAndLogsOutOnDoLogout() throws Exception {
        // The script drops this user's connection on the server side.
        XmppTestServer.script("drop", user);
        await(() -> !xmpp.isConnected());
        // await retries connect until it returns true.
        await(xmpp::connect);   // as VdoorController.startAll does when it finds the connection down

        XmppTestServer.push(user, XmppTestServer.notice("n3", "Back online", "Hello again"));
        // A push stored after the reconnect shows the new connection receives messages.
        await(() -> storedMessages() == 1);

        app.doLogout(app);
        assertFalse(xmpp.isConnected());
    }

    @Test
    public void loginElsewhereLogsTheAppOut() throws Exception {
        // A second client logs in on the app's resource "tyg_u" and then disconnects.
        XmppTestServer.login(user, "pw1", "tyg_u").disconnect();   // the server resolves the conflict against the app

        // The conflict ends with the app's login flag cleared.
        await(() -> !Global.isLogin);
        assertFalse(xmpp.isConnected());
    }

    @Test
    public void smsLoginOnTheLoginScreenGivesTheAppItsXmppAccount() throws Exception {
        // The connection from setup is closed, so the SMS login must bring the app online itself.
        xmpp.logout();
        // The format appends eight digits from nanoTime modulo 100000000, zero-padded; for
        // example, nanoTime 123456789012 gives 56789012 and the phone "13956789012".
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        ServerConfigManager.getInstance(app).getAllConfigsServlet();   // as MerchantApp's start: the store here is new
        ServerConfigDAO reader = new ServerConfigDAO(app);   // its own connection: the saving thread closes the shared one
        // Waiting for outerOpenfirePort means the configs the XMPP connect needs are stored before
        // the login.
        await(() -> reader.getServerConfigValue("outerOpenfirePort") != null);
        LoginFlows.smsLogin(phone, false);   // the stand-in's login creates u<phone> with the app's password

        await(() -> {   // until VdoorController.startAll has the app online: a message to nobody is dropped
            try {
                // The notice is pushed again on every round, until one is stored.
                XmppTestServer.push("u" + phone, XmppTestServer.notice("n5", "Welcome", "Hello"));
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so the push's exception is
                // wrapped.
                throw new IllegalStateException(e);
            }
            return storedMessages() == 1;
        });
    }

    /** The password and the system messages go over TLS, the server's certificate verified. */
    @Test
    public void theConnectionIsEncrypted() throws Exception {
        // mConnection is private, so reflection reads the live Smack connection.
        java.lang.reflect.Field connection = XmppManager.class.getDeclaredField("mConnection");
        connection.setAccessible(true);
        // isSecureConnection is true only when the stream is running over TLS.
        assertTrue(((AbstractXMPPConnection) connection.get(xmpp)).isSecureConnection());
    }

    @Test
    public void unknownMessageTypeIsIgnored() throws Exception {
        // The unknown type is pushed before a known notice.
        XmppTestServer.push(user, "{\"type\":1234567,\"content\":\"?\"}");
        XmppTestServer.push(user, XmppTestServer.notice("n4", "Known", "Stored"));

        // When the known notice's notification arrives, one notification and one stored row show
        // that the unknown type produced neither.
        await(() -> notifications().size() == 1);
        assertEquals(1, storedMessages());
    }
}
