package com.galnovo.tygsmart.ui.myproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import stub.backend.PropertyEndpoints;

/** The property, mall, points and pay screens open; a year's bills are listed; a repair booked is listed, one for a past time is refused. */
public class PropertyScreensTest extends ServiceTestBase {

    /** Opens the screen; a screen that is not built yet (still in the pom's exclusions) skips the test. */
    @SuppressWarnings("unchecked")
    private Activity start(String screen, Intent extras) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName("com.galnovo.tygsmart." + screen);
        } catch (ClassNotFoundException e) {
            assumeTrue(screen + " is not built", false);
            return null;
        }
        return open(cls, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), cls));
    }

    private static int rows(Activity a, int listId) {
        Adapter adapter = ((AdapterView<?>) a.findViewById(listId)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void screensOpen() {
        String[] screens = {"ui.myproperty.MyPropertyActivity_", "ui.myproperty.bill.BillServiceActivity_",
                "ui.myproperty.repair.PropertyServicesActivity_", "ui.myproperty.repair.QueryRepairBillsActivity_",
                "ui.myproperty.complaints.ComplaintsMainActivity_", "ui.myproperty.complaints.AddComplaintsActivity_",
                "ui.myproperty.AnnounceInfoActivity_", "ui.mall.WebActivity2_", "ui.mall.X5WebviewActivity",
                "ui.memberpoints.TaskPointsActivity", "ui.memberpoints.PointsDescriptionActivity",
                "ui.UrgentLog.UrgentLogActivity", "ui.followlist.FollowListActivity", "ui.cash.CashOutActivity",
                "ui.withdrawal.WithdrawalsRecordActivity", "pay.PayCenterActivity"};
        Intent extras = new Intent().putExtra("url", "about:blank").putExtra("title", "页面")
                .putExtra("intent_Key_id", "O1").putExtra("orderNo", "NO1").putExtra("allPrice", "0.01");
        int opened = 0;
        for (String screen : screens) {
            try {
                Class.forName("com.galnovo.tygsmart." + screen);
            } catch (ClassNotFoundException e) {
                System.out.println("not built yet: " + screen);
                continue;
            }
            Activity a = start(screen, extras);
            assertNotNull(screen, a.getWindow().getDecorView().findViewById(android.R.id.content));
            opened++;
        }
        assumeTrue("none of the screens is built", opened > 0);
    }

    @Test
    public void theYearsBillsAreListedMonthByMonth() {
        Activity bills = start("ui.myproperty.bill.BillServiceActivity_", new Intent());
        int months = Calendar.getInstance().get(Calendar.MONTH) + 1;
        waitFor(() -> rows(bills, R.id.lv_property_data) == months);
        assertEquals(months, rows(bills, R.id.lv_property_data));
    }

    private static Intent booking(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new Intent().putExtra("intent_key_title", "水电维修").putExtra("intent_Key_id", "S1")
                .putExtra("intent_key_addr", "阳光小区一期1栋1单元101").putExtra("intent_key_people_name", "业主")
                .putExtra("intent_key_phone", "13800000000").putExtra("intent_key_household_serial", "H101")
                .putExtra("intent_key_image_list", new ArrayList<>()).putExtra("intent_key_voice_list", new ArrayList<>())
                .putExtra("intent_key_current_price", "0.00").putExtra("intent_key_all_price", "0.00")
                .putExtra("intent_key_time", new SimpleDateFormat("yyyy-MM-dd 10:00").format(day.getTime()));
    }

    @Test
    public void aRepairForAPastTimeIsNotBooked() {
        Activity add = start("ui.myproperty.repair.AddRepairActivity_", booking(-1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the double-tap guard
        add.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("订单已过期，请重新下单", ShadowToast.getTextOfLatestToast());
        assertTrue(((PropertyEndpoints.State) server.state("property", () -> null)).repairs.isEmpty());
    }

    @Test
    public void aRepairBookedIsListed() {
        Activity add = start("ui.myproperty.repair.AddRepairActivity_", booking(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the double-tap guard
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(add).getNextStartedActivity() != null || add.isFinishing());
        assertTrue(add.isFinishing());

        Activity list = start("ui.myproperty.repair.QueryRepairBillsActivity_", new Intent());
        waitFor(() -> rows(list, R.id.pl_detail_list) == 1);
        assertEquals(1, rows(list, R.id.pl_detail_list));
    }
}
