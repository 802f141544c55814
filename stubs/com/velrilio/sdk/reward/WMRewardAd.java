// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: a reward video ad. loadAd reports on the main thread;
// shown over the activity it calls onVideoAdPlayStart, after its play time onVideoAdPlayEnd and
// onVideoRewarded, and onVideoAdClosed when closed.
package com.velrilio.sdk.reward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.ads.AdPlaceholder;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;
    private final List<String> failMessages = new ArrayList<>();

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardAdListener(WMRewardAdListener l) {
        listener = l;
    }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(request.placementId)) {
                WindMillError e = new WindMillError(AdPlaceholder.NO_AD, "no ad");
                failMessages.add(e.getMessage());
                listener.onVideoAdLoadError(e, request.placementId);
                return;
            }
            ready = true;
            listener.onVideoAdLoadSuccess(request.placementId);
        });
    }

    public List<String> getLoadFailMessages() {
        return failMessages;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No video plays here: a placeholder view is shown, and the reward fires on a timer after
     * AdPlaceholder.PLAY_MS unless the view is closed first.
     */
    public void showAd(Activity activity, Map<String, String> options) {
        ready = false;
        final AdInfo info = new AdInfo();
        final View[] view = new View[1];
        final Runnable end = () -> {
            listener.onVideoAdPlayEnd(info);
            listener.onVideoRewarded(info, new WMRewardInfo());
        };
        view[0] = AdPlaceholder.view(activity, "激励视频广告 (WindMill)", Color.rgb(120, 60, 20),
                "关闭", (Runnable) () -> {
                    AdPlaceholder.cancel(end);
                    AdPlaceholder.remove(view[0]);
                    listener.onVideoAdClosed(info);
                },
                "查看详情", (Runnable) () -> listener.onVideoAdClicked(info));
        AdPlaceholder.showOver(activity, view[0]);
        AdPlaceholder.post(() -> listener.onVideoAdPlayStart(info));
        AdPlaceholder.postDelayed(end, AdPlaceholder.PLAY_MS);
    }
}
