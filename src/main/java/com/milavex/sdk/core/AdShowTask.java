package com.milavex.sdk.core;

import android.util.Log;
import android.widget.FrameLayout;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;

// Swaps the current child ad view of an AdView for the next one.
class AdShowTask implements Runnable {
    final AdView outer;
    final AdChildView inner;

    AdShowTask(AdView outer, AdChildView inner) {
        this.outer = outer;
        this.inner = inner;
    }

    @Override
    public void run() {
        try {
            // Determine which child view to show this round (rotate between 2 slots)
            AdChildView toShow;
            // Alternates between slots 0 and 1; a showIndex of 3 gives slot 1. If slot 1 does not
            // exist yet, it is built from adDataList entry 1 and a "show" event is tracked.
            if (outer.showIndex % 2 < outer.adViews.size()) {
                toShow = (AdChildView) outer.adViews.get(outer.showIndex % 2);
            } else {
                // First time: create the view for the second ad
                MilavexAdUnit au = AdUnitParser.parse((String) outer.adDataList.get(1));
                toShow = new MilavexRewardView(outer.context, au, AdView.createViewListener(outer, au));
                toShow.onMediaListener = new AdShowMediaListener(this);
                toShow.unitListener = new AdShowUnitListener(this, au);
                outer.adViews.add(toShow);
                AdView.addAdView(outer, toShow);
                if (outer.getTracker() != null) {
                    AdTracker tracker = outer.getTracker();
                    HashMap params = AdView.buildTrackParams(outer, au);
                    ((DefaultAdTracker) tracker).track(au, "show", params);
                }
            }
            if (outer.countdownEnabled && (toShow instanceof MilavexRewardView)) {
                ((MilavexRewardView) toShow).startCountdown();
            }
            // The outgoing view is told before the swap animation starts.
            inner.onSwapOut();
            // Swap the outgoing view for the new one
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ViewSwapAnimator.swap(outer.container, inner, toShow, lp,
                    new AdShowSwapCallback(this, toShow));
        } catch (Exception e) {
            Log.e("AdShowTask", "Failed to show next ad view", e);
        }
    }
}
