/*
 * Opens six screens in turn with the same url and title extras through the inherited open helper.
 * Each screen must then have a content view, and a failing check names the screen by its class
 * name.
 */
package com.galnovo.tygsmart.ui.myproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

/** The built points, alarm-log, followed-authors, cash-out, withdrawal and web screens open. */
public class PropertyScreensTest extends ServiceTestBase {

    @Test
    public void screensOpen() {
        Class<?>[] screens = {com.galnovo.tygsmart.ui.mall.X5WebviewActivity.class,
                com.galnovo.tygsmart.ui.memberpoints.PointsDescriptionActivity.class,
                com.galnovo.tygsmart.ui.UrgentLog.UrgentLogActivity.class, com.galnovo.tygsmart.ui.followlist.FollowListActivity.class,
                com.galnovo.tygsmart.ui.cash.CashOutActivity.class, com.galnovo.tygsmart.ui.withdrawal.WithdrawalsRecordActivity.class};
        // One intent holds the extras. Each pass copies it with new Intent(extras) and sets its
        // own class on the copy, so the next screen gets the original extras unchanged.
        Intent extras = new Intent().putExtra("url", "about:blank").putExtra("title", "页面");
        for (Class<?> screen : screens) {
            // asSubclass makes a non-Activity entry fail here with ClassCastException, before open
            // is reached.
            Activity a = open(screen.asSubclass(Activity.class), new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen));
            assertNotNull(screen.getName(), a.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }
}
