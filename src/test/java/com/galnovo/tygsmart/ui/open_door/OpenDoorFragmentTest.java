package com.galnovo.tygsmart.ui.open_door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.manager.ServerConfigManager;
import com.galnovo.tygsmart.manager.ShowOpenPassManager;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.TygLockBean;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import stub.backend.LoginEndpoints;
import stub.backend.OpenDoorEndpoints;

/** The open-door tab of the main screen, logged in, against the stand-in server and door server. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorFragmentTest {
    private static final String PHONE = "13800000000", PASSWORD = "pass1234";
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void logIn() throws Exception {
        server = new BackendServer(0);
        LoginEndpoints.addUser(server, PHONE, PASSWORD);
        Context app = ApplicationProvider.getApplicationContext();
        PrefUtils.putString(app, "pref_server_address", "http://127.0.0.1");
        PrefUtils.putInt(app, "pref_server_port", server.port());
        ServerConfigManager.getInstance(app).getAllConfigsServlet();
        await(() -> server.configs().get("htmlvdcs_server").equals(ServerConfigDAO.getCachedConfig("htmlvdcs_server")));
        RxjavaRetrofitNetworkUtils.login(PHONE, PASSWORD, "");
        await(() -> Global.isLogin);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the main screen and taps the door tab. */
    private void tapDoorTab() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.ll_enjoy_door).performClick();
    }

    /** Taps the door tab and waits for the user's doors: group "1号楼", then 东门, 西门, 车库. */
    private GridView doors() throws InterruptedException {
        tapDoorTab();
        GridView grid = activity.findViewById(R.id.door_grid);
        await(() -> grid.getAdapter().getCount() == 4);
        return grid;
    }

    private String name(GridView grid, int position) {
        return ((TygLockBean) grid.getAdapter().getItem(position)).getName();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheRoomAndItsDoors() throws Exception {
        GridView grid = doors();
        assertEquals("阳光小区", ((TextView) activity.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("1号楼", name(grid, 0));
        assertEquals("车库", name(grid, 3));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void remindsToRenewInThePackagesLastDays() throws Exception {
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000));
        OpenDoorEndpoints.rooms(server, PHONE).get(0).packageValidEndDate = tomorrow;
        doors();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensADoorAndReportsTheUse() throws Exception {
        GridView grid = doors();
        grid.performItemClick(null, 1, 1);
        await(() -> !OpenDoorEndpoints.opens(server).isEmpty());
        OpenDoorEndpoints.Open open = OpenDoorEndpoints.opens(server).get(0);
        assertEquals("DEV1", open.code);
        assertEquals("1", open.number);
        assertEquals("H101", open.householdSerial);
        assertTrue(open.opened);
    }

    @Test
    public void aRefusedOpenOffersTheDoorPassword() throws Exception {
        OpenDoorEndpoints.offline(server).add("DEV1");
        GridView grid = doors();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, MainActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        grid.performItemClick(null, 2, 2);
        await(() -> ShowOpenPassManager.dialog != null && ShowOpenPassManager.dialog.isShowing());
        assertFalse(OpenDoorEndpoints.opens(server).get(0).opened);
        assertEquals(6, ((TextView) ShowOpenPassManager.dialog.findViewById(R.id.tv_pass)).getText().length());
    }

    @Test
    public void keepsTheOrderTheDoorsAreDraggedInto() throws Exception {
        GridView grid = doors();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(3), 3, 3);
        View first = grid.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, first.getLeft() + 1, first.getTop() + 1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, first.getLeft() + 1, first.getTop() + 1, 0));
        await(() -> "[L3,G1,L1,L2]".equals(OpenDoorEndpoints.doorOrder(server, "H101")));

        activity.finish();
        GridView again = doors();
        await(() -> "车库".equals(name(again, 0)));
        assertEquals("1号楼", name(again, 1));
    }

    @Test
    public void anExpiredRoomShowsWhyInsteadOfDoors() throws Exception {
        OpenDoorEndpoints.rooms(server, PHONE).get(0).valid = "2";
        tapDoorTab();
        await(() -> shown(R.id.ll_stop_door));
        assertFalse(shown(R.id.door_grid));
        assertFalse(shown(R.id.btn_goto_pay));
        assertTrue(((TextView) activity.findViewById(R.id.tv_stop_door)).getText().toString().contains("过期"));
    }

    @Test
    public void showsAPendingApplicationAndWithdrawsIt() throws Exception {
        OpenDoorEndpoints.rooms(server, PHONE).clear();
        post("/cpsApi/openDoor/applyOpenDoorOauth", "{\"name\":\"张三\",\"householdSerial\":\"H101\"}");
        tapDoorTab();
        await(() -> shown(R.id.applying_layout));
        assertTrue(((TextView) activity.findViewById(R.id.applying_room_num_tv)).getText().toString().contains("101"));
        activity.findViewById(R.id.withdraw_btn).performClick();
        await(() -> shown(R.id.ll_create) && !shown(R.id.applying_layout));
    }

    /** Posts a request as the logged-in app would. */
    private void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"body\":" + body + ",\"header\":{\"token\":\"" + Global.getToken + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
