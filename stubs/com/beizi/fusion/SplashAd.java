// Stand-in for the Beizi ad SDK (com.beizi.fusion): a splash ad. loadAd calls onAdLoaded (or
// onAdFailedToLoad for a failing slot, see stub.ads.AdPlaceholder) on the main thread; show draws
// the placeholder and calls onAdShown; skip or the end of the countdown calls onAdClosed.
package com.beizi.fusion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import stub.ads.AdPlaceholder;

public class SplashAd {
    private final Context context;
    private final String slot;
    private final AdListener listener;
    private boolean closed;
    private final Runnable close = this::close;

    public SplashAd(Context context, View skipView, String slot, AdListener listener, long timeoutMs) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    private void close() {
        if (!closed) {
            closed = true;
            listener.onAdClosed();
        }
    }

    public void loadAd(int width, int height) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(slot)) {
                listener.onAdFailedToLoad(AdPlaceholder.NO_AD);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show(ViewGroup container) {
        container.addView(AdPlaceholder.view(context, "开屏广告 (Beizi)", Color.rgb(90, 90, 160),
                "跳过", close, "查看详情", (Runnable) listener::onAdClicked));
        AdPlaceholder.post(listener::onAdShown);
        AdPlaceholder.postDelayed(close, AdPlaceholder.PLAY_MS);
    }

    public void reportNotShow() {
    }

    public void cancel(Context context) {
        closed = true;
        AdPlaceholder.cancel(close);
    }
}
