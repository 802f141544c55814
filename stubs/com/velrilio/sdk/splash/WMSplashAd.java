// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: a splash ad. loadAdAndShow reports the load on the main
// thread, draws the placeholder into the container (onSplashAdSuccessPresent) and closes it
// (onSplashClosed) on skip or at the end of its countdown.
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

import stub.ads.AdPlaceholder;

public class WMSplashAd {
    private final WMSplashAdRequest request;
    private WMSplashAdListener listener;
    private final List<String> failMessages = new ArrayList<>();
    private final AdInfo info = new AdInfo();
    private boolean closed;
    private final Runnable countdown = this::close;

    public WMSplashAd(Activity activity, WMSplashAdRequest request) {
        this.request = request;
    }

    public void setSplashAdListener(WMSplashAdListener l) {
        listener = l;
    }

    /**
     * A coloured placeholder view takes the place of the real splash creative. The load outcome
     * comes from AdPlaceholder.fails rather than from an ad request.
     */
    public void loadAdAndShow(final ViewGroup container) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(request.placementId)) {
                WindMillError e = new WindMillError(AdPlaceholder.NO_AD, "no ad");
                failMessages.add(e.getMessage());
                listener.onSplashAdFailToLoad(e, request.placementId);
                return;
            }
            listener.onSplashAdSuccessLoad(request.placementId);
            container.addView(AdPlaceholder.view(container.getContext(), "开屏广告 (WindMill)", Color.rgb(20, 110, 60),
                    "跳过", countdown,
                    "查看详情", (Runnable) () -> listener.onSplashAdClicked(info)));
            listener.onSplashAdSuccessPresent(info);
            AdPlaceholder.postDelayed(countdown, AdPlaceholder.PLAY_MS);
        });
    }

    private void close() {
        AdPlaceholder.cancel(countdown);
        if (!closed) {
            closed = true;
            listener.onSplashClosed(info);
        }
    }

    public List<String> getLoadFailMessages() {
        return failMessages;
    }

    public void destroy() {
        AdPlaceholder.cancel(countdown);
        closed = true;
    }
}
