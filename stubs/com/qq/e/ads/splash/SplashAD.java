// Stand-in for the GDT (Tencent) ad SDK: a splash ad. fetchAdOnly calls onADLoaded (or onNoAD for
// a failing slot, see stub.ads.AdPlaceholder) on the main thread; showAd draws the placeholder
// and calls onADPresent and onADExposure; skip or the end of the countdown calls onADDismissed.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import stub.ads.AdPlaceholder;

public class SplashAD {
    private final Context context;
    private final String slot;
    private final SplashADListener listener;
    private boolean closed;
    private final Runnable close = this::close;

    public SplashAD(Context context, String slot, SplashADListener listener) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    private void close() {
        if (!closed) {
            closed = true;
            listener.onADDismissed();
        }
    }

    public void fetchAdOnly() {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(slot)) {
                listener.onNoAD(new AdError(AdPlaceholder.NO_AD, "no ad"));
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            }
        });
    }

    public void showAd(ViewGroup container) {
        container.addView(AdPlaceholder.view(context, "开屏广告 (GDT)", Color.rgb(200, 60, 60),
                "跳过", close, "查看详情", (Runnable) listener::onADClicked));
        AdPlaceholder.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        AdPlaceholder.postDelayed(close, AdPlaceholder.PLAY_MS);
    }
}
