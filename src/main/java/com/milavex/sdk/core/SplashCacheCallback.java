/*
 * Task that reports a cached splash ad through onAdCacheSuccess; the listener must be non-null,
 * and the owner is not kept.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.SplashAdListener;

class SplashCacheCallback extends TaskExecutor.TaskCallback {
    final SplashAdListener listener;

    SplashCacheCallback(SplashAdCoordinator owner, SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(Exception e) {
        listener.onAdCacheSuccess();
    }
}
