/*
 * Adapts the PTG banner express ad to the mediation custom banner loader. load runs on the PTG
 * thread pool: it builds a PTG slot from the mediation slot id and load type, then requests a
 * banner. On success it stores the ad in tempNativeExpressAd and reports success, with an eCPM
 * when bidding is client-side. getAdView later wires PTG events to mediation callbacks, renders,
 * and returns the view. isReadyCondition, receiveBidResult and onDestroy all work on that same
 * shared field.
 */
package com.torvalia.gm;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * banner
 */
public class PTGBannerAdapter extends MediationCustomBannerLoader {
    /**
     * Written from the load callback and read by getAdView, isReadyCondition and receiveBidResult.
     * onDestroy clears it on the UI thread.
     */
    protected PtgNativeExpressAd tempNativeExpressAd;

    /**
     * Returns null until a load has succeeded. Each call installs a fresh listener and calls
     * render again, and a render failure is reported to mediation as a load failure.
     */
    @Override
    public View getAdView() {
        View adView = null;
        if (tempNativeExpressAd != null) {
            tempNativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    PTGLogUtils.d("onAdDismiss");
                    callBannerAdClosed();
                }

                @Override
                public void onAdClicked() {
                    PTGLogUtils.d("onAdClicked");
                    callBannerAdClick();
                }

                @Override
                public void onAdShow() {
                    PTGLogUtils.d("onAdShow");
                    callBannerAdShow();
                }

                @Override
                public void onRenderFail(AdError adError) {
                    PTGLogUtils.d("onRenderFail");
                    callLoadFail(adError.getErrorCode(), adError.getMessage());
                }

                @Override
                public void onRenderSuccess(View view) {
                    PTGLogUtils.d("onRenderSuccess");
                }
            });
            tempNativeExpressAd.render();
            adView = tempNativeExpressAd.getExpressAdView();
        }
        return adView;
    }

    /**
     * Returns at once. Mediation hears the outcome only through callLoadSuccess or callLoadFail
     * from the PTG listener.
     */
    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        PTGThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                String slotId = mediationCustomServiceConfig.getADNNetworkSlotId();

                // PTGSdkUtils derives the PTG load type from the mediation AdSlot, and the PTG
                // slot id comes from the mediation network config.
                com.torvalia.adsdk.lib.model.AdSlot slot = new com.torvalia.adsdk.lib.model.AdSlot.Builder().setPtgSlotId(slotId)
                        .setAdLoadType(PTGSdkUtils.buildAdLoadType(adSlot)).build();
                PTGLogUtils.d("ptg banner load:" + slotId);
                PtgAdSdk.get().loadBannerExpressAd(context, slot, new PtgAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(AdError error) {
                        if (null != error) {
                            PTGLogUtils.d("onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getMessage());
                            callLoadFail(error.getErrorCode(), error.getMessage());
                        } else {
                            // A null error still produces a failure report, using the fallback
                            // code 99999.
                            callLoadFail(99999, "no ad");
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                        // Stored before success is reported, so getAdView or isReadyCondition
                        // triggered by that report can find the ad.
                        tempNativeExpressAd = ad;
                        boolean isClientBidding = isClientBidding();
                        PTGLogUtils.d("onNativeExpressAdLoad, isClientBidding:" + isClientBidding);
                        if (isClientBidding) {
                            double ecpm = ad.getEcpm(); // 获取广告ecpm
                            // A negative eCPM is reported as zero, for example -1.0 becomes 0.0.
                            if (ecpm < 0) {
                                ecpm = 0;
                            }
                            PTGLogUtils.d("ecpm:" + ecpm);
                            callLoadSuccess(ecpm);
                        } else {
                            callLoadSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocks the caller for up to 500 ms while the pool checks the ad. A timeout, an interruption,
     * an execution error or a null result all give AD_IS_NOT_READY.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        Future<MediationConstant.AdIsReadyStatus> future = PTGThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                MediationConstant.AdIsReadyStatus adStatus = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                if (tempNativeExpressAd != null && tempNativeExpressAd.isReady()) {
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
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }


    //当前是不是客户竞价
    public boolean isClientBidding() {
        //gromore平台设置的bidding策略
        int biddingType = getBiddingType();
        // Any other bidding type falls through to the plain success report without a price.
        if (biddingType == 1) {//客户端竞价
            return true;
        }
        return false;
    }


    /**
     * The superclass teardown runs first. Releasing the PTG ad is posted to the UI thread, so the
     * field is cleared only after this method returns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PTGLogUtils.d("onDestroy");
        PTGThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != tempNativeExpressAd) {
                    tempNativeExpressAd.destroy();
                    tempNativeExpressAd = null;
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean win, double price, int loseReason, Map<String, Object> extraInfo) {
        super.receiveBidResult(win, price, loseReason, extraInfo);
        // Passes the current ad, which is null if no load succeeded or after onDestroy cleared it.
        PTGBiddingNotice.receiveBidResult(tempNativeExpressAd,win,price,loseReason,extraInfo);
    }
}
