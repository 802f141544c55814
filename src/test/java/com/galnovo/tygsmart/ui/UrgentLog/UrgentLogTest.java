/*
 * Signs a user in and seeds three alarms on the stub backend, two for that user and one for
 * another. It then opens UrgentLogActivity and checks that only the user's two alarms are listed,
 * newest first.
 */
package com.galnovo.tygsmart.ui.UrgentLog;

import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.backend.RecordsEndpoints;

/** The alarms the household's devices raised for the signed-in user are listed, the newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class UrgentLogTest {

    @Test
    public void twoRaisedAlarmsAreListed() throws Exception {
        LoginFlows.loggedIn("13800000331", "abc123");
        RecordsEndpoints.alarm(StartApp.backend, "13800000331", "厨房烟感", "烟雾报警");
        RecordsEndpoints.alarm(StartApp.backend, "13800000331", "门磁", "门未关");
        RecordsEndpoints.alarm(StartApp.backend, "13800000332", "水浸", "漏水");   // another user's
        UrgentLogActivity a = Robolectric.buildActivity(UrgentLogActivity.class).setup().get();
        ListView list = a.findViewById(R.id.pullListView);
        // Data rows start after the header views, so the first alarm is at this adapter position.
        int first = list.getHeaderViewsCount();
        // Header and footer views are subtracted so that only alarm rows count. The count must be
        // exactly 2, which listing the other user's alarm would break.
        until(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 2);
        // 门磁 was raised last, so it heads the list and 厨房烟感 follows it.
        assertEquals("门磁", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_household_name)).getText().toString());
        assertEquals("厨房烟感", ((TextView) list.getAdapter().getView(first + 1, null, list).findViewById(R.id.tv_household_name)).getText().toString());
    }
}
