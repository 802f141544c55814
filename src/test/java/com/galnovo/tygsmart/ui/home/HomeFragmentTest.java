/*
 * Drives the home tab fragment inside a bare FragmentActivity and checks three things. First, its
 * feed ad slot fills when ads are on, and its entries open the game screen or the mini-program tip
 * dialog. Second, a tip already ticked in preferences skips the dialog and opens an alipays link
 * directly. Third, with ads off, a refresh event leaves the slot hidden and empty. Two tests set
 * the static Global flags before adding the fragment; the last one restores the ad flag
 * afterwards.
 */
package com.galnovo.tygsmart.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ad.AdTestViews;
import com.galnovo.tygsmart.ad.ttad.TTAdManagerHolder;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.constant.PreferenceConstants;
import com.galnovo.tygsmart.ui.widget.GotoMiniProgramTipDialog;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.PrefUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class HomeFragmentTest {

    @Test
    public void homeTabShowsItsFeedAdAndOpensItsEntries() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The ad SDK must be initialised before the fragment is added, because the slot is checked
        // right after the view is created.
        TTAdManagerHolder.init(host, "oaid");
        StartApp.settle(100);
        Global.isSdkReadyWindMill = true;
        Global.isShowAd = true;
        HomeFragment home = new HomeFragment();
        // commitNow adds the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        FrameLayout ad = home.getView().findViewById(R.id.home_auto_pager);
        // The ad arrives asynchronously, so the test polls for the first child rather than
        // checking at once. The next lines then require exactly one child, so a second load would
        // fail the test.
        AdTestViews.waitUntil(() -> ad.getChildCount() > 0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());

        home.getView().findViewById(R.id.h5_game_layout).performClick();
        // Clicking the game entry starts the activity through the application context, so the
        // started intent is read from the application's shadow and not the host's.
        assertEquals(H5GameActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.living_expenses_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GotoMiniProgramTipDialog);
    }

    @Test
    public void aTickedTipOpensTheMiniProgramStraightAway() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Setting this preference to true marks the tip as already accepted. The click below must
        // then start the activity without showing any dialog.
        PrefUtils.putBoolean(host, PreferenceConstants.TYG_GOTO_ALIPAY_TIP, true);
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        home.getView().findViewById(R.id.taobao_flash_sale_layout).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Here the intent is read from the host activity's shadow, and only its data scheme is
        // checked.
        assertEquals("alipays", shadowOf(host).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void withAdsTurnedOffARefreshShowsNoAd() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TTAdManagerHolder.init(host, "oaid");
        StartApp.settle(100);
        Global.isSdkReadyWindMill = true;
        // Global's fields are static and outlive this test, so the finally block puts isShowAd
        // back to true for the tests that follow.
        Global.isShowAd = false;
        try {
            HomeFragment home = new HomeFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            // The refresh is posted on the default EventBus after the fragment is attached. The 3
            // s settle gives any ad load time to finish before the slot is checked for being gone
            // and childless.
            EventBus.getDefault().post(new ALLEvents.TygRefreshHomeAd());
            StartApp.settle(3000);
            FrameLayout ad = home.getView().findViewById(R.id.home_auto_pager);
            assertEquals(View.GONE, ad.getVisibility());
            assertEquals(0, ad.getChildCount());
        } finally {
            Global.isShowAd = true;
        }
    }
}
