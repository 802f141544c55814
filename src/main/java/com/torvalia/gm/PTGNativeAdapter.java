/*
 * Loads a native ad through PtgAdSdk for a mediation slot. It hands the ad back wrapped either as
 * a self-rendered PTGNativeAd or as an express PTGExpressAd, chosen by isNativeAd(). load builds
 * the SDK slot from the network slot id, the render mode and the mapped load type, then reports
 * through callLoadFail or callLoadSuccess. The last loaded ad is kept in tempNativeExpressAd, so
 * receiveBidResult can pass it the auction outcome and onDestroy can release it. Under client
 * bidding, the ad's eCPM is set as the wrapper's bidding price before success is reported.
 */
package com.torvalia.gm;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 穿山甲 的Loader
 */
public class PTGNativeAdapter extends MediationCustomNativeLoader {
    public static final String TAG = "PTGNativeAdapterTAG";

    /**
     * Written in the load callback. It is null before any load and after onDestroy.
     */
    protected PtgNativeExpressAd tempNativeExpressAd;

    @Override
    public void load(final Context context, AdSlot adSlot, MediationCustomServiceConfig serverConfig) {
        // Read once here to tell the SDK what kind of ad to return. The callback reads
        // isNativeAd() again when it picks the wrapper.
        final boolean isNativeAd = isNativeAd();
        final String placementId = serverConfig.getADNNetworkSlotId();
        com.torvalia.adsdk.lib.model.AdSlot slot = new com.torvalia.adsdk.lib.model.AdSlot.Builder()
                .setPtgSlotId(placementId)
                .setSelfRender(isNativeAd) //希望返回的类型
                .setAdLoadType(PTGSdkUtils.buildAdLoadType(adSlot))
                .build();
        PTGLogUtils.d("ptg feed load:" + placementId);
        PtgAdSdk.get().loadNativeExpressAd(context, slot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onError(AdError adError) {
                PTGLogUtils.d("onError:" + adError.getErrorCode());
                // The SDK's error code and message are passed unchanged to the mediation layer.
                callLoadFail(adError.getErrorCode(), adError.getMessage());
            }


            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd nativeExpressAd) {
                PTGLogUtils.d("onNativeExpressAdLoad");
                tempNativeExpressAd = nativeExpressAd;
                final boolean isClientBidding = isClientBidding();
                final boolean selfRender = PTGNativeAdapter.this.isNativeAd();
                PTGLogUtils.d("onNativeExpressAdLoad, isClientBidding:" + isClientBidding + " selfRender:" + selfRender);
                try {
                    // Raw list that ends up holding exactly one wrapper, since callLoadSuccess
                    // takes a list.
                    List mediationNativeAdapterList = new ArrayList<>();
                    if (selfRender) {
                        PTGNativeAd ptgNativeAd = new PTGNativeAd(nativeExpressAd);
                        // The price is set on the wrapper before callLoadSuccess, so it is already
                        // present when the list is reported.
                        if (isClientBidding) {
                            PTGLogUtils.d("onNativeExpressAdLoad, ecpm:" + (double) nativeExpressAd.getEcpm());
                            ptgNativeAd.setBiddingPrice(nativeExpressAd.getEcpm());
                        }
                        mediationNativeAdapterList.add(ptgNativeAd);
                    } else {
                        PTGExpressAd ptgExpressAd = new PTGExpressAd(context, nativeExpressAd);
                        if (isClientBidding) {
                            PTGLogUtils.d("onNativeExpressAdLoad, ecpm:" + (double) nativeExpressAd.getEcpm());
                            ptgExpressAd.setBiddingPrice(nativeExpressAd.getEcpm());
                        }
                        mediationNativeAdapterList.add(ptgExpressAd);
                    }
                    PTGLogUtils.d("onNativeExpressAdLoad, callLoadSuccess: start " + Thread.currentThread().getName());
                    PTGLogUtils.d("onNativeExpressAdLoad, callLoadSuccess: list.size " + mediationNativeAdapterList.size());
                    callLoadSuccess(mediationNativeAdapterList);
                    PTGLogUtils.d("onNativeExpressAdLoad, callLoadSuccess: finish");
                } catch (Exception e) {
                    PTGLogUtils.d("onNativeExpressAdLoad, callLoadSuccess: err" + e.getMessage());
                }
            }
        });
    }

    /**
     * Decides whether the loaded ad's eCPM is attached as a bidding price in load.
     */
    public boolean isClientBidding() {
        // 1: client bidding
        return getBiddingType() == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PTGLogUtils.d("onDestroy");
        // The ad is released here even if it was already handed to a wrapper; nulling it stops a
        // repeat destroy.
        if (tempNativeExpressAd != null) {
            tempNativeExpressAd.destroy();
            tempNativeExpressAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerBiddingPrice, int resultCode, Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerBiddingPrice, resultCode, extra);
        // Passes win or loss and the winning price to the held ad after the base class call. After
        // onDestroy, the ad passed is null.
        PTGBiddingNotice.receiveBidResult(tempNativeExpressAd,isWin, winnerBiddingPrice, resultCode, extra);

    }
}
