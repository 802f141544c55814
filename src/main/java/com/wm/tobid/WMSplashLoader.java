/*
 * Connects one splash ad slot of the imported SDK to the host's custom splash adapter base class.
 * It follows the same load path as the reward adapter: check the context and placement id,
 * initialise through InitCallback if needed, then doLoadAd. An optional width and height read from
 * serverExtra are applied to the slot only when both are positive. As the SDK listener it treats
 * onAdRequest as load success: it sets isReady and reports a bid when bidding, and it forwards
 * exposure, click and dismiss events. Destroy detaches the ad at once but releases it one second
 * later on the main thread.
 */
package com.wm.tobid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdSplashad;
import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.Map;

public class WMSplashLoader extends WMCustomSplashAdapter implements XAdSplashListener {
    private static final String TAG = WMSplashLoader.class.getSimpleName();
    private Context applicationContext;
    private WMAdSplashad wmSplashAd;
    private String adSlotId;
    /**
     * The callback for the pending initialisation. Only the stored instance may continue a load,
     * and destroyAd clears it.
     */
    private InitCallback wmiInitCallback;
    private boolean isBidding = false;
    /**
     * Set only by onAdRequest and reset after each showAd attempt and on destroy.
     */
    private boolean isReady = false;
    /**
     * Requested ad size from serverExtra. It stays 0 when absent, and 0 leaves the slot without an
     * explicit size.
     */
    int adWidth;
    int adHeight;

    class InitCallback implements WMAdSdk.IInitCallback
    {
        public InitCallback()
        {
        }

        @Override
        public void onSuccess() {
            // A replaced or cleared callback returns here, so a stale initialisation cannot start
            // a second load.
            if (wmiInitCallback != this) {
                return;
            }
            doLoadAd();
        }

        @Override
        public void onFail(String s) {
            // Initialisation failure ends the load with the init-fail code.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_INIT_FAIL.getErrorCode(), s));
        }
    };

    @Override
    public void loadAd(Context context, ViewGroup viewGroup, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            // Recomputed on every load, so a reused adapter follows the current bidding type.
            isBidding = getBiddingType() == 1;

            AdapterLogUtils.release_d(TAG, a_2.a("tqmbti!mpbejoh-jtDmjfouCjeejoh!") + isBidding);

            if (context == null) {
                String error = a_2.a("tqmbti!mpbe!gbjm-dpoufyu!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, error);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), error));
                return;
            }

            applicationContext = context.getApplicationContext();
            // A null or zero-length placement id fails the load. A non-String value throws and
            // reaches the outer catch.
            adSlotId = (String) localExtra.get(a_2.a("qmbdfnfouJe"));
            if(TextUtils.isEmpty(adSlotId)) {
                String error = WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getMessage();
                AdapterLogUtils.e(TAG, a_2.a("tqmbti!mpbeBe!gbjm-") + error);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode(), error));
                return;
            }

            // Size parsing has its own catch, so a bad size value only logs a warning and the load
            // still goes ahead.
            try {
                AdapterLogUtils.d(TAG, a_2.a("mpdbmFyusb>") + serverExtra);
                if(serverExtra != null && !serverExtra.isEmpty()) {
                    for(String key : serverExtra.keySet()) {
                        AdapterLogUtils.w(TAG, a_2.a("lfz>") + key + a_2.a("-") + serverExtra.get(key));
                    }
                }

                // Both keys must be present. Each value is cast from Object to int, so a
                // non-Integer value throws into the inner catch. For example, with width 720 and a
                // String height, adWidth becomes 720 while adHeight stays 0, and doLoadAd then
                // skips setAdSize.
                if(serverExtra != null && serverExtra.containsKey(a_2.a("be`lfz`xjeui")) && serverExtra.containsKey(a_2.a("be`lfz`ifjhiu"))) {
                    adWidth = (int)serverExtra.get(a_2.a("be`lfz`xjeui"));
                    adHeight = (int)serverExtra.get(a_2.a("be`lfz`ifjhiu"));
                    AdapterLogUtils.d(TAG, a_2.a("beXjeui>") + adWidth + a_2.a("-beIfjhiu>") + adHeight);
                }

            } catch (Throwable error) {
                AdapterLogUtils.w(TAG, a_2.a("\ufffd\ufffd\u648b\u9c38\u7c83\u6c7b\u6c39\u7621\u7589"));
            }

            loadSplashAd();

        } catch (Throwable error) {
            AdapterLogUtils.e(TAG, a_2.a("tqmbti!mpbeBe!gbjm-") + error.getMessage());
            // getMessage may be null, in which case the reported text ends in null.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), a_2.a("tqmbti!mpbeBe!gbjm-") + error.getMessage()));
        }
    }

    /**
     * Loads directly when b.a() returns true. Otherwise a new InitCallback is stored first and
     * then passed to b.b().a with the app token and key.
     */
    void loadSplashAd() {
        if (b.a()) {
            AdapterLogUtils.release_d(TAG,a_2.a("nn!beo!jt!sfbez"));
            doLoadAd();
        } else {
            AdapterLogUtils.release_d(TAG,a_2.a("nn!beo!joju///"));
            wmiInitCallback = new InitCallback();
            b.b().a(applicationContext,
                    WMTBAdapterConstant.appToken,
                    WMTBAdapterConstant.appKey,
                    null, wmiInitCallback);
        }
    }

    /**
     * The ad object is created without a listener. The built slot and this listener are passed to
     * load, and the result arrives through onAdRequest or onNoAd.
     */
    private void doLoadAd() {
        AdapterLogUtils.d(TAG, a_2.a("tqmbti!tubsuMpbe-") + Thread.currentThread().getName());
        WMAdSlot.Builder adSlotBuilder = new WMAdSlot.Builder()
                .setSlotId(adSlotId);
        // A size is set only when both sides are positive: 720 by 1280 is applied, while 720 by 0
        // is left out.
        if (adWidth > 0 && adHeight > 0) {
            adSlotBuilder.setAdSize(adWidth, adHeight);
        }

        wmSplashAd = new WMAdSplashad();
        if(wmSplashAd != null) {
            wmSplashAd.load(adSlotBuilder.builder(), this);
        } else {
            String msg = a_2.a("tqmbti!mpbeBe!gbjm-xnTqmbtiBe!jt!ovmm");
            AdapterLogUtils.e(TAG, msg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), msg));
        }
    }

    @Override
    public boolean isReady() {
        // True only between onAdRequest and the next showAd or destroyAd.
        return wmSplashAd != null && isReady;
    }

    /**
     * Needs a container view and a ready ad, then shows on the UI thread, posting there when
     * called elsewhere. Failures are reported as splash show errors.
     */
    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        try {
            AdapterLogUtils.d(TAG, a_2.a("tqmbti!tipxBe!jtSfbez!") + isReady());
            if(viewGroup != null) {
                if(isReady()) {
                    if (ThreadUtils.isUIThread(a_2.a("tipxBe"))) {
                        showAd(viewGroup);
                    } else {
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                showAd(viewGroup);
                            }
                        });
                    }
                } else {
                    String error = a_2.a("tqmbti!tipxBe!gbjm-opu!sfbez");
                    AdapterLogUtils.e(TAG, error);
                    callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), error));
                }
            } else {
                String error = a_2.a("tqmbti!tipxBe!gbjm-be!dpoubjofs!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, error);
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), error));
            }
            // Cleared right after the show is started or posted, so a later showAd on the same
            // load reports not ready.
            isReady = false;

        } catch (Throwable error) {
            String msg = a_2.a("tqmbti!tipxBe!gbjm-") + error;
            AdapterLogUtils.e(TAG, msg);
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), msg));
        }
    }

    /**
     * Checks the ad again because destroyAd may null the field before the posted show runs.
     */
    void showAd(ViewGroup viewGroup) {
        if (wmSplashAd != null && viewGroup != null) {
            wmSplashAd.show(viewGroup);
        } else {
            String msg = a_2.a(wmSplashAd == null ? "tqmbti!tipxBe!gbjm-xnTqmbtiBe!jt!ovmm" : "tqmbti!tipxBe!gbjm-wjfxHspvq!jt!ovmm");
            AdapterLogUtils.e(TAG, msg);
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), msg));
        }
    }

    /**
     * Only a win is forwarded to the SDK, with no extra info; a loss is only logged.
     */
    @Override
    public void notifyBiddingResult(boolean win, String price, Map<String, Object> ext) {
        AdapterLogUtils.d(TAG, a_2.a("tqmbti!opujgzCjeejohSftvmu-jtXjo>")+win+a_2.a("-qsjdf>") + price);
        if(wmSplashAd != null && win) {
            wmSplashAd.sendWinNotificationWithInfo(null);
        }
    }
    /**
     * Delay in milliseconds before a detached splash ad is destroyed.
     */
    private static final long DESTROY_DELAY_MILLIS = 1000L;
    @Override
    public void destroyAd() {
        AdapterLogUtils.w(TAG,a_2.a("tqmbti!eftuspzBe"));
        // The field is nulled before the delayed destroy, so isReady() turns false at once and
        // onAdRequest does nothing if it fires later.
        wmiInitCallback = null;
        if(wmSplashAd != null) {
            WMAdSplashad splash = wmSplashAd;
            wmSplashAd = null;
            // The splash view is released a moment later on the main thread
            ThreadUtils.mMainHandler.postDelayed(() -> { destroySplash(splash); }, DESTROY_DELAY_MILLIS);
        }
        isReady = false;
    }
    /**
     * A failure while destroying is logged as a warning and swallowed, because the adapter no
     * longer holds the ad.
     */
    private static void destroySplash(WMAdSplashad ad)
    {
        if(ad != null) {
            try {
                ad.destroy();
            } catch (Throwable error) {
                AdapterLogUtils.w(TAG, a_2.a("tqmbti!eftuspz!gbjm-") + error);
            }
        }
    }

    /**
     * A dismissal is reported to the base class as the splash closing.
     */
    @Override
    public void onAdDismissed() {
        AdapterLogUtils.d(TAG, a_2.a("tqmbti!poBeEjtnjttfe"));
        callSplashAdClosed();
    }

    /**
     * Zoom-out events are not passed to the base class.
     */
    @Override
    public void onAdZoomOut() {}

    @Override
    public void onAdZoomOutDismissed() {

    }

    @Override
    public void onClick() {
        AdapterLogUtils.d(TAG, a_2.a("tqmbti!poDmjdl"));
        callSplashAdClick();
    }

    @Override
    public void onExposure() {
        AdapterLogUtils.d(TAG, a_2.a("tqmbti!poFyqptvsf"));
        callSplashAdShow();
    }

    @Override
    public void onAdZoomOutClick() {

    }

    /**
     * A no-fill from the SDK ends the load with the no-fill error code and the SDK's message.
     */
    @Override
    public void onNoAd(String s) {
        AdapterLogUtils.e(TAG, a_2.a("tqmbti!poOpBe-") + s  + a_2.a("-") + a_2.a(isBidding ? "\u8b1f\u5f38" : "\u673b\u5f38"));
        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_NO_FILL.getErrorCode(), s));
    }

    /**
     * This callback serves as load success for the splash ad and does nothing after destroy. In
     * bidding mode the eCPM is reported as a string, for example 8.0 becomes "8.0", before
     * callLoadSuccess.
     */
    @Override
    public void onAdRequest() {
        AdapterLogUtils.i(TAG,a_2.a("tqmbti!poBeSfrvftu-") + a_2.a(isBidding ? "\u8b1f\u5f38" : "\u673b\u5f38"));
        if(wmSplashAd != null) {
            isReady = true;
            if(isBidding) {
                double price = wmSplashAd.getECPM();
                AdapterLogUtils.i(TAG, a_2.a("\u63e0\u6a0c\u5f38\u787d)\u6247*>") + price);
                callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
            }
            callLoadSuccess();
        }
    }
}
