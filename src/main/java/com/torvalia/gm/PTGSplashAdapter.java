/*
 * Loads and shows splash ads from PtgAdSdk for the mediation layer. load runs on the
 * PTGThreadUtils pool and builds an SDK slot from the slot id, the accepted express size in dp,
 * the image size and the mapped load type. It stores the loaded ad in tempSplashAd before
 * reporting success. showAd runs through PTGThreadUtils.runOnUIThreadByThreadPool: it installs a
 * listener that maps click, show, skip and time over to mediation callbacks, then shows the ad in
 * the given container. tempSplashAd is shared by load, show, readiness, bidding and destroy, which
 * may run on different threads.
 */
package com.torvalia.gm;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PTGSplashAdapter extends MediationCustomSplashLoader {
    private final String TAG = "PTGSplashAdapterTAG";
    /**
     * volatile because the load callback writes it while the show task and the readiness check
     * read it from other threads.
     */
    protected volatile PtgSplashAd tempSplashAd;

    @Override
    public void showAd(final ViewGroup viewGroup) {
        PTGThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // The ad and the container are checked inside the task, so a destroy that happens
                // before the task runs leaves nothing shown and raises no callback.
                if (tempSplashAd != null && viewGroup != null) {
                    tempSplashAd.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            PTGLogUtils.d("onAdClicked");
                            callSplashAdClicked();
                        }

                        @Override
                        public void onAdShow() {
                            PTGLogUtils.d("onAdShow");
                            callSplashAdShow();
                        }

                        @Override
                        public void onAdSkip() {
                            PTGLogUtils.d("onAdSkip");
                            callSplashAdSkip();
                        }

                        @Override
                        public void onAdTimeOver() {
                            PTGLogUtils.d("onAdTimeOver");
                            // The countdown running out is reported as a dismiss.
                            callSplashAdDismiss();
                        }

                        @Override
                        public void onRenderSuccess() {
                            // A successful render is only logged; the show is reported separately
                            // by onAdShow.
                            PTGLogUtils.d("onRenderSuccess");
                        }

                        @Override
                        public void onRenderError(AdError adError) {
                            PTGLogUtils.d("onRenderError");
                            // A render failure at show time is reported through callLoadFail, with
                            // the SDK's code and message.
                            callLoadFail(adError.getErrorCode(), adError.getMessage());
                        }

                    });
                    tempSplashAd.showAd(viewGroup);
                }
            }
        });


    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        PTGThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                final String placementId = serviceConfig.getADNNetworkSlotId();
                // Express size is forwarded as dp floats and image size as ints, both taken
                // unchanged from the mediation slot.
                float width = adSlot.getExpressViewAcceptedWidth();
                float height = adSlot.getExpressViewAcceptedHeight();
                int size_width = adSlot.getImgAcceptedWidth();
                int size_height = adSlot.getImgAcceptedHeight();
                adSlot.getAdLoadType();

                com.torvalia.adsdk.lib.model.AdSlot slot = new com.torvalia.adsdk.lib.model.AdSlot.Builder().setPtgSlotId(placementId)
                        .setExpressViewAcceptedDpSize(width,height)
                        .setImageAcceptedSize(size_width,size_height)
                        .setAdLoadType(PTGSdkUtils.buildAdLoadType(adSlot))
                        .build();
                PTGLogUtils.d("ptg splash load: " + placementId);
                PtgAdSdk.get().loadSplashAd(context, slot, new PtgAdNative.SplashAdListener() {
                    @Override
                    public void onError(AdError adError) {
                        PTGLogUtils.d("ptg splash code: " + adError.getErrorCode() + " message: " + adError.getMessage());
                        callLoadFail(adError.getErrorCode(), adError.getMessage());
                    }

                    @Override
                    public void onTimeout() {
                        PTGLogUtils.d("onTimeout");
                        // A timeout is reported as a load failure with the fixed code 50_014.
                        callLoadFail(50_014, "load timeout!");
                    }

                    @Override
                    public void onSplashAdLoad(PtgSplashAd splashAd) {
                        // Stored before any success callback, so showAd, readiness and bidding can
                        // find the ad.
                        tempSplashAd = splashAd;
                        boolean isClientBidding = isClientBidding();
                        PTGLogUtils.d("onSplashAdLoad, isClientBidding:" + isClientBidding);
                        if (isClientBidding) {
                            double ecpm = splashAd.getEcpm();
                            // Negative eCPM is clamped to zero, so -0.5 becomes 0.0 while 4.0 is
                            // kept.
                            if (ecpm < 0) {
                                ecpm = 0;
                            }
                            PTGLogUtils.d("ecpm:" + ecpm);
                            callLoadSuccess(ecpm); //client bidding
                        } else {
                            callLoadSuccess();
                        }
                    }
                });
            }
        });

    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Submitting the task is inside the try too. Any failure to schedule or wait, including
        // the 500 ms timeout, gives not ready with nothing logged.
        try {
            Future<MediationConstant.AdIsReadyStatus> future = PTGThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
                @Override
                public MediationConstant.AdIsReadyStatus call() {
                    return tempSplashAd != null && tempSplashAd.isReady() ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            });
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            return adIsReadyStatus != null ? adIsReadyStatus : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PTGLogUtils.d("onDestroy");
        if (tempSplashAd != null) {
            // Destroying and nulling makes a pending show task find no ad and later readiness
            // checks report not ready.
            tempSplashAd.destroy();
            tempSplashAd = null;
        }
    }

    public boolean isClientBidding() {
        // 1: client bidding
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerBiddingPrice, int resultCode, Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerBiddingPrice, resultCode, extra);
        // The bid outcome goes to the stored splash ad after the base class call. After onDestroy,
        // that ad is null.
        PTGBiddingNotice.receiveBidResult(tempSplashAd, isWin, winnerBiddingPrice, resultCode, extra);
    }
}
