/*
 * Launches an ad unit's full-screen activity and, when the listener is an InterstitialAdManager,
 * relays broadcast actions from that activity to the manager. show builds the shared IntentFilter
 * once, wraps dispatchAction in an ActionReceiver keyed by the unit's uuid or by the uuidList
 * option, and registers it. It then registers the unit with FileAgeFilter and starts
 * BaseAdActivity. release unregisters the receiver made by the latest show.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.milavex.sdk.base.activity.BaseAdActivity;
import com.milavex.sdk.base.models.MilavexAdUnit;

public class AdBroadcastReceiver extends com.milavex.sdk.core.AbstractBaseTask {
    /**
     * Static, so the first show with a manager listener builds the filter and every later instance
     * reuses it.
     */
    private static IntentFilter filter = null;
    private final ListenerHolder.Listener listener;
    private com.milavex.sdk.core.ActionReceiver receiver;

    public AdBroadcastReceiver(ListenerHolder.Listener listener) {
        this.listener = listener;
    }

    /**
     * Maps each action string to one manager callback. The fail action passes the intent's error
     * extra, and a click first hands the broadcastIdentifier extra to FileAgeFilter. Actions with
     * no case do nothing.
     */
    private static void dispatchAction(final MilavexAdUnit adUnit, InterstitialAdManager adManager, final Context context, final Intent intent, final String action) {
        switch (action) {
            case "action.reward.video.show":
                adManager.onAdShow(adUnit);
                break;
            case "action.reward.video.play":
                adManager.onVideoPlay();
                break;
            case "action.reward.video.play.fail":
                adManager.onAdShowFailed(intent.getStringExtra("error"));
                break;
            case "action.reward.video.close":
                adManager.onAdClose(false);
                break;
            case "action.reward.video.click":
                FileAgeFilter.onClick(intent.getStringExtra("broadcastIdentifier"));
                adManager.onVideoClick();
                break;
            case "action.reward.video.complete":
                adManager.onVideoComplete();
                break;
            case "action.reward.video.get":
                adManager.onRewardGetSucc();
                break;
            case "action.land.page.show":
                adManager.onLandPageShow();
                break;
            case "action.land.page.dismiss":
                adManager.onLandPageClose();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the field after unregistering makes a second call a no-op.
     */
    public void release() {
        if (this.receiver != null) {
            this.receiver.unregister();
            this.receiver = null;
        }
    }

    public void show(Context context, MilavexAdUnit adUnit, Bundle options) {
        // The cast throws ClassCastException unless the unit's config is an AdConfig2.
        AdConfig2 config = (AdConfig2) adUnit.getAdConfig();
        if (this.listener instanceof InterstitialAdManager) {
            String idx = adUnit.getUuid();
            // The receiver key becomes the list's toString, so a uuidList holding a and b gives
            // "[a, b]".
            if (options.containsKey("uuidList")) {
                idx = options.getStringArrayList("uuidList").toString();
            }
            final InterstitialAdManager adManager = (InterstitialAdManager) this.listener;
            if (filter == null) {
                filter = new IntentFilter();
                filter.addAction("action.reward.video.show");
                filter.addAction("action.reward.video.play");
                filter.addAction("action.reward.video.play.fail");
                filter.addAction("action.reward.video.close");
                filter.addAction("action.reward.video.click");
                filter.addAction("action.reward.video.skip");
                filter.addAction("action.reward.video.complete");
                filter.addAction("action.reward.video.get");
                filter.addAction("action.land.page.show");
                filter.addAction("action.land.page.dismiss");
            }

            // The lambda captures adUnit and casts the listener that ActionReceiver passes back to
            // the manager type before dispatching.
            this.receiver = new ActionReceiver(adManager, idx, filter, (listener, context1, intent, action) -> AdBroadcastReceiver.dispatchAction(adUnit, (InterstitialAdManager) listener, context1, intent, action));
            this.receiver.register();
        }
        FileAgeFilter.register(adUnit);
        String bid = adUnit.rewardType() ? "reward_act" : "interstitial_act";
        // This writes into the caller's bundle, so options must be non-null here even when the
        // listener is not a manager.
        options.putBoolean("isHalfInterstitial", true);
        BaseAdActivity.start(context, adUnit.getUuid(), options, bid);
    }
}
