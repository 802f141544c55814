// Stand-in for the Pangle/GroMore ad SDK: a loaded splash ad. Shown, it calls onSplashAdShow;
// its skip button closes it with type 1, the end of its countdown with type 2.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import stub.ads.AdPlaceholder;

public class CSJSplashAd {
    private SplashAdListener listener;
    private boolean closed;
    private final Runnable countdown = () -> close(2);

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener l) {
        listener = l;
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager();
    }

    /**
     * Draws a local placeholder in place of a fetched creative, so showing involves no network or
     * real ad content.
     */
    public void showSplashView(ViewGroup container) {
        container.addView(AdPlaceholder.view(container.getContext(), "开屏广告 (CSJ)", Color.rgb(30, 80, 160),
                "跳过", (Runnable) () -> close(1),
                "查看详情", (Runnable) () -> {
                    if (listener != null) {
                        listener.onSplashAdClick(this);
                    }
                }));
        AdPlaceholder.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        AdPlaceholder.postDelayed(countdown, AdPlaceholder.PLAY_MS);
    }

    private void close(int type) {
        AdPlaceholder.cancel(countdown);
        if (!closed && listener != null) {
            closed = true;
            listener.onSplashAdClose(this, type);
        }
    }
}
