// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: an interstitial ad. loadAd reports on the main thread;
// shown over the activity it calls onInterstitialAdPlayStart, onInterstitialAdPlayEnd after its
// play time, and onInterstitialAdClosed when closed.
package com.velrilio.sdk.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.ads.AdPlaceholder;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private WMAdSourceStatusListener sourceListener;
    private boolean ready;
    private final List<String> failMessages = new ArrayList<>();

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener l) {
        listener = l;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener l) {
        sourceListener = l;
    }

    /**
     * Success or failure comes from AdPlaceholder.fails on the placement id, not from an ad
     * network request as in the real SDK.
     */
    public void loadAd() {
        AdPlaceholder.post(() -> {
            AdInfo info = new AdInfo();
            if (sourceListener != null) {
                sourceListener.onAdSourceLoadStart(info);
            }
            if (AdPlaceholder.fails(request.placementId)) {
                WindMillError e = new WindMillError(AdPlaceholder.NO_AD, "no ad");
                failMessages.add(e.getMessage());
                if (sourceListener != null) {
                    sourceListener.onAdSourceLoadFailed(info, e);
                }
                listener.onInterstitialAdLoadError(e, request.placementId);
                return;
            }
            if (sourceListener != null) {
                sourceListener.onAdSourceLoadSuccess(info);
            }
            ready = true;
            listener.onInterstitialAdLoadSuccess(request.placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public List<String> getLoadFailMessages() {
        return failMessages;
    }

    /**
     * No real creative is shown here, only a placeholder view, and the options are ignored.
     */
    public void showAd(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            listener.onInterstitialAdPlayError(new WindMillError(600100, "not ready"), request.placementId);
            return;
        }
        ready = false;
        final AdInfo info = new AdInfo();
        final View[] view = new View[1];
        final Runnable end = () -> listener.onInterstitialAdPlayEnd(info);
        view[0] = AdPlaceholder.view(activity, "插屏广告 (WindMill)", Color.rgb(160, 90, 0),
                "关闭", (Runnable) () -> {
                    AdPlaceholder.cancel(end);
                    AdPlaceholder.remove(view[0]);
                    listener.onInterstitialAdClosed(info);
                },
                "查看详情", (Runnable) () -> listener.onInterstitialAdClicked(info));
        AdPlaceholder.showOver(activity, view[0]);
        AdPlaceholder.post(() -> listener.onInterstitialAdPlayStart(info));
        AdPlaceholder.postDelayed(end, AdPlaceholder.PLAY_MS);
    }
}
