package com.galnovo.tygsmart.vdoor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.ChatDatabaseHelper;
import com.galnovo.tygsmart.db.DatabaseHelper;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.manager.ServerConfigManager;
import com.galnovo.tygsmart.manager.XmppManager;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.activity.SipCallActivity;
import com.galnovo.vdoor.service.ServiceWorker;
import com.galnovo.vdoor.service.VdoorService;
import com.seldeto.hlsip.core.SipEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import stub.backend.LoginEndpoints;

/**
 * The app started against the stand-in backend (StartApp.App), the user signed in with the
 * app's own login call; that login queries the bound rooms, which start the intercom: the
 * foreground VdoorService (run here, as Robolectric only records it) downloads the door
 * configuration and registers with the SIP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IntercomTestBase.App.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class IntercomTestBase {
    /** A new account each run: the XMPP server keeps its users and sessions between runs. */
    protected static final String PHONE = String.format("139%08d", System.currentTimeMillis() % 100000000L), PASSWORD = "pw123";
    protected MerchantApp app;
    protected BackendServer server;

    /** StartApp's app, with the store singletons an earlier test's Application left dropped first. */
    public static class App extends StartApp.App {
        @Override
        public void onCreate() {
            try {
                Object[][] statics = {{XmppManager.class, "instance"}, {ChatDatabaseHelper.class, "DB"}, {ChatDAO.class, "chatDAO"},
                        {DoorRecordDao.class, "mInstance"}, {ServerConfigDAO.class, "instance"}, {DatabaseHelper.class, "instance"},
                        {ServerConfigManager.class, "instance"}};
                for (Object[] st : statics) {
                    Field f = ((Class<?>) st[0]).getDeclaredField((String) st[1]);
                    f.setAccessible(true);
                    f.set(null, null);
                }
                Field cache = ServerConfigDAO.class.getDeclaredField("configCacheMap");
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Before
    public void signInAndStartIntercom() {
        app = (MerchantApp) RuntimeEnvironment.getApplication();
        server = StartApp.backend;
        LoginEndpoints.addUser(server, PHONE, PASSWORD);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // the ringtones (raw placeholders) play as 200 ms of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        waitFor(() -> ServerConfigDAO.getCachedConfig("outerTalkbackSystemUrl") != null);
        RxjavaRetrofitNetworkUtils.login(PHONE, PASSWORD, "");
        Intent[] service = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedService();
            if (i != null && VdoorService.class.getName().equals(i.getComponent().getClassName())) service[0] = i;
            return service[0] != null;
        });
        Robolectric.buildService(VdoorService.class, service[0]).create().startCommand(0, 1);
        waitFor(() -> SipEngine.get().isLogin());
        idle();
    }

    @After
    public void endIntercom() {
        if (MerchantApp.xmppManager != null && MerchantApp.xmppManager.isConnected()) {
            MerchantApp.xmppManager.logout();
        }
        ServiceWorker.getInstance().cmdEndup(app);
        VdoorKit.release();
    }

    /** Runs the main looper, letting the app's threads answer, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The call screen the intercom started (NotifyManager starts it by class name). */
    protected SipCallActivity callScreen() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(SipCallActivity.class.getName().equals(next[0].getComponent().getClassName()));
        SipCallActivity a = Robolectric.buildActivity(SipCallActivity.class, next[0]).setup().get();
        idle();
        return a;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }
}
