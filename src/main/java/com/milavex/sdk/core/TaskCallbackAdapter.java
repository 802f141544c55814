/*
 * Delivers a stored AdError to the interstitial and reward listeners when the scheduled task calls
 * back, using the load-error or show-error method according to a flag fixed at construction. After
 * that it unregisters the play broadcast receiver if the controller holds one.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;

class TaskCallbackAdapter extends TaskScheduler2.TaskCallback {

    final InterstitialAdManager adController;
    final boolean isLoadError;
    final AdError adError;

    TaskCallbackAdapter(InterstitialAdManager adController, boolean isLoadError, AdError adError) {
        this.adController = adController;
        this.isLoadError = isLoadError;
        this.adError = adError;
    }

    @Override
    public void callback(Exception e) {
        // The two checks are independent, so when both kinds of listener may be notified, each one
        // receives the same error.
        if (adController.canNotifyInterstitial()) {
            if (isLoadError) {
                adController.interstitialListener.onInterstitialAdLoadError(adError);
            } else {
                adController.interstitialListener.onInterstitialAdShowError(adError);
            }
        }
        if (adController.canNotifyReward()) {
            if (isLoadError) {
                adController.rewardListener.onRewardAdLoadError(adError);
            } else {
                adController.rewardListener.onRewardAdShowError(adError);
            }
        }
        if (adController.playController != null) {
            AdBroadcastReceiver adBroadcastReceiver = adController.playController;
            MilavexAdUnit milavexAdUnit = adController.adUnit;
            adBroadcastReceiver.unregister();
        }
    }
}
