/*
 * Loads and shows rewarded video ads from PtgAdSdk for the mediation layer. load runs on the
 * PTGThreadUtils pool and builds an SDK slot from the network slot id and the mapped load type. On
 * success it stores the ad in tempPtgRewardVideoAd and reports success, with a clamped eCPM under
 * client bidding. showAd later installs a listener that turns the SDK's playback and reward events
 * into mediation callbacks, then shows the ad. isReadyCondition, receiveBidResult and onDestroy
 * all act on the same stored ad, so a load must succeed before show, readiness or bid results have
 * an ad to work on.
 */
package com.torvalia.gm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PTGRewardAdapter extends MediationCustomRewardVideoLoader {
    private static final String TAG = "PTGRewardAdapterTag";

    /**
     * Mediation slot from the latest load call, stored before the pool task starts.
     */
    protected AdSlot adSlot;
    /**
     * Set only from a non-null load result and cleared by onDestroy. showAd and isReadyCondition
     * treat null as no ad.
     */
    protected PtgRewardVideoAd tempPtgRewardVideoAd;

    @Override
    public void showAd(Activity activity) {
        // With no loaded ad the call does nothing, so no show or error callback is raised.
        if (tempPtgRewardVideoAd != null) {
            // The listener is replaced on each showAd call, before showing. Each SDK event maps to
            // at most one mediation callback; start, pause, resume and progress are only logged.
            tempPtgRewardVideoAd.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    PTGLogUtils.d("ptg onAdShow");
                    callRewardVideoAdShow();
                }

                @Override
                public void onAdVideoBarClick() {
                    PTGLogUtils.d("ptg onAdVideoBarClick");
                    callRewardVideoAdClick();
                }

                @Override
                public void onAdClose() {
                    PTGLogUtils.d("ptg onAdClose");
                    callRewardVideoAdClosed();
                }

                @Override
                public void onRenderError(AdError adError) {
                    PTGLogUtils.d("ptg onRenderError");
                    // Render errors and video errors both end in callRewardVideoError, and neither
                    // passes on the SDK's error details.
                    callRewardVideoError();
                }

                @Override
                public void onVideoComplete() {
                    PTGLogUtils.d("ptg onVideoComplete");
                    callRewardVideoComplete();
                }

                @Override
                public void onVideoError(int code, String msg) {
                    PTGLogUtils.d("ptg onVideoError");
                    callRewardVideoError();
                }

                @Override
                public void onRewardVerify(boolean verified, Bundle bundle) {
                    PTGLogUtils.d("ptg onRewardVerify");
                    // Each getter of the reward item reads verified and bundle from this callback
                    // at the moment the mediation layer asks.
                    callRewardVideoRewardVerify(new MediationRewardItem() {
                        @Override
                        public boolean rewardVerify() {
                            return verified;
                        }

                        @Override
                        public float getAmount() {
                            // The int amount is widened to float, so a reward_amount of 10 reads
                            // as 10.0. A missing key gives 0 from Bundle.getInt, and a null bundle
                            // also gives 0.
                            return bundle != null ? (float) bundle.getInt("reward_amount") : 0;
                        }

                        @Override
                        public String getRewardName() {
                            // A null bundle gives an empty name, while a bundle without
                            // reward_name gives null from getString.
                            return bundle != null ? bundle.getString("reward_name") : "";
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            // No custom reward data is passed on.
                            return null;
                        }

                    });
                }

                @Override
                public void onSkippedVideo() {
                    PTGLogUtils.d("ptg onSkippedVideo");
                    callRewardVideoSkippedVideo();
                }

                @Override
                public void onVideoStart() {
                    PTGLogUtils.d("ptg onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    PTGLogUtils.d("ptg onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    PTGLogUtils.d("ptg onVideoResume");


                }

                @Override
                public void onVideoProgressUpdate(long current, long duration) {
                    PTGLogUtils.d("ptg onVideoProgressUpdate");
                }
            });
            tempPtgRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        this.adSlot = adSlot;
        // The whole SDK request runs on the pool, so load returns at once and the result arrives
        // later through the listener.
        PTGThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                final String placementId = mediationCustomServiceConfig.getADNNetworkSlotId();
                com.torvalia.adsdk.lib.model.AdSlot slot = new com.torvalia.adsdk.lib.model.AdSlot.Builder().setPtgSlotId(placementId)
                        .setAdLoadType(PTGSdkUtils.buildAdLoadType(adSlot))
                        .build();
                PTGLogUtils.d("ptg reward load:" + placementId);
                PtgAdSdk.get().loadRewardVideoAd(context, slot, new PtgAdNative.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(PtgRewardVideoAd ptgRewardVideoAd) {
                        // A null ad is skipped here: neither success nor failure is reported for
                        // it, and the stored ad is left as it was.
                        if (ptgRewardVideoAd != null) {
                            tempPtgRewardVideoAd = ptgRewardVideoAd;
                            boolean isClientBidding = isClientBidding();
                            PTGLogUtils.d("onRewardVideoAdLoad, isClientBidding:" + isClientBidding);
                            if (isClientBidding) {
                                double ecpm = ptgRewardVideoAd.getEcpm();
                                // Negative eCPM is clamped so the bid is never below zero. For
                                // example, -1.0 becomes 0.0, while 3.2 stays 3.2.
                                if(ecpm < 0){
                                    ecpm = 0;
                                }
                                PTGLogUtils.d("ecpm:" + ecpm );
                                callLoadSuccess(ecpm);
                            } else {
                                // Without client bidding, success is reported with no price.
                                callLoadSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (error != null) {
                            PTGLogUtils.d("onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getMessage());
                            callLoadFail(error.getErrorCode(), error.getMessage());
                        } else {
                            // A null error still ends the load, using the fixed code 40_000 and
                            // the message no ad.
                            callLoadFail(40_000, "no ad");
                        }
                    }
                });
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PTGLogUtils.d("onDestroy");
        if (tempPtgRewardVideoAd != null) {
            // Destroying and nulling the ad makes later showAd calls do nothing and readiness
            // report not ready.
            tempPtgRewardVideoAd.destroy();
            tempPtgRewardVideoAd = null;
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The ready check runs on the pool and is waited on for at most 500 ms. Unlike the wait,
        // this submission sits outside the try.
        Future<MediationConstant.AdIsReadyStatus> future = PTGThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                return tempPtgRewardVideoAd != null && tempPtgRewardVideoAd.isReady() ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            // A timeout, an interruption or an exception in the check is caught, printed and read
            // as not ready. A null result also reads as not ready.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            return adIsReadyStatus != null ? adIsReadyStatus : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * Decides whether load reports success with an eCPM or without a price.
     */
    public boolean isClientBidding() {
        // 1: client bidding
        return getBiddingType() == 1;
    }


    @Override
    public void receiveBidResult(boolean isWin, double winnerBiddingPrice, int resultCode, Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerBiddingPrice, resultCode, extra);
        // The bid outcome goes to the stored ad after the base class call. After onDestroy, that
        // ad is null.
        PTGBiddingNotice.receiveBidResult(tempPtgRewardVideoAd, isWin, winnerBiddingPrice, resultCode, extra);
    }

}
