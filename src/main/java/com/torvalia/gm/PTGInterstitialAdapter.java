/*
 * Adapts the PTG interaction express ad to the mediation custom interstitial loader. load runs on
 * the PTG thread pool. When PTG returns an ad, load stores it in tempInteractionAd, reports
 * success (with an eCPM when bidding is client-side), and then maps PTG click, show, dismiss and
 * render-error events to mediation callbacks. showAd displays the stored ad later through
 * PTGThreadUtils. isReadyCondition, receiveBidResult and onDestroy use the same field.
 */
package com.torvalia.gm;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PTGInterstitialAdapter extends MediationCustomInterstitialLoader {
    /**
     * Written from the load callback, then read by showAd, isReadyCondition and receiveBidResult.
     * onDestroy clears it.
     */
    protected PtgInteractionAd tempInteractionAd;


    @Override
    public void showAd(final Activity activity) {
        PTGLogUtils.d("showAd");
        // Showing is deferred through PTGThreadUtils, so showAd returns before the ad appears, and
        // it does nothing if no ad is stored then.
        PTGThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (tempInteractionAd != null) {
                    tempInteractionAd.showInteractionAd(activity);
                }
            }
        });
    }


    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        PTGThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                String slotId = mediationCustomServiceConfig.getADNNetworkSlotId();

                // The PTG slot uses the mediation network slot id and a load type that PTGSdkUtils
                // derives from the mediation AdSlot.
                com.torvalia.adsdk.lib.model.AdSlot slot = new com.torvalia.adsdk.lib.model.AdSlot.Builder().setPtgSlotId(slotId)
                        .setAdLoadType(PTGSdkUtils.buildAdLoadType(adSlot)).build();
                PTGLogUtils.d("ptg interstitial load:" + slotId);
                PtgAdSdk.get().loadInteractionExpressAd(context, slot, new PtgAdNative.InteractionExpressAdListener() {
                    @Override
                    public void onInteractionAdLoad(PtgInteractionAd ad) {
                        // Stored before success is reported, so a showAd or isReadyCondition call
                        // made in response can find the ad.
                        tempInteractionAd = ad;
                        boolean isClientBidding = isClientBidding();
                        PTGLogUtils.d("onInteractionAdLoad, isClientBidding:" + isClientBidding);
                        if (isClientBidding) {
                            double ecpm = ad.getEcpm(); // 获取广告ecpm
                            // A negative eCPM is reported as zero, for example -2.5 becomes 0.0.
                            if (ecpm < 0) {
                                ecpm = 0;
                            }
                            PTGLogUtils.d("ecpm:" + ecpm);
                            callLoadSuccess(ecpm);
                        } else {
                            callLoadSuccess();
                        }

                        // The listener is attached right after success is reported and before the
                        // ad is shown.
                        ad.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {

                            @Override
                            public void onAdClicked() {
                                PTGLogUtils.d("onADClicked");
                                callInterstitialAdClick();
                            }

                            @Override
                            public void onAdShow() {
                                PTGLogUtils.d("onAdShow");
                                callInterstitialShow();
                            }

                            @Override
                            public void onAdDismiss() {
                                PTGLogUtils.d("onAdDismiss");
                                callInterstitialClosed();
                            }

                            @Override
                            public void onRenderError(AdError adError) {
                                PTGLogUtils.d("onAdDismiss");
                                // A render error arrives after success was already reported, yet
                                // it is forwarded as a load failure with PTG's code and message.
                                callLoadFail(adError.getErrorCode(), adError.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(AdError error) {
                        if (null != error) {
                            PTGLogUtils.d("onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getMessage());
                            callLoadFail(error.getErrorCode(), error.getMessage());
                        } else {
                            // A null error falls back to code 40000.
                            callLoadFail(40000, "no ad");
                        }
                    }
                });
            }
        });
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Blocks the caller for up to 500 ms. A timeout, an interruption or any error is printed
        // and becomes AD_IS_NOT_READY.
        Future<MediationConstant.AdIsReadyStatus> future = PTGThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                MediationConstant.AdIsReadyStatus adStatus = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                if (tempInteractionAd != null && tempInteractionAd.isReady()) {
                    adStatus = MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return adStatus;
            }
        });

        try {
            MediationConstant.AdIsReadyStatus adStatus = future.get(500, TimeUnit.MILLISECONDS);
            if (adStatus != null) {
                return adStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    //当前是不是客户竞价
    public boolean isClientBidding() {
        int biddingType = getBiddingType();
        // Any other bidding type reports success without a price.
        if (biddingType == 1) {//客户端竞价
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Unlike the banner adapter, the PTG ad is released on the calling thread, right after the
        // superclass teardown.
        super.onDestroy();
        PTGLogUtils.d("onDestroy");
        if (tempInteractionAd != null) {
            tempInteractionAd.destroy();
            tempInteractionAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraInfo) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraInfo);
        // Forwards the mediation bid outcome with the current ad, which is null before a
        // successful load or after onDestroy.
        PTGBiddingNotice.receiveBidResult(tempInteractionAd, win, winnerPrice, loseReason, extraInfo);
    }
}
