/*
 * Countdown host for a splash ad whose view lookups and inflation all return null and whose
 * countdown-show hook does nothing; only the open-click action does work, using the held
 * AdViewHolder's context.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class SplashViewCallbackImpl implements CountdownController.AdViewHost {
    final AdViewHolder manager;

    SplashViewCallbackImpl(AdViewHolder manager) {
        this.manager = manager;
    }

    @Override
    public View findViewById(int id
    ) {
        return null;
    }

    @Override
    public View getAdCtaText() {
        return null;
    }

    @Override
    public View inflate(Context context, int resId, ViewGroup parent) {
        return null;
    }

    @Override
    public void onCountDownViewShow() {
    }


    @Override
    public void onOpenClick() {
        try {
            Logger2.d("SplashAdManager----deleyTime -------onOpenClick--   ");
            // The click is handled only while the app is in the foreground, and any exception is
            // swallowed so a failed open does not propagate.
            if (DeeplinkOpener.isAppForeground()) {
                AdActionHandler.execute(manager.context, new SplashClickHandler(this));
            }
        } catch (Exception ignored) {
        }
    }


}
