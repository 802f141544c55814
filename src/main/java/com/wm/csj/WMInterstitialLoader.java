/*
 * Adapts the network's interstitial ad into the mediation custom interstitial loader, with this
 * class serving as the ad's own listener. load keeps the application context and moves to a pool
 * thread, where prepareLoad records mute and size from the AdSlot and loadInterstitialAd either
 * loads at once or first initializes the SDK, resuming in InitCallback.onSuccess. doLoadAd builds
 * a WMAdSlot and starts the load; the SDK then reports through onAdRequest, onNoAd, onExposure,
 * onClick and onAdClose, which map to the mediation call methods. wmAdInterstitial is shared by
 * readiness checks, show, bid results and destroy, while wmiInitCallback marks the single pending
 * init whose success may still start a load.
 */
package com.wm.csj;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdInterstitial;
import com.wangmai.common.Ilistener.XAdInterstitialListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.wm.csj.constants.WMGMAdapterConstant;
import com.wm.csj.utils.AdapterLogUtils;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class WMInterstitialLoader  extends MediationCustomInterstitialLoader implements XAdInterstitialListener {

    private static final String TAG = WMInterstitialLoader.class.getSimpleName();

    /**
     * Muted by default; changed only when the AdSlot carries a mediation slot.
     */
    boolean isMuted = true;
    /**
     * Stays 0 until prepareLoad reads the accepted image size; it is applied to the request only
     * when both sides are positive.
     */
    private int adWidth;
    private int adHeight;
    /**
     * The pending init callback; clearing it on load start or destroy makes any older callback's
     * success a no-op.
     */
    private InitCallback wmiInitCallback;
    /**
     * Kept from load because SDK initialization runs later, on a pool thread, after load has
     * returned.
     */
    private Context applicationContext;
    private WMAdInterstitial wmAdInterstitial;

    /**
     * Ready only when an ad object exists and the SDK reports it ready; a destroyed or
     * never-loaded ad gives not ready.
     */
    private MediationConstant.AdIsReadyStatus getReadyStatus() {
        if (wmAdInterstitial != null && wmAdInterstitial.isReady()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * Runs on the UI thread after showAd's readiness check; an exception is logged but not
     * reported to mediation.
     */
    private void doShow(Activity activity) {
        try {
            wmAdInterstitial.show(activity);
        } catch (Throwable e) {
            AdapterLogUtils.w(TAG, StringCodec.decode("joufstujujbm!tipx!gbjm-") + e);
        }
    }

    private void prepareLoad(AdSlot adSlot, MediationCustomServiceConfig config) {
        try {
            // Without a mediation slot the previous isMuted value is kept, which starts as true.
            if (adSlot.getMediationAdSlot() != null) {
                isMuted = adSlot.getMediationAdSlot().isMuted();
            }
            adWidth = adSlot.getImgAcceptedWidth();
            adHeight = adSlot.getImgAcceptedHeight();
            AdapterLogUtils.d(TAG, StringCodec.decode("joufstujujbm!beTmpuTj{f!") + adWidth + StringCodec.decode("!y!") + adHeight + StringCodec.decode("-jtNvufe!") + isMuted);
            //init sdk here
            loadInterstitialAd(config);
        } catch (Throwable e) {
            AdapterLogUtils.e(TAG, StringCodec.decode("joufstujujbm!mpbe!gbjm-") + e);
            // Any failure while preparing, including one thrown by loadInterstitialAd, is reported
            // as a load failure with the exception message.
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, e.getMessage());
        }
    }

    /**
     * The field is cleared only after destroy returns, so if destroy throws, the ad object stays
     * referenced.
     */
    private void destroyAdSafely() {
        try {
            if (wmAdInterstitial != null) {
                wmAdInterstitial.destroy();
                wmAdInterstitial = null;
            }
        } catch (Throwable e) {
            AdapterLogUtils.w(TAG, StringCodec.decode("joufstujujbm!eftuspz!gbjm-") + e);
        }
    }

    void doLoadAd(MediationCustomServiceConfig config) {
        try {
            // Clearing the callback here means a later success from any init callback returns
            // early, so an ad is not loaded twice.
            wmiInitCallback = null; // 释放callback

            String wmSlotId = config.getADNNetworkSlotId();
            // A null or empty slot ID fails the load before any ad object is created.
            if (TextUtils.isEmpty(wmSlotId)) {
                AdapterLogUtils.w(TAG, StringCodec.decode("joufstujujbm!mpbe!gbjm-tmpuJe!jt!ovmm"));
                callLoadFail(WMGMAdapterConstant.LOAD_ERROR, StringCodec.decode("tmpuJe!jt!ovmm"));
                return;
            }

            WMAdSlot.Builder builder = new WMAdSlot.Builder()
                    .setSlotId(wmSlotId)
                    .setMuted(isMuted);
            // A 640 by 960 slot sets that size, while 0 by 960 leaves the size to the SDK default.
            if (adWidth > 0 && adHeight > 0) {
                builder.setAdSize(adWidth, adHeight);
            }
            // This loader is passed as the listener, so the load result comes back through
            // onAdRequest or onNoAd.
            wmAdInterstitial = new WMAdInterstitial(builder.builder(), this);

            if (wmAdInterstitial != null) {
                wmAdInterstitial.load();
            } else {
                AdapterLogUtils.w(TAG, StringCodec.decode("joufstujujbm!mpbe!gbjm-XNBeJoufstujujbm!jt!ovmm"));
                callLoadFail(WMGMAdapterConstant.LOAD_ERROR, StringCodec.decode("XNBeJoufstujujbm!jt!ovmm"));
            }
        } catch (Throwable e) {
            AdapterLogUtils.w(TAG, StringCodec.decode("joufstujujbm!mpbe!gbjm-fssps!") + e);
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, StringCodec.decode("fssps!") + e);
        }
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness is computed on a pool thread and awaited for at most 500 ms; a timeout,
        // interruption or exception yields not ready.
        Future future = ThreadUtils.runOnThreadPool(() -> {
            return getReadyStatus();
        });
        try {
            MediationConstant.AdIsReadyStatus adIsReadyStatus = (MediationConstant.AdIsReadyStatus) future.get(500, TimeUnit.MILLISECONDS);
            if(adIsReadyStatus != null) {
                return adIsReadyStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(TAG, StringCodec.decode("joufstujujbm!jtSfbezDpoejujpo!gbjm-") + e);
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
        AdapterLogUtils.release_d(TAG, StringCodec.decode("joufstujujbm!mpbejoh-jtDmjfouCjeejoh!") + isClientBidding());
        if (context == null) {
            AdapterLogUtils.e(TAG, StringCodec.decode("joufstujujbm!mpbe!gbjm-!dpoufyu!jt!ovmm"));
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, StringCodec.decode("joufstujujbm!mpbe!gbjm-!dpoufyu!jt!ovmm"));
            return;
        }
        // Only the application context is kept, not the caller's context itself.
        applicationContext = context.getApplicationContext();

        // load returns at once; preparation and loading continue on a pool thread.
        ThreadUtils.runOnThreadPool(() -> {
            prepareLoad(adSlot, config);
        });
    }

    void loadInterstitialAd(MediationCustomServiceConfig config) {
        // When the SDK is not yet initialized, init uses the appToken and appKey constants rather
        // than config values, and the load waits for the callback.
        if (WMSdkManager.isSdkInit()) {
            AdapterLogUtils.release_d(TAG, StringCodec.decode("nn!beo!jt!sfbez"));
            doLoadAd(config);
        } else {
            AdapterLogUtils.release_d(TAG, StringCodec.decode("nn!beo!joju///"));
            // Each new callback replaces the previous one, so only the most recent pending load
            // can proceed on success.
            wmiInitCallback = new InitCallback(config);
            WMSdkManager.getInstance().initSdk(StringCodec.decode("XNJoufstujujbmMpbefs"), applicationContext,
                    WMGMAdapterConstant.appToken,
                    WMGMAdapterConstant.appKey, null,
                    wmiInitCallback);
        }
    }

    @Override
    public void onAdClose() {
        AdapterLogUtils.d(TAG, StringCodec.decode("joufstujujbm!poBeDmptf"));
        callInterstitialClosed();
    }

    @Override
    public void onAdRequest() {
        if (wmAdInterstitial != null) {
            try {
                if (isClientBidding()) {
                    // With client bidding the eCPM is passed to mediation, and a negative price
                    // becomes 0: -1.5 is reported as 0, 12.3 as 12.3.
                    double price = wmAdInterstitial.getECPM();
                    AdapterLogUtils.release_d(TAG, StringCodec.decode("joufstujujbm!mpbe!tvddftt!") + price);
                    //返回上报ecpm，负值按0处理
                    if (price < 0) {
                        price = 0;
                    }
                    callLoadSuccess(price);
                } else {
                    AdapterLogUtils.release_d(TAG, StringCodec.decode("joufstujujbm!mpbe!tvddftt"));
                    callLoadSuccess();
                }
            } catch (Throwable e) {
                AdapterLogUtils.e(TAG, StringCodec.decode("joufstujujbm!mpbe!gbjm-") + e);
                callLoadFail(WMGMAdapterConstant.LOAD_ERROR, e.toString());
            }
        } else {
            // The load callback fired with no ad object held, so it is reported as a failure
            // instead of a success.
            AdapterLogUtils.e(TAG, StringCodec.decode("joufstujujbm!mpbe!gbjm-xnBeJoufstujujbm!jt!ovmm"));
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, StringCodec.decode("XNBeJoufstujujbm!jt!ovmm"));
        }
    }

    @Override
    public void onClick() {
        AdapterLogUtils.d(TAG, StringCodec.decode("joufstujujbm!poDmjdl"));
        callInterstitialAdClick();
    }

    @Override
    public void onDestroy() {
        // Clearing the callback stops a still-pending init from starting a load, and the ad is
        // destroyed on the UI thread.
        super.onDestroy();
        wmiInitCallback = null;
        ThreadUtils.runOnUIThread(() -> {
            destroyAdSafely();
        });
    }

    @Override
    public void onExposure() {
        AdapterLogUtils.d(TAG, StringCodec.decode("joufstujujbm!poFyqptvsf"));
        callInterstitialShow();
    }

    @Override
    public void onNoAd(String error) {
        // The SDK's error text is passed through as the load failure message.
        AdapterLogUtils.w(TAG, StringCodec.decode("joufstujujbm!poOpBe-") + error);
        callLoadFail(WMGMAdapterConstant.LOAD_ERROR, error);
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // On a win the SDK is sent a win notice with no extra info; a loss is only logged.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        try {
            if (win) {
                AdapterLogUtils.release_d(TAG, StringCodec.decode("joufstujujbm!xpo!uijt!cje-qsjdf!jt!") + winnerPrice);
                if (wmAdInterstitial != null) {
                    wmAdInterstitial.sendWinNotificationWithInfo(null);
                }
            } else {
                AdapterLogUtils.release_d(TAG, StringCodec.decode("joufstujujbm!mptt!uijt!cje-sfbtpo!") + loseReason);
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(TAG, StringCodec.decode("joufstujujbm!sfdfjwf!cje!sftvmu!gbjm-") + e);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The caller may block up to 500 ms on the readiness check; when not ready, the failure is
        // only logged and no show error is reported.
        MediationConstant.AdIsReadyStatus adIsReadyStatus = isReadyCondition();
        if (adIsReadyStatus == MediationConstant.AdIsReadyStatus.AD_IS_READY) {
            ThreadUtils.runOnUIThreadByThreadPool(() -> {
                doShow(activity);
            });
        } else {
            AdapterLogUtils.w(TAG, StringCodec.decode("joufstujujbm!tipx!gbjm-be!jt!opu!sfbez\""));
        }
    }

    /**
     * Non-static inner class, so it reads and compares the enclosing loader's wmiInitCallback.
     */
    public class InitCallback implements WMAdSdk.IInitCallback {
        MediationCustomServiceConfig config;

        public InitCallback(MediationCustomServiceConfig config) {
            this.config = config;
        }

        @Override
        public void onFail(String errorMsg) {
            // A failure is reported even if this callback has since been replaced, unlike
            // onSuccess.
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, errorMsg);
        }

        @Override
        public void onSuccess() {
            // A success from a callback that is no longer current is ignored, so a stale init
            // cannot start a load.
            if (wmiInitCallback != this) {
                return;
            }
            AdapterLogUtils.d(TAG, StringCodec.decode("beo!joju!tvddftt!)mpbeQpqvqBe*"));
            doLoadAd(config);
        }
    }
}
