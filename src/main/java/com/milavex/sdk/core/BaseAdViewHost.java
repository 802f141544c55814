/*
 * Adapts a BaseAdView to CountdownController.AdViewHost: view lookups go to the ad view, an open
 * click calls its handleAction with an empty string, and the CTA view given at construction is
 * returned unchanged.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

//view 主机
class BaseAdViewHost implements CountdownController.AdViewHost {
    final BaseAdView host;
    final View ctaView;

    BaseAdViewHost(BaseAdView adView, View ctaView) {
        host = adView;
        this.ctaView = ctaView;
    }

    @Override
    public View inflate(Context context, int layoutId, ViewGroup parent) {
        // Uses View's static inflate; a non-null parent also receives the inflated layout.
        return FrameLayout.inflate(context, layoutId, parent);
    }

    @Override
    public void onCountDownViewShow() {

    }

    @Override
    public View findViewById(int id) {
        return host.findViewById(id);
    }

    @Override
    public void onOpenClick() {
        host.handleAction("");
    }

    @Override
    public View getAdCtaText() {
        return ctaView;
    }
}
