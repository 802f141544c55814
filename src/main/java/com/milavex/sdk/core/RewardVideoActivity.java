/*
 * Drives a full-screen reward video screen built around a RewardVideoView. The constructor sets
 * the window flags and calls setup, and onStart builds the view once and reports the show.
 * Lifecycle calls pass pause, resume and destroy on to the view, and closing grants the reward
 * before finishing after a random delay. The unit's showToMediaCallBack flag lets the show action
 * go out at most once per unit, whether it is sent directly, after an impression delay, or through
 * reportShow. A session manager is created lazily and stored on the unit, so all reports share it.
 */
package com.milavex.sdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.reward.RewardVideoView;

import java.util.HashMap;
import java.util.Random;

public class RewardVideoActivity extends BaseAdActivity {
    /**
     * Guards grantReward so that the reward action and its report happen only once per activity.
     */
    private boolean rewardGranted;
    final MilavexAdUnit adUnit;
    RewardVideoView rewardView;

    public RewardVideoActivity(final Activity activity, final MilavexAdUnit adUnit, Bundle savedState, final String actionId, final AdActivityCallback callback) {
        super(activity, actionId, callback);
        this.rewardGranted = false;
        this.adUnit = adUnit;
        // requestWindowFeature only works before content is set, so it stays ahead of setup.
        this.getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setup(activity, this.getOrientation(), savedState, adUnit);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again after the activity was stopped; an existing view means setup
        // already happened, so nothing is rebuilt or reported again.
        if (rewardView != null) {
            return;
        }
        prepareContent();
        rewardView = new RewardVideoView(context, this.adUnit, false, true);
        rewardView.listener = new RewardViewListener(this);
        // The video view fills the container.
        this.getContainer().addView(this.rewardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getSessionManager() != null) {
            ((AdEventReporter) getSessionManager()).trackEvent(this.adUnit, "show", this.buildTrackingParams());
        }

        // With an impression time, the show action waits for DelayShowCallback; otherwise it is
        // sent now, unless this unit already sent it.
        if (AdUnitHelper.hasImpressionTime(adUnit)) {
            AdLog.debug("delayShow inter enter");
            TaskExecutor.postDelayed((TaskExecutor.Task) new DelayShowCallback(this), AdUnitHelper.getImpressionTime(adUnit));
        } else if (!adUnit.showToMediaCallBack) {
            adUnit.showToMediaCallBack = true;
            sendAction("action.reward.video.show");
        }
    }

    public AdListener getSessionManager() {
        AdListener adUnitSessionManager;
        if (this.adUnit != null) {
            final AdListener sessionManager = this.adUnit.getSessionManager();
            // The new AdEventReporter is stored on the unit so that later calls reuse it; a null
            // unit yields null, which turns off reporting.
            if (sessionManager == null) {
                adUnitSessionManager = new AdEventReporter();
                this.adUnit.setSessionManager(adUnitSessionManager);
            } else {
                adUnitSessionManager = sessionManager;
            }
        } else {
            adUnitSessionManager = null;
        }
        return adUnitSessionManager;
    }

    final HashMap buildTrackingParams() {
        final HashMap params = TrackParamsBuilder.build(this.adUnit, this.adUnit.getAdConfig().mapValue());
        int rewardVideoMax = this.adUnit.rewardVideoMax;
        // A value of 60 is left out of the params; any other value, for example 30, is added as
        // reward_video_max.
        if (rewardVideoMax != 60) {
            params.put("reward_video_max", rewardVideoMax);
        }
        AdUnitHelper.appendTrackParams(this.adUnit, params);
        return params;
    }

    private int getOrientation() {
        // Returns 7 unless there is a unit that is not portrait, which gives 6.
        int orientation = 7;
        if (this.adUnit != null && !this.adUnit.isPortrait()) {
            orientation = 6;
        }
        return orientation;
    }

    @Override
    public void onClose() {
        if (rewardView != null) {
            this.grantReward();
            // The reward is granted before the finishing task is posted. That task runs after 500
            // to 1499 ms, because nextInt(1000) yields 0 to 999.
            TaskExecutor.postDelayed((TaskExecutor.Task) new RewardFinishTask(this), (long)(new Random().nextInt(1000) + 500));
        }
    }

    @Override
    public void onDestroy() {
        if (this.rewardView != null) {
            this.rewardView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (rewardView != null) {
            rewardView.resume();
        }
    }

    @Override
    public void onPause() {
        if (rewardView != null) {
            rewardView.pause();
        }
    }

    public void grantReward() {
        if (this.rewardGranted) {
            return;
        }
        rewardGranted = true;
        sendAction("action.reward.video.get");
        if (getSessionManager() != null) {
            getSessionManager().showAd(adUnit, "reward_get_succ");
        }
    }

    static void reportShow(final RewardVideoActivity activity) {
        final MilavexAdUnit adUnit = activity.adUnit;
        if (!adUnit.showToMediaCallBack) {
            adUnit.showToMediaCallBack = true;
            activity.sendAction("action.reward.video.show");
        }
    }
}
