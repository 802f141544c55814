/*
 * Adapts a SplashAdView to the host interface CountdownController needs: it forwards view lookups
 * to the splash view, inflates layouts through FrameLayout, exposes the splash view's CTA text
 * view, and sends the open click to handleAction.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 把 SplashAdView 作为宿主视图提供给 CountdownController。
 */
class AdViewAdapter implements CountdownController.AdViewHost {
    final SplashAdView host;

    AdViewAdapter(SplashAdView host) {
        this.host = host;
    }

    @Override
    public View findViewById(int id) {
        return host.findViewById(id);
    }

    @Override
    public View inflate(Context context, int layoutId, ViewGroup root) {
        return FrameLayout.inflate(context, layoutId, root);
    }

    @Override
    public View getAdCtaText() {
        return host.ctaText;
    }

    @Override
    public void onOpenClick() {
        host.handleAction("5");
    }

    @Override
    public void onCountDownViewShow() {
    }
}
