/*
 * Checks that the HTML5 game screen tells its page about a watched reward video the same way each
 * time the screen is opened. The test initialises the ad SDK, seeds the reward-video preferences,
 * then runs the same flow twice: once on a first game screen that is then destroyed, and once on a
 * fresh one. In each run, watchRewardVideo loads a bundled page, calls the page bridge's showAd,
 * waits for the ad, and taps its close view. The assertion is that the last script the WebView
 * evaluated is closeAd(1).
 */
package com.galnovo.tygsmart.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ad.AdTestViews;
import com.galnovo.tygsmart.ad.ttad.TTAdManagerHolder;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class H5GameActivityTest {

    @Test
    public void eachGamePageGetsCloseAdOneAfterAWatchedRewardVideo() throws Exception {
        // The ad SDK is initialised against a throwaway activity before any game screen exists.
        // The settle call lets its setup run before the preferences are written.
        TTAdManagerHolder.init(Robolectric.buildActivity(Activity.class).setup().get(), "oaid");
        StartApp.settle(100);
        // The preferences under the reward_video keys are written before either screen is built,
        // so both setups see the same ad settings.
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "reward_video_ad_config", 2);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "reward_video_ad_code_id", "csj-reward");
        ActivityController<H5GameActivity> first = Robolectric.buildActivity(H5GameActivity.class).setup();
        assertEquals("closeAd(1)", watchRewardVideo(first.get()).getLastEvaluatedJavascript());
        // The first screen is driven through pause, stop and destroy before the second is built.
        // This way, a second closeAd(1) shows the result does not depend on the first instance
        // still being alive.
        first.pause().stop().destroy();

        H5GameActivity second = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        assertEquals("closeAd(1)", watchRewardVideo(second).getLastEvaluatedJavascript());
    }

    /**
     * Loads the bundled test page from the test resources into the screen's WebView and reaches
     * the bridge registered as DsmJSInterface. It invokes showAd as the page would, waits 3.5 s of
     * settling for the ad to appear, and clicks the view whose text is 关闭. It returns the
     * WebView's shadow so the caller can read the last script the page evaluated.
     */
    private static ShadowWebView watchRewardVideo(H5GameActivity game) throws Exception {
        WebView web = game.findViewById(R.id.h5_game_wv);
        web.loadUrl(H5GameActivityTest.class.getResource("/h5game/game.html").toString());
        StartApp.settle(200);

        ShadowWebView page = shadowOf(web);
        Object bridge = page.getJavascriptInterface("DsmJSInterface");
        // getMethod finds only public methods. setAccessible is still needed because invoking a
        // public method through reflection fails when its declaring class is not accessible from
        // this package.
        Method showAd = bridge.getClass().getMethod("showAd");
        showAd.setAccessible(true);
        showAd.invoke(bridge);
        StartApp.settle(3500);
        AdTestViews.withText(game.getWindow().getDecorView(), "关闭").performClick();
        StartApp.settle(100);
        return page;
    }
}
