/*
 * Connects a banner view's attach and detach events to its BannerAd. On attach, an AttachRunnable
 * is posted to the ad's handler, or skipped when there is none. Detach calls onViewDetached
 * directly.
 */
package com.milavex.sdk.core;

import android.view.View;

class AttachStateListener implements View.OnAttachStateChangeListener {

    final BannerAd adView;
    final AdListener listener;

    AttachStateListener(BannerAd adView, AdListener listener) {
        this.adView = adView;
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (adView.handler == null) {
            return;
        }
        adView.handler.post(new AttachRunnable(this));
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        adView.onViewDetached();
    }
}
