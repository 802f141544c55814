/*
 * Passes a preset AdError to the interstitial listener's load-error method when the task executor
 * runs this callback, whatever exception it hands in.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.InterstitialAdListener;

/**
 * 插屏错误处理类
 */
class InterstitialErrorCallback extends TaskExecutor.TaskCallback {

    final InterstitialAdListener listener;

    final AdError error;

    InterstitialErrorCallback(final InterstitialAdCoordinator coordinator, final InterstitialAdListener listener, final AdError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void callback(final Exception exception) {
        this.listener.onInterstitialAdLoadError(this.error);
    }

}
