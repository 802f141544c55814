/*
 * Drives the main screen's door tab under Robolectric against StartApp.backend. LoginFlows signs
 * in, OpenDoorEndpoints seeds rooms and reads recorded opens, and LoginFlows.until polls for
 * results that arrive asynchronously. Backend state is seeded before login, because the tab loads
 * it when shown. Before each test the server config cache is refilled from the backend; after
 * each, any open main screen is taken down. Each test uses its own phone number, and lastOpen
 * filters by that number, so opens recorded by other tests do not mix in.
 */
package com.galnovo.tygsmart.ui.open_door;

import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ad.AdTestViews;
import com.galnovo.tygsmart.ad.ttad.TTAdManagerHolder;
import com.galnovo.tygsmart.ad.ttad.TTFeedAdLoadView;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.manager.ShowOpenPassManager;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.network.bean.TygLockBean;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import stub.backend.IntercomEndpoints;
import stub.backend.OpenDoorEndpoints;
import stub.backend.ServicesEndpoints;
import stub.backend.StartEndpoints;

/** The door tab of the main screen, logged in, against the stand-in server and door server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class OpenDoorFragmentTest {
    /**
     * Set by tapDoorTab and cleared by close. A second tapDoorTab in one test has to follow
     * close(), as keepsTheOrderTheDoorsAreDraggedInto does, or the first screen is never
     * destroyed.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity from the latest tapDoorTab. shown, refusedOpenShowsTheDoorPassword and the
     * household taps read it, so they need tapDoorTab first.
     */
    private MainActivity main;

    /** The app keeps an earlier test's module addresses (ServerConfigDAO's cache): point them here. */
    @Before
    @SuppressWarnings("unchecked")
    public void pointTheAppAtTheBackend() throws Exception {
        // The field is private and static, so it is read by reflection with a null target. putAll
        // overwrites the backend's keys and keeps any other entries already cached.
        Field cache = ServerConfigDAO.class.getDeclaredField("configCacheMap");
        cache.setAccessible(true);
        ((Map<String, String>) cache.get(null)).putAll(StartApp.backend.configs());
    }

    /** Closes the main screen, as leaving the app does (its door tab stops listening). */
    @After
    public void close() {
        // Runs the lifecycle in order. The null check lets tests that never open the main screen,
        // like the feed ad test, pass through.
        if (controller != null) controller.pause().stop().destroy();
        // Clearing the field makes the @After call harmless after a test has already called
        // close() itself.
        controller = null;
    }

    /** Starts the main screen and taps the door tab. */
    private void tapDoorTab() throws InterruptedException {
        // setup() takes the activity through create, start and resume. The settle comes between
        // that and the tab click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        StartApp.settle(200);
        main.findViewById(R.id.ll_enjoy_door).performClick();
    }

    /** Taps the door tab and waits for the user's doors: group "1栋1单元", then 东门, 西门, 车库. */
    private GridView doors() throws InterruptedException {
        tapDoorTab();
        GridView grid = main.findViewById(R.id.door_grid);
        // The grid fills asynchronously. Four entries means the group at position 0 plus its three
        // doors.
        until(() -> grid.getAdapter().getCount() == 4);
        return grid;
    }

    private static String name(GridView grid, int position) {
        // Assumes the adapter holds TygLockBean items; any other item type fails with
        // ClassCastException.
        return ((TygLockBean) grid.getAdapter().getItem(position)).getName();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The opens the door server recorded for phone. */
    private static OpenDoorEndpoints.Open lastOpen(String phone) {
        OpenDoorEndpoints.Open last = null;
        // Keeps overwriting on each match, so the latest open recorded for that phone wins; null
        // if there is none.
        for (OpenDoorEndpoints.Open o : OpenDoorEndpoints.opens(StartApp.backend)) if (o.mobile.equals(phone)) last = o;
        return last;
    }

    /** The texts of the dialogs showing. */
    private static String shownDialogs() {
        StringBuilder b = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that have since been dismissed, hence the
            // isShowing check.
            if (d.isShowing()) b.append(LoginFlows.textOf(d.getWindow().getDecorView())).append('\n');
        }
        return b.toString();
    }

    @Test
    public void showsTheRoomAndItsDoors() throws Exception {
        LoginFlows.loggedIn("13800000501", "abc123");
        GridView grid = doors();
        assertEquals("阳光小区", ((TextView) main.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("1栋1单元", name(grid, 0));
        assertEquals("车库", name(grid, 3));
        // With no near end date seeded, no expiry reminder may be showing.
        assertFalse(shownDialogs().contains("门禁到期时间"));
    }

    @Test
    public void remindsToRenewInThePackagesLastDays() throws Exception {
        // Now plus 86400000 ms (24 h), formatted yyyy-MM-dd in the default time zone. It is
        // written into the first room before login, so the tab sees an end date one day away.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000));
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000502").get(0).packageValidEndDate = tomorrow;
        LoginFlows.loggedIn("13800000502", "abc123");
        doors();
        assertTrue(shownDialogs().contains("门禁到期时间为：" + tomorrow));
    }

    @Test
    public void opensADoorAndReportsTheUse() throws Exception {
        LoginFlows.loggedIn("13800000503", "abc123");
        GridView grid = doors();
        // Position 1 is 东门, the first door after the group at position 0. No view is passed.
        grid.performItemClick(null, 1, 1);
        until(() -> lastOpen("13800000503") != null);
        OpenDoorEndpoints.Open open = lastOpen("13800000503");
        // The recorded code must match the gate number IntercomEndpoints derives for that
        // organisation string.
        assertEquals(IntercomEndpoints.gateNumber("4403010001"), open.code);
        assertEquals("1", open.number);
        assertEquals("H101", open.householdSerial);
        assertTrue(open.opened);
        // The usage report travels separately from the open, so it is polled for: one with
        // operEventType "4" from this phone.
        until(() -> StartEndpoints.userReports(StartApp.backend).stream().anyMatch(r -> // sent beside the open
                r.get("operEventType").getAsString().equals("4") && r.get("mobile").getAsString().equals("13800000503")));
    }

    /** Taps 西门 while the gate is offline: the open is refused and the door password shows. */
    private void refusedOpenShowsTheDoorPassword(GridView grid, String phone) throws Exception {
        // The static dialog outlives its screen. Without this reset, the wait below could pass at
        // once on an earlier test's dialog.
        ShowOpenPassManager.dialog = null;   // an earlier test's dialog went with its screen
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        // Makes ActivityManager report MainActivity at the top of the task, the state the app sees
        // while it is in front.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        OpenDoorEndpoints.offline(StartApp.backend).add(IntercomEndpoints.gateNumber("4403010001"));
        // try/finally takes the gate back off the offline set even if the wait fails, so later
        // tests' opens are not refused.
        try {
            // Position 2 is 西门.
            grid.performItemClick(null, 2, 2);
            until(() -> ShowOpenPassManager.dialog != null && ShowOpenPassManager.dialog.isShowing());
        } finally {
            OpenDoorEndpoints.offline(StartApp.backend).remove(IntercomEndpoints.gateNumber("4403010001"));
        }
        assertFalse(lastOpen(phone).opened);
        // The password view must hold exactly six characters.
        assertEquals(6, ((TextView) ShowOpenPassManager.dialog.findViewById(R.id.tv_pass)).getText().length());
    }

    @Test
    public void aRefusedOpenOffersTheDoorPassword() throws Exception {
        LoginFlows.loggedIn("13800000504", "abc123");
        refusedOpenShowsTheDoorPassword(doors(), "13800000504");
    }

    @Test
    public void anApprovedFirstRoomGivesTheDoorTabItsCommunity() throws Exception {
        XmppTestServer.script("start");
        // Logging out drops a connection left by an earlier test, so isConnected below reflects
        // this user.
        if (MerchantApp.xmppManager != null && MerchantApp.xmppManager.isConnected()) MerchantApp.xmppManager.logout(); // an earlier test's user
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000510").clear();
        // Cleared so the wait at the end can only pass once the app has set a community again.
        Global.currentCommunity = null;   // the app as a user without rooms starts it
        LoginFlows.loggedIn("13800000510", "abc123");
        until(MerchantApp.xmppManager::isConnected);
        // The application is posted before the decision. The approval then reaches the connected
        // app, which reloads its address.
        post("/cpsApi/openDoor/applyOpenDoorOauth", "{\"name\":\"张三\",\"householdSerial\":\"H201\"}");
        ServicesEndpoints.decide(StartApp.backend, "13800000510", true, "");
        until(() -> Global.currentCommunity != null);   // the platform's binding notice: the app reloads the bound address
        // Reuses the refused-open check, so the newly bound community's doors must be offered on
        // the tab.
        refusedOpenShowsTheDoorPassword(doors(), "13800000510");
    }

    @Test
    public void keepsTheOrderTheDoorsAreDraggedInto() throws Exception {
        LoginFlows.loggedIn("13800000505", "abc123");
        GridView grid = doors();
        // The cells as a 1080 px wide screen lays them out (the offscreen pager page may not be yet).
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1200);
        // A long click on position 3 (车库) starts the drag.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(3), 3, 3);
        View first = grid.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Both events use the same time t and land 1 px inside the first cell's top-left corner,
        // dropping 车库 at position 0.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, first.getLeft() + 1, first.getTop() + 1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, first.getLeft() + 1, first.getTop() + 1, 0));
        // The saved order puts 车库 first, then the group, then the other two doors.
        until(() -> "[L3,GU1,L1,L2]".equals(OpenDoorEndpoints.doorOrder(StartApp.backend, "13800000505", "H101")));
        until(() -> ShadowToast.getLatestToast() != null); // the saved order's toast: the answer has arrived

        // The fresh screen built by doors() can only get the dragged order back from the backend.
        close();
        GridView again = doors();
        assertEquals("车库", name(again, 0));
        // The group moved from position 0 to 1.
        assertEquals("1栋1单元", name(again, 1));
    }

    @Test
    public void anExpiredRoomShowsWhyInsteadOfDoors() throws Exception {
        // Set before login, so the tab loads the room with valid "2" and must show the stop
        // notice, not doors.
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000506").get(0).valid = "2";
        LoginFlows.loggedIn("13800000506", "abc123");
        tapDoorTab();
        until(() -> shown(R.id.ll_stop_door));
        assertFalse(shown(R.id.door_grid));
        // The pay button stays hidden as well.
        assertFalse(shown(R.id.btn_goto_pay));
        assertTrue(((TextView) main.findViewById(R.id.tv_stop_door)).getText().toString().contains("过期"));
    }

    @Test
    public void showsAPendingApplicationAndWithdrawsIt() throws Exception {
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000507").clear();
        LoginFlows.loggedIn("13800000507", "abc123");
        // The application exists before the tab is shown, so the tab opens on the pending state.
        post("/cpsApi/openDoor/applyOpenDoorOauth", "{\"name\":\"张三\",\"householdSerial\":\"H101\"}");
        tapDoorTab();
        until(() -> shown(R.id.applying_layout));
        assertTrue(((TextView) main.findViewById(R.id.applying_room_num_tv)).getText().toString().contains("101"));
        main.findViewById(R.id.withdraw_btn).performClick();
        // Withdrawing must swap the pending layout for the create one.
        until(() -> shown(R.id.ll_create) && !shown(R.id.applying_layout));
    }

    @Test
    public void switchingToAnApprovedSecondHouseholdShowsAndOpensItsDoors() throws Exception {
        LoginFlows.loggedIn("13800000508", "abc123");
        post("/cpsApi/openDoor/applyOpenDoorOauth", "{\"name\":\"张三\",\"householdSerial\":\"H201\"}");
        // Approving H201 gives this user a second household beside H101.
        ServicesEndpoints.decide(StartApp.backend, "13800000508", true, "");
        GridView grid = doors();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.layout_room_name).performClick();
        // The wait stands for the user reading the list; the door connection closes meanwhile, and
        // the open below must still succeed.
        StartApp.settle(500); // the user reads the list: the door connection closes meanwhile
        ListView households = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(2, households.getAdapter().getCount());
        // The view built for position 1 is passed, selecting the second household, H201.
        households.performItemClick(households.getAdapter().getView(1, null, households), 1, 1);
        // The same grid object is reused, so the switch must refill it in place with 1栋2单元's
        // doors.
        until(() -> grid.getAdapter().getCount() == 4 && name(grid, 0).equals("1栋2单元"));
        grid.performItemClick(null, 1, 1);
        until(() -> lastOpen("13800000508") != null);
        assertEquals("H201", lastOpen("13800000508").householdSerial);
        assertTrue(lastOpen("13800000508").opened);
    }

    @Test
    public void switchingToAHouseholdInASecondCommunityMakesItTheCurrentCommunity() throws Exception {
        // A second room for the user, under another organisation and area name.
        OpenDoorEndpoints.Room r = OpenDoorEndpoints.newRoom("13800000512", "440301000201", "明珠花园1栋101");
        r.areaName = "明珠花园";
        r.organizationSeq = "4403010002";
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000512").add(r);
        LoginFlows.loggedIn("13800000512", "abc123");
        doors();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.layout_room_name).performClick();
        ListView households = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        households.performItemClick(households.getAdapter().getView(1, null, households), 1, 1);
        // Polls until the current community carries the second room's organisation.
        until(() -> Global.currentCommunity != null && "4403010002".equals(Global.currentCommunity.getOrganizationSeq()));
        assertEquals("明珠花园", Global.currentCommunity.getAreaName());
    }

    @Test
    public void aPickedHouseholdTakenAwayFallsBackToTheFirstAndOpensItsDoors() throws Exception {
        LoginFlows.loggedIn("13800000511", "abc123");
        post("/cpsApi/openDoor/applyOpenDoorOauth", "{\"name\":\"张三\",\"householdSerial\":\"H201\"}");
        ServicesEndpoints.decide(StartApp.backend, "13800000511", true, "");
        GridView grid = doors();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.layout_room_name).performClick();
        StartApp.settle(500);
        ListView households = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        households.performItemClick(households.getAdapter().getView(1, null, households), 1, 1);
        until(() -> grid.getAdapter().getCount() == 4 && name(grid, 0).equals("1栋2单元"));
        // Removes H201 on the backend while it is still the picked household in the app.
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000511").removeIf(r -> "H201".equals(r.householdSerial));
        main.findViewById(R.id.ll_enjoy_main).performClick();
        // Going to the main tab and back makes the door tab reload its households.
        main.findViewById(R.id.ll_enjoy_door).performClick();   // the tab shown again reloads the households
        // With the picked household gone, the grid must fall back to the first one, 1栋1单元.
        until(() -> grid.getAdapter().getCount() == 4 && name(grid, 0).equals("1栋1单元"));
        grid.performItemClick(null, 1, 1);
        until(() -> lastOpen("13800000511") != null);
        assertEquals("H101", lastOpen("13800000511").householdSerial);
    }

    @Test
    public void aRefusedApplicationShowsItsReason() throws Exception {
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000509").clear();
        LoginFlows.loggedIn("13800000509", "abc123");
        post("/cpsApi/openDoor/applyOpenDoorOauth", "{\"name\":\"张三\",\"householdSerial\":\"H102\"}");
        ServicesEndpoints.decide(StartApp.backend, "13800000509", false, "非本房住户");
        tapDoorTab();
        until(() -> shown(R.id.no_pass_layout));
        assertEquals("审核不通过原因：非本房住户", ((TextView) main.findViewById(R.id.no_pass_tv)).getText().toString());
    }

    /** Showing the tab builds its feed ad loader (refreshOpenDoorFragment) while the ad SDK may still be starting. */
    @Test
    public void aFeedAdLoaderBuiltBeforeTheAdSdkWasUpLoadsTheAdLater() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad SDK is started on a plain Activity, not on the main screen.
        TTAdManagerHolder.init(page, "oaid");
        StartApp.settle(100);
        FrameLayout area = new FrameLayout(page);
        page.setContentView(area);
        // False only while the loader is built; it is set true before any load is asked for.
        Global.isSdkReadyTTAd = false;
        TTFeedAdLoadView feed = new TTFeedAdLoadView(page, area);
        Global.isSdkReadyTTAd = true;   // the SDK is up; no load was waiting for it
        SourceList.SourceBean ad = new SourceList.SourceBean();
        // The ad gets third-party type 2, a slot and a position code before the load starts.
        ad.setThirdAd(2);
        ad.setThirdAdSlot("slot-003");
        ad.setPosionCode("003");
        feed.startLoadAd(ad);           // then the tab's playlist arrives
        AdTestViews.waitUntil(() -> area.getChildCount() > 0);
        // Exactly one child: the loaded ad view, added once.
        assertEquals(1, area.getChildCount());
        assertEquals(View.VISIBLE, area.getVisibility());
        // Releases the loader so it does not outlive the test.
        feed.destroy();
    }

    /** Posts a request as the logged-in app would (the application form is another screen's). */
    private static void post(String path, String body) throws Exception {
        // Posts straight to the backend URL.
        HttpURLConnection c = (HttpURLConnection) new URL(StartApp.backend.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Wraps the body in {"body":…,"header":{"token":…}} with Global.getToken. The body is
            // spliced in raw, so it must already be valid JSON.
            out.write(("{\"body\":" + body + ",\"header\":{\"token\":\"" + Global.getToken + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // Anything but HTTP 200 fails the calling test at once.
        assertEquals(200, c.getResponseCode());
    }
}
