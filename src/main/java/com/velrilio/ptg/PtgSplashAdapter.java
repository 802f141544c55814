/*
 * Bridges a splash ad from PtgAdSdk into the WindMill custom splash adapter contract. loadAd
 * builds an AdSlot sized to the screen's real width and height in dp, starts an asynchronous
 * splash request, and on success stores the ad in ptgSplashAd. isReady, showAd,
 * notifyBiddingResult and destroyAd all read that field, so a load must succeed before show or
 * bidding notices have any effect. Failures at each stage become WindMill errors through
 * callLoadFail or callSplashAdShowError instead of escaping as exceptions.
 */
package com.velrilio.ptg;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.dev.ScreenUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public class PtgSplashAdapter extends WMCustomSplashAdapter {
    private final String TAG = "PtgSplashAdAdapterTag";
    /**
     * Holds the loaded ad between load and show; it is null until onSplashAdLoad receives a
     * non-null ad and again after destroyAd.
     */
    protected PtgSplashAd ptgSplashAd;

    @Override
    public void loadAd(Context context, ViewGroup viewGroup, Map<String, Object> localMap, Map<String, Object> serverMap) {
        try {
            // A null context ends the load at once with a load failure, before serverMap is read.
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null"));
                return;
            }
            // The slot ID is read from the "placementId" entry; a null serverMap or a non-String
            // value throws, and the outer catch reports that as a load failure.
            String slotID = (String) serverMap.get("placementId");
            PtgLogUtils.d(TAG, "loadAd " + slotID);

            // Both sides are measured in real screen pixels and converted to dp, so the requested
            // express view matches the whole screen.
            float real_width = ScreenUtils.getScreenRealWidth(context);
            float real_height = ScreenUtils.getScreenRealHeight(context);

            AdSlot slot = new AdSlot.Builder()
                    .setPtgSlotId(slotID)
                    .setExpressViewAcceptedDpSize(ScreenUtils.px2dp(real_width),ScreenUtils.px2dp(real_height))
                    .setAdLoadType(PtgSdkUtils.buildLoadType(serverMap))
                    .build();

            PtgLogUtils.d(TAG,"startLoad");
            // The result arrives later through this listener; the surrounding try only catches
            // exceptions thrown while building the slot and starting the request.
            PtgAdSdk.get().loadSplashAd(context, slot, new PtgAdNative.SplashAdListener() {
                @Override
                public void onError(AdError error) {
                    PtgLogUtils.d(TAG,"ErrorCode: " + error.getErrorCode() + " Message: " + error.getMessage());
                    callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), error));
                }
                @Override
                public void onTimeout() {
                    PtgLogUtils.d(TAG, "onTimeout" );
                    // A timeout carries no SDK error object, so -1 and a fixed message stand in
                    // for the network's code and text.
                    callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), -1, "timeout"));
                }
                @Override
                public void onSplashAdLoad(PtgSplashAd splashAd) {
                    PtgLogUtils.d(TAG,"onSplashAdLoad");
                    // A null ad is reported as a load failure and leaves ptgSplashAd unchanged.
                    if (splashAd == null) {
                        callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), -1, "ptgSplashAd is null"));
                        return;
                    }
                    ptgSplashAd = splashAd;
                    // When the bidding type is 1, the price is reported before the plain load
                    // success, and a non-positive eCPM is sent as "0": getEcpm() returning -5
                    // gives BidPrice("0"), while 1200 gives BidPrice("1200").
                    if (getBiddingType() == 1) {
                        long ecpm = 0;
                        if (ptgSplashAd.getEcpm() > 0) {
                            ecpm = ptgSplashAd.getEcpm();
                        }
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
                    }
                    // Load success is reported in both bidding and non-bidding modes.
                    callLoadSuccess();
                }
            });
        } catch (Throwable e) {
            callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), -1, e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localMap) {
        try {
            // isReady needs both a stored ad and the SDK reporting it ready, so an unloaded or
            // destroyed ad takes the else branch.
            if (isReady()) {
                PtgLogUtils.d(TAG,"show");
                // If the ad is ready but there is no container, this reports a show error and
                // returns without showing.
                if (viewGroup == null || ptgSplashAd == null) {
                    callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "viewGroup is null"));
                    return;
                }

                // The listener is attached before showAd so that events fired while the ad is
                // being shown reach WindMill.
                ptgSplashAd.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        PtgLogUtils.d(TAG,"AdInteractionListener_onAdShow");
                        callSplashAdShow();
                    }
                    @Override
                    public void onAdClicked() {
                        PtgLogUtils.d(TAG,"AdInteractionListener_onAdClicked");
                        callSplashAdClick();
                    }
                    @Override
                    public void onAdTimeOver() {
                        PtgLogUtils.d(TAG,"AdInteractionListener_onAdTimeOver");
                        // Natural expiry of the splash maps to closed, while a user skip maps to
                        // skipped.
                        callSplashAdClosed();
                    }
                    @Override
                    public void onAdSkip() {
                        PtgLogUtils.d(TAG,"AdInteractionListener_onAdSkip");
                        callSplashAdSkipped();
                    }
                    @Override
                    public void onRenderSuccess() {
                        // Render success is only logged; exposure is reported from onAdShow
                        // instead.
                        PtgLogUtils.d(TAG,"AdInteractionListener_onRenderSuccess");
                    }
                    @Override
                    public void onRenderError(AdError error) {
                        PtgLogUtils.d(TAG,"AdInteractionListener_onRenderError code: " + error.getErrorCode() + " msg:" + error.getMessage());
                        // A render error is reported as a show error, built with the
                        // ERROR_AD_ADAPTER_LOAD code as its base.
                        callSplashAdShowError(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), error));
                    }
                });


                ptgSplashAd.showAd(viewGroup,activity);

                PtgLogUtils.d(TAG,"showAd");
            } else {
                // This branch covers both a missing ad and one the SDK reports as not ready.
                PtgLogUtils.d(TAG, "ptgSplashAd is null");
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ptgSplashAd is null"));
            }
        } catch (Exception e) {
            PtgLogUtils.d(TAG, "show err " + e.getMessage());
            // Only Exception is caught here, so an Error thrown during show propagates, unlike in
            // loadAd which catches Throwable.
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String auctionPrice, Map<String, Object> extraInfo) {
        // Bidding results are forwarded only while a ready ad is held; otherwise they are dropped.
        if (isReady()) {
            PtgBiddingNotice.receiveBidResult(ptgSplashAd, isWin, auctionPrice, extraInfo);
        }
    }

    @Override
    public boolean isReady() {
        return ptgSplashAd != null && ptgSplashAd.isReady();
    }

    @Override
    public void destroyAd() {
        // Clearing the field after destroy makes repeated calls do nothing and makes isReady
        // return false.
        if (ptgSplashAd != null) {
            ptgSplashAd.destroy();
            ptgSplashAd = null;
        }
    }
}
