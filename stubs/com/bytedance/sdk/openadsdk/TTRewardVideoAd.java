// Stand-in for the Pangle/GroMore ad SDK: a loaded reward video ad. Shown over the activity it
// calls onAdShow; after its play time onVideoComplete, onRewardVerify and onRewardArrived; on
// skip onSkippedVideo; onAdClose when closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import stub.ads.AdPlaceholder;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean valid, int amount, String name, int errorCode, String errorMsg);

        void onRewardArrived(boolean valid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager();
    }

    public void showRewardVideoAd(Activity activity) {
        final View[] view = new View[1];
        final Runnable complete = () -> {
            listener.onVideoComplete();
            // Fixed reward: always valid, amount 100, name rewardName, whatever the slot
            // requested; the SDK reports the configured reward.
            listener.onRewardVerify(true, 100, "rewardName", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
        };
        view[0] = AdPlaceholder.view(activity, "激励视频广告 (CSJ)", Color.rgb(100, 40, 140),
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
