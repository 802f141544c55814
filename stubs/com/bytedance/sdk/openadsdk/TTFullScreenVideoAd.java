// Stand-in for the Pangle/GroMore ad SDK: a loaded full-screen video ad. Shown over the
// activity it calls onAdShow, onVideoComplete after its play time, onSkippedVideo on skip, and
// onAdClose when closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import stub.ads.AdPlaceholder;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager();
    }

    /**
     * Overlays a placeholder on the given activity, while the SDK plays the video in its own
     * activity; skip only cancels completion, the overlay stays.
     */
    public void showFullScreenVideoAd(Activity activity) {
        final View[] view = new View[1];
        final Runnable complete = () -> listener.onVideoComplete();
        view[0] = AdPlaceholder.view(activity, "全屏视频广告 (CSJ)", Color.rgb(140, 30, 30),
                "跳过", (Runnable) () -> {
                    AdPlaceholder.cancel(complete);
                    listener.onSkippedVideo();
                },
                "关闭", (Runnable) () -> {
                    AdPlaceholder.cancel(complete);
                    AdPlaceholder.remove(view[0]);
                    listener.onAdClose();
                },
                "下载", (Runnable) () -> listener.onAdVideoBarClick());
        AdPlaceholder.showOver(activity, view[0]);
        AdPlaceholder.post(() -> listener.onAdShow());
        AdPlaceholder.postDelayed(complete, AdPlaceholder.PLAY_MS);
    }
}
