/*
 * Acts as the host for an interstitial's template view, where only the open click does anything.
 * The view lookup, inflation and CTA text all return null, and the countdown hook is empty.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class InterAdOpenListener implements AdTemplateView.AdViewHost {
    final InterstitialAdManager owner;

    InterAdOpenListener(InterstitialAdManager owner) {
        this.owner = owner;
    }

    @Override
    public View findViewById(int id) {
        return null;
    }

    @Override
    public View inflate(Context context, int layoutId, ViewGroup parent) {
        return null;
    }

    @Override
    public void onCountDownViewShow() {

    }

    @Override
    public void onOpenClick() {
        try {
            AdLog.debug("InterAdManager-----   ");
            // Open ad click
            if (DeeplinkOpener.isAppForeground()) {
                // Click-up listening is attached to the owner's ad view only while the app is in
                // the foreground. Any exception raised here is swallowed.
                AdActionHandler.listenClickUp(owner.adView, new InterAdClickCallback(this));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View getAdCtaText() {
        return null;
    }
}
