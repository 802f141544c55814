/*
 * Exercises ScreenAdManager's load-then-show path under Robolectric: each test plants one ad
 * source for position code 002, loads, shows and checks the result. A working source starts
 * TygAdActivity, whose 关闭 button finishes it; a failing one starts nothing and shows the manager's
 * static dialog, which is gone after a further 5.2 s.
 */
package com.galnovo.tygsmart.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ad.tobid.ScreenToBidAdView;
import com.galnovo.tygsmart.ad.ttad.ScreenTTAdView;
import com.galnovo.tygsmart.ad.ttad.TTAdManagerHolder;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.TygAdActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import stub.backend.StartEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class ScreenAdManagerTest {
    private Activity page;

    /**
     * Clears the instance fields of the manager and both ad views, so each test builds them
     * against its own activity, then sets the two Global flags to true.
     */
    @Before
    public void sdksReady() throws Exception {
        AdTestViews.resetSingletons(ScreenAdManager.class, ScreenTTAdView.class, ScreenToBidAdView.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdManagerHolder.init(page, "oaid");
        // Runs what the SDK init posted on the main looper.
        StartApp.settle(100);
        Global.isSdkReadyWindMill = true;
        Global.isShowAd = true;
    }

    /**
     * Builds the single ad source both tests load: thirdAd and slot as given, position code 002.
     */
    private static void slot(int thirdAd, String slot) throws InterruptedException {
        SourceList.SourceBean bean = new SourceList.SourceBean();
        bean.setThirdAd(thirdAd);
        bean.setThirdAdSlot(slot);
        bean.setPosionCode("002");
        // the app's start-up download (downloadAdvs) answers first, so a late answer can't swap its ad back in
        AdTestViews.waitUntil(() -> ShadowLog.getLogsForTag("AD_FLOW").stream()
                .anyMatch(log -> log.msg.startsWith("[downloadAdvs] success")));
        Global.sourceBeanList = Collections.singletonList(bean);
        // any later download answers the same ad
        List<JsonObject> list = StartEndpoints.playList(StartApp.backend, "002");
        // Changed under the list's own lock, as backend threads may read it while the app runs.
        synchronized (list) {
            list.clear();
            list.add(new Gson().toJsonTree(bean).getAsJsonObject());
        }
    }

    @Test
    public void doorOpenAdShowsInTygAdActivityWhichItsCloseFinishes() throws Exception {
        slot(2, "csj-screen");
        ScreenAdManager.getInstance(page).loadAdv(page);
        StartApp.settle(200);
        ScreenAdManager.getInstance(page).showAdv();
        StartApp.settle(200);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TygAdActivity.class.getName(), next.getComponent().getClassName());
        // The intent's type extra carries the thirdAd value 2 that slot planted.
        assertEquals(2, next.getIntExtra("type", 0));
        TygAdActivity ad = Robolectric.buildActivity(TygAdActivity.class, next).setup().get();
        StartApp.settle(200);
        // withText finds the first TextView whose text is exactly 关闭; if none exists it returns
        // null and the click throws.
        AdTestViews.withText(ad.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adThatFailsToLoadFallsBackToTheResultDialog() throws Exception {
        slot(11, "fail-interstitial");
        ScreenAdManager.getInstance(page).loadAdv(page);
        StartApp.settle(200);
        ScreenAdManager.getInstance(page).showAdv();
        StartApp.settle(200);

        // getNextStartedActivity returns null here, so neither showAdv nor the failed load opened
        // a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ScreenAdManager.dialog.isShowing());
        StartApp.settle(5200);
        assertNull(ScreenAdManager.dialog);
    }
}
