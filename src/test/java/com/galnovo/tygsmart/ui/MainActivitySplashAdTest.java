/*
 * Sets the splash ad configuration in preferences, opens MainActivity and checks the splash
 * container laid over it. With type 2, the configuration this test names csj, the container shows
 * one child until its 跳过 view is clicked. The backend's ad-event log must then collect four
 * distinct stage types for posionCode 001. With type 5 the container stays gone.
 */
package com.galnovo.tygsmart.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ad.AdTestViews;
import com.galnovo.tygsmart.ad.ttad.TTAdManagerHolder;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TreeSet;

import stub.backend.StartEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class MainActivitySplashAdTest {

    @Test
    public void csjSplashShowsOverTheMainScreenUntilSkipped() throws Exception {
        // The ad SDK is initialised with a separate activity and given time to settle before
        // MainActivity asks it for a splash.
        TTAdManagerHolder.init(Robolectric.buildActivity(Activity.class).setup().get(), "oaid");
        StartApp.settle(100);
        // The global flag and the stored type and code id are all set before MainActivity is
        // built, because it reads them while it starts.
        Global.isShowAd = true;
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "sp_third_ads_type_config", 2);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "sp_third_ads_code_id", "csj-splash");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(200);
        FrameLayout splash = main.findViewById(R.id.splashAdsFl);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(1, splash.getChildCount());

        AdTestViews.withText(splash, "跳过").performClick();
        assertEquals(View.GONE, splash.getVisibility());

        // request, rendered, shown, closed: each stage reported to the server's ad event log
        TreeSet<String> stages = new TreeSet<>();
        // Streams the event list while holding its lock, and keeps polling until four distinct
        // type values have been seen.
        AdTestViews.waitUntil(() -> {
            List<com.google.gson.JsonObject> events = StartEndpoints.adEvents(StartApp.backend);
            synchronized (events) {
                events.stream().filter(e -> "001".equals(e.get("posionCode").getAsString()))
                        .forEach(e -> stages.add(e.get("type").getAsString()));
            }
            return stages.size() >= 4;
        });
        // The TreeSet keeps the types unique and sorted, so repeated events of one stage count
        // once and the string has a fixed order.
        assertEquals("[1, 2, 4, 5]", stages.toString());
    }

    @Test
    public void aSplashSourceOtherThanCsjOrSigmobLeavesTheMainScreenFree() throws Exception {
        // the start fetches and stores the server's ad config first
        AdTestViews.waitUntil(() -> !PrefUtils.getString(RuntimeEnvironment.getApplication(), "sp_third_ads_code_id", "").isEmpty());
        Global.isShowAd = true;
        // Type 5 with its own code id is a source for which the screen shows no splash.
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "sp_third_ads_type_config", 5);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "sp_third_ads_code_id", "other-splash");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(200);
        assertEquals(View.GONE, main.findViewById(R.id.splashAdsFl).getVisibility());
    }
}
