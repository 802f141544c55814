package com.galnovo.tygsmart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.galnovo.tygsmart.ad.AdTestViews;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.DoorRecordProvider;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.ui.LauncherActivity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ApplyOpenDoorOauthBody;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import stub.backend.BackendServer;
import stub.backend.LoginEndpoints;
import stub.backend.OpenDoorEndpoints;
import stub.backend.ServicesEndpoints;

/**
 * The README's start command (mvn -q -B test -Dtest=StartApp [-Dstart.agree=true] [-Dstart.login=PHONE[,PHONE...]]
 * [-Dstart.community=NAME:ID:PHONE] [-Dstart.apply=ROOM[:REASON[:TYPE]]] [-Dstart.tab=0|1|2] [-Dstart.tap=STEP,...] [-Dstart.door=N]
 * [-Dstart.push=notice|call|JSON]); start.login starts the XMPP server, signs PHONE up on the stand-in and logs in with the
 * app's password login, then runs start.apply, start.tab, start.tap and start.door; a second PHONE does the same after the first
 * signs out (start.apply and start.tap: one value per PHONE, split by ';', the last one for the PHONEs after it).
 * start.community, start.apply, start.tap and start.door: see community, apply, tap and openDoors; start.push then
 * pushes a system message to the last PHONE (see pushed). It
 * starts the stand-in backend in-process, points the app's server setting at it, boots MerchantApp
 * and the launcher under Robolectric and prints each screen that shows (its texts and controls).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class StartApp {

    public static BackendServer backend;

    /** MerchantApp with its server setting pointed at the stand-in backend before it starts. */
    public static class App extends MerchantApp {
        @Override
        public void onCreate() {
            try {
                if (backend == null) {
                    backend = new BackendServer(0);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            com.seldeto.hlsip.hlsipinterface.backend = backend;   // its door stations are the backend's doors
            PrefUtils.putString(this, "pref_server_address", "http://127.0.0.1");
            PrefUtils.putInt(this, "pref_server_port", backend.port());
            providers();
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        ActivityController<LauncherActivity> start = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = start.get();
        print(launcher);
        if (!Boolean.getBoolean("start.agree")) {
            return;
        }
        ((CheckBox) launcher.findViewById(R.id.chk_isAgree)).setChecked(true);
        launcher.findViewById(R.id.btn_ok).performClick();
        MainActivity main = waitFor(MainActivity.class);
        ActivityController<?> mainCtl = shown;
        start.pause().stop();   // the launcher finished: it leaves the screen
        settle(6000);
        print(main);
        String phone = null;
        String[] applies = System.getProperty("start.apply", "").split(";", -1), tapLists = System.getProperty("start.tap", "").split(";", -1);
        int n = 0;
        for (String account : System.getProperty("start.login", "").split(",")) {   // each account in turn
            String apply = applies[Math.min(n, applies.length - 1)], taps = tapLists[Math.min(n++, tapLists.length - 1)];
            if (phone != null) {
                MerchantApp.getInstance().doLogout(main);   // the one before signs out (the app reopens its main screen)
                settle(1000);
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            phone = account;
            if (!phone.isEmpty()) {
                XmppTestServer.script("start");   // the XMPP server the app logs in to after the login
                LoginEndpoints.addUser(backend, phone, "pw" + phone);
                if (apply.contains(":")) {
                    OpenDoorEndpoints.rooms(backend, phone).clear();   // ROOM:[REASON]: a user without rooms applies
                }
                community(phone, System.getProperty("start.community", ""));
                RxjavaRetrofitNetworkUtils.login(phone, "pw" + phone, "");
                settle(4000);
                System.out.println("xmpp u" + phone + (MerchantApp.xmppManager.isConnected() ? ": connected" : ": not connected"));
                if (!apply.isEmpty()) {
                    apply(phone, apply.split(":", 3));
                }
            }
            String tab = System.getProperty("start.tab");
            Activity on = main;
            if (tab != null && !tab.isEmpty()) {
                on = showTab(main, Integer.parseInt(tab));
            }
            if (!taps.isEmpty()) {
                tap(on, taps.split(","));
            }
            String door = System.getProperty("start.door");
            if (door != null && !door.isEmpty()) {
                openDoors(main, Integer.parseInt(door));
            }
        }
        String push = System.getProperty("start.push");
        if (push != null && !push.isEmpty()) {
            pushed(mainCtl, "u" + phone, push);
        }
    }

    /** The platform makes the providers on the main thread before the application's onCreate; Robolectric on first use, on that thread. */
    public static void providers() {
        Robolectric.setupContentProvider(SystemMessageProvider.class);
        Robolectric.setupContentProvider(DoorRecordProvider.class);
    }

    /**
     * start.community=NAME:ID:PHONE: the user holds a room in a second community too, NAME (organizationSeq ID),
     * whose property office has the phone PHONE.
     */
    private static void community(String phone, String community) {
        String[] c = community.split(":");
        if (c.length == 3) {
            OpenDoorEndpoints.Room r = OpenDoorEndpoints.newRoom(phone, c[1] + "01", c[0] + "1栋101");
            r.areaName = c[0];
            r.organizationSeq = c[1];
            OpenDoorEndpoints.rooms(backend, phone).add(r);
            backend.<ServicesEndpoints.State>state("services", () -> null).propertyPhones.put(c[1], c[2]);
        }
    }

    /**
     * start.apply=ROOM: the user applies for door access to ROOM (the request the application screen
     * sends) and the property office approves it; ROOM:REASON: a user without rooms applies and is refused
     * (ROOM: with no reason: approved, the user's first room); ROOM::TYPE: as TYPE (2 家属, 3 租客; else 1 业主).
     */
    private static void apply(String phone, String[] room) {
        ApplyOpenDoorOauthBody body = new ApplyOpenDoorOauthBody();
        body.setName("住户" + phone);
        body.setHouseholdSerial(room[0]);
        body.setUserType(room.length > 2 ? room[2] : "1");   // the identity the screen sends: 1 业主 (a room without owner), 2 家属, 3 租客
        RxjavaRetrofitNetworkUtils net = RxjavaRetrofitNetworkUtils.getInstance();
        System.out.println("apply for " + room[0] + ": "
                + net.simplePost(net.getServerBaseUrl("/cpsApi")).applyOpenDoorOauth(body.createBody()).blockingFirst().getCode());
        ServicesEndpoints.decide(backend, phone, room.length == 1 || room[1].isEmpty(), room.length > 1 ? room[1] : "");
    }

    /** start.door=N (on the door tab): taps door N, then picks each next household from the room list and taps its door N. */
    private static void openDoors(MainActivity main, int n) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        for (int i = 1; ; i++) {
            ((GridView) main.findViewById(R.id.door_grid)).performItemClick(null, n, n);
            settle(2000);
            OpenDoorEndpoints.Open o = OpenDoorEndpoints.opens(backend).get(OpenDoorEndpoints.opens(backend).size() - 1);
            System.out.println("=== door server: " + o.householdSerial + " door " + o.code + "#" + o.number + (o.opened ? " opened" : " refused"));
            if (i >= Global.openHouseholdList.size()) {
                return;
            }
            Thread.sleep(3000); // the door grid takes one tap in 3 s
            main.findViewById(R.id.layout_room_name).performClick();
            settle(500);
            print(main);
            ListView rooms = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
            rooms.performItemClick(rooms.getAdapter().getView(i, null, rooms), i, i);
            settle(2000);
            print(main);
        }
    }

    private static Activity showTab(MainActivity main, int tab) throws Exception {
        int[] tabs = {R.id.ll_enjoy_main, R.id.ll_enjoy_door, R.id.ll_enjoy_me};
        main.findViewById(tabs[tab]).performClick();
        settle(1000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            // nothing draws here, so the pager's smooth scroll never ends: end it where it goes
            ViewPager pager = main.findViewById(R.id.main_viewpage);
            pager.scrollTo(pager.getCurrentItem() * pager.getWidth(), 0);
            print(main);
            return main;
        }
        return show(next);
    }

    /**
     * start.tap: each step acts on the dialog on top where it holds the control, else on the screen: ID (or a text such as
     * 关闭) taps the view, ID=TEXT types TEXT into it, ID#ROW taps row ROW of the list (ID@ROW long-presses it); showAd is the game page asking for a
     * reward video (its DsmJSInterface), and on the game the page's last script call is printed. A screen a step starts
     * shows and is printed; a finished screen gives way to the one it was opened from.
     */
    private static void tap(Activity screen, String[] steps) throws Exception {
        Deque<Activity> back = new ArrayDeque<>();
        for (String step : steps) {
            String[] s = step.split("[=#@]", 2);
            int id = screen.getResources().getIdentifier(s[0], "id", screen.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), s[0], id) : null;
            v = v != null ? v : find(screen.getWindow().getDecorView(), s[0], id);
            if (step.equals("showAd")) {
                Object page = shadowOf((WebView) screen.findViewById(R.id.h5_game_wv)).getJavascriptInterface("DsmJSInterface");
                Method showAd = page.getClass().getMethod("showAd");
                showAd.setAccessible(true);
                showAd.invoke(page);
            } else if (step.contains("=")) {
                ((TextView) v).setText(s[1]);
                continue;
            } else if (step.contains("#") || step.contains("@")) {
                AdapterView<?> list = (AdapterView<?>) v;
                int row = Integer.parseInt(s[1]);
                View item = list.getAdapter().getView(row, null, list);
                if (step.contains("#")) list.performItemClick(item, row, row);
                else list.getOnItemLongClickListener().onItemLongClick(list, item, row, row);
            } else {
                v.performClick();
            }
            settle(3500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("\n=== opens " + next.getData());
            } else if (next != null) {
                back.push(screen);
                screen = show(next);
                continue;
            } else if (screen.isFinishing()) {
                screen = back.pop();
            }
            print(screen);
            WebView web = screen.findViewById(R.id.h5_game_wv);
            if (web != null) {
                System.out.println("page: " + shadowOf(web).getLastEvaluatedJavascript());
            }
        }
    }

    private static View find(View root, String name, int id) {
        return id != 0 ? root.findViewById(id) : AdTestViews.withText(root, name);
    }

    /**
     * start.push: the user leaves the app (Home), the platform pushes a system message (notice, call, or
     * the message's JSON) over XMPP; the notification is printed, the user comes back to the Me tab, opens
     * the property notices, then taps the notification: its detail.
     */
    private static void pushed(ActivityController<?> main, String user, String push) throws Exception {
        main.pause().stop();
        String body = push.startsWith("{") ? push : push.equals("call") ? XmppTestServer.callRecord("0")
                : XmppTestServer.notice("start" + System.currentTimeMillis(), "Water off", "Tuesday 9 to 12, Block 3");
        XmppTestServer.push(user, body);
        settle(2000);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Intent open = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            open = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("\n=== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + (open == null ? "" : " (tap: " + open.getComponent().getShortClassName() + ")"));
        }
        System.out.println("=== 震动 " + (PrefUtils.getBoolean(main.get(), "warn_vibration", true) ? "on" : "off") + ": vibrated "
                + shadowOf(main.get().getSystemService(Vibrator.class)).getMilliseconds() + " ms");
        main.start().resume();
        showTab((MainActivity) main.get(), 2);
        main.get().findViewById(R.id.property_notice_layout).performClick();
        settle(500);
        show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        if (open != null) {
            show(open);
        }
    }

    /** Starts the activity the intent names and prints it. */
    private static Activity show(Intent next) throws Exception {
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(cls, next).setup().get();
        settle(1000);
        print(shown);
        return shown;
    }

    /** Lets background threads answer and runs the main looper for the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static ActivityController<?> shown;

    /** Waits (up to 10 s) until an activity of that class is started, and starts it. */
    public static <T extends Activity> T waitFor(Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            settle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) {
                shown = Robolectric.buildActivity(cls, next).setup();
                return cls.cast(shown.get());
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Prints the activity's view tree, then a dialog or toast on top of it. */
    public static void print(Activity activity) {
        StringBuilder sb = new StringBuilder("\n=== " + activity.getClass().getSimpleName() + " ===\n");
        dump(activity.findViewById(android.R.id.content), "", sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            sb.append("--- dialog ---\n");
            dump(dialog.getWindow().getDecorView(), "", sb);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            View tips = toast.getView() == null ? null : toast.getView().findViewById(R.id.tips_msg);   // TipsToast's own view
            sb.append("--- toast: ").append(tips != null ? ((TextView) tips).getText() : ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(sb);
    }

    private static Toast lastToast;

    private static Context owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || v.isLaidOut() && (v.getWidth() == 0 || v.getHeight() == 0)) {
            return;   // not shown, or laid out to no size
        }
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        StringBuilder line = new StringBuilder(indent + v.getClass().getSimpleName() + id);
        if (v instanceof CompoundButton) {
            line.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            line.append(" (hint \"").append(((TextView) v).getHint()).append("\")");
        }
        if (v.hasOnClickListeners()) {
            line.append(" (tap)");
        }
        sb.append(line).append('\n');
        if (v instanceof ViewPager) {
            // the pager keeps its other pages alive beside the one that shows: print that one
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View page = ((ViewGroup) v).getChildAt(i);
                if (page.getLeft() == v.getScrollX()) {
                    dump(page, indent + "  ", sb);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
