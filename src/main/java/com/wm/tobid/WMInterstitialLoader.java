/*
 * Adapts the network SDK's interstitial ad to the mediation framework's custom interstitial
 * contract. loadAd validates the context and placement id, reads the mute and size options and
 * records whether this is a bidding request. It then calls fetchAd, which loads at once when b.a()
 * is true, or else starts SDK initialization with an InitCallback whose success triggers the load.
 * The SDK reports back through the listener methods, which set isReady, report the eCPM for
 * bidding loads and forward show, click and close events. showAd checks readiness and displays on
 * the UI thread, and destroyAd drops the instance and destroys it there.
 */
package com.wm.tobid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdInterstitial;
import com.wangmai.common.Ilistener.XAdInterstitialListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.HashMap;
import java.util.Map;

public class WMInterstitialLoader extends WMCustomInterstitialAdapter implements XAdInterstitialListener {
    private static final String TAG = WMInterstitialLoader.class.getSimpleName();
    /**
     * Application context kept from loadAd, so that the init call in fetchAd does not hold an
     * Activity.
     */
    private Context applicationContext;
    WMAdInterstitial wmAdInterstitial;
    /**
     * Identifies the current init attempt. Success from any other InitCallback is ignored, and
     * destroyAd clears this field so a late init no longer starts a load.
     */
    private InitCallback wmiInitCallback; //初始化回调

    String adSlotId;
    // 是否为Bidding流量，默认不为
    private boolean isBidding = false;
    /**
     * Set only when the SDK calls onAdRequest, and cleared by showAd and destroyAd. isReady() also
     * requires a live instance.
     */
    private boolean isReady = false;

    boolean isMuted = true;   //是静音播放

    /**
     * Both stay zero unless both size keys are present in the load options.
     */
    int adWidth, adHeight;  //模板广告的宽高

    public void destroyAd() {

        wmiInitCallback = null;
        // The field is cleared before destroy so isReady turns false at once and later callbacks
        // no longer see the old instance. The local copy carries that instance to the UI thread.
        if (wmAdInterstitial != null) {
            WMAdInterstitial adInterstitial = wmAdInterstitial;
            wmAdInterstitial = null;
            // Destroy must run on the UI thread: it runs directly if already there, and is posted
            // otherwise.
            if (ThreadUtils.isUIThread(a_2.a("joufstujujbm!eftuspzBe"))) {
                if (adInterstitial != null) {
                    adInterstitial.destroy();
                }
            } else {
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adInterstitial != null) {
                            adInterstitial.destroy();
                        }
                    }
                });
            }
        }
        isReady = false;
    }


    class InitCallback implements WMAdSdk.IInitCallback {
        @Override
        public void onSuccess() {
            // Identity check. After destroyAd has nulled the field, or after a newer fetchAd has
            // replaced it, this stale callback must not start a load.
            if (wmiInitCallback != this) {
                return;
            }
            doFetchAd();
        }

        @Override
        public void onFail(String message) {
            AdapterLogUtils.e(TAG, message);
            // An init failure is reported to the framework as a load failure, using the
            // framework's init-fail code.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_INIT_FAIL.getErrorCode(), message));
        }
    }

    private void doFetchAd() {
        AdapterLogUtils.d(TAG, a_2.a("joufstujujbm!tubsuMpbe-")+Thread.currentThread().getName());
        // Builds the slot from the placement id and mute flag set by loadAd, so loadAd must have
        // run before this.
        WMAdSlot.Builder adSlot_bulder = new WMAdSlot.Builder()
                .setSlotId(adSlotId)
                .setMuted(isMuted);
        // The size is applied only when both values are positive. For example, 600 by 0 is skipped
        // and the SDK default is used.
        if (adWidth > 0 && adHeight > 0) {
            adSlot_bulder.setAdSize(adWidth, adHeight);
        }
        // This loader is passed as the listener, so the load result arrives in onAdRequest or
        // onNoAd.
        wmAdInterstitial = new WMAdInterstitial(adSlot_bulder.builder(), this);
        if (wmAdInterstitial != null) {
            wmAdInterstitial.load();
        } else {
            String errorLoadMessage = a_2.a("joufstujujbm!mpbeBe!gbjm-xnBeJoufstujujbm!jt!ovmm");
            AdapterLogUtils.e(TAG, errorLoadMessage);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
        }
    }

    void fetchAd() {
        // When b.a() is true the load starts right away. Otherwise a fresh InitCallback replaces
        // any earlier one and is passed to b.b().a with the constant token and key and no custom
        // controller, which defers the load until that callback's onSuccess.
        if (b.a()) {
            AdapterLogUtils.release_d(TAG, a_2.a("nn!beo!jt!sfbez"));
            doFetchAd();
        } else {
            AdapterLogUtils.release_d(TAG, a_2.a("nn!beo!joju///"));
            wmiInitCallback = new InitCallback();
            b.b().a(applicationContext, WMTBAdapterConstant.appToken, WMTBAdapterConstant.appKey, null, wmiInitCallback);

        }
    }

    @Override
    public boolean isReady() {
        return wmAdInterstitial != null&&isReady;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> map, Map<String, Object> extraMap) {
        try {
            AdapterLogUtils.release_d(TAG, a_2.a("joufstujujbm!mpbeBe///"));

            if (context == null) {
                String errorLoadMessage = a_2.a("joufstujujbm!mpbeBe!gbjm-dpoufyu!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, errorLoadMessage);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
                return;
            }
            // Only the application context is kept, so the Activity passed in is not retained.
            applicationContext = context.getApplicationContext();
            //取得广告位id
            adSlotId = (String) extraMap.get(a_2.a("qmbdfnfouJe"));
            // extraMap supplies the placement id here. A null extraMap throws and reaches the
            // outer catch as an adapter load failure.
            if (TextUtils.isEmpty(adSlotId)) {
                String errorLoadMessage = a_2.a("joufstujujbm!mpbeBe!gbjm-") + WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getMessage();
                AdapterLogUtils.e(TAG, errorLoadMessage);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode(), errorLoadMessage));
                return;
            }

            if (map != null) {
                if (map.containsKey(a_2.a("tfu`nvufe"))) {   //静音设置
                    try {
                        // A value that is not a Boolean throws ClassCastException, and a null
                        // value throws on unboxing. Either way the error is logged and the default
                        // of true is kept.
                        isMuted = (Boolean) map.get(a_2.a("tfu`nvufe"));
                    } catch (Throwable e) {
                        AdapterLogUtils.w(TAG, a_2.a("jtNvufe!gbjm-")+e);
                    }
                }
                if (map.containsKey(a_2.a("be`lfz`xjeui")) && map.containsKey(a_2.a("be`lfz`ifjhiu"))) {   //尺寸
                    try {
                        // Each value is cast and unboxed separately. If the height fails after the
                        // width succeeded, adWidth keeps the new value and adHeight the old one,
                        // for example 600 and 0, and doFetchAd then ignores that pair.
                        adWidth = (int) map.get(a_2.a("be`lfz`xjeui"));
                        adHeight = (int) map.get(a_2.a("be`lfz`ifjhiu"));
                        AdapterLogUtils.d(TAG, a_2.a("beXjeui>")+adWidth+a_2.a("-beIfjhiu>")+adHeight);
                    } catch (Throwable e) {
                        AdapterLogUtils.w(TAG, a_2.a("\ufffd\ufffd\u648b\u9c38\u7c83\u6c7b\u6c39\u7621\u7589-")+e);
                    }
                }
            }
            // A bidding type of 1 marks a bidding request. This flag decides whether onAdRequest
            // reports a bid price.
            isBidding = getBiddingType() == 1;
            fetchAd();

        } catch (Throwable e) {
            String errorLoadMessage = a_2.a("joufstujujbm!mpbeBe!gbjm-")+e;
            AdapterLogUtils.e(TAG, errorLoadMessage);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
        }

    }


    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extras){
        AdapterLogUtils.d(TAG, a_2.a("joufstujujbm!opujgzCjeejohSftvmu-jtXjo>")+ isWin + a_2.a("-qsjdf>")+ price);
        // Only a win on a live instance is forwarded, with null info. Losses and the price string
        // are only logged.
        if (wmAdInterstitial != null && isWin) {
            //竞价成功逻辑
            wmAdInterstitial.sendWinNotificationWithInfo(null);
        }
    }


    //接入Sdk请求回调
    @Override
    public void onAdRequest() {
        AdapterLogUtils.i(TAG,a_2.a("joufstujujbm!poBeSfrvftu-")+ (isBidding ? a_2.a("\u8b1f\u5f38") :a_2.a("\u673b\u5f38")));
        // Skipped when destroyAd has already cleared the instance, so a late load result is not
        // reported.
        if (wmAdInterstitial != null) {
            isReady = true;
            if (isBidding) {   //竞价广告加载成功回调
                // For bidding loads the eCPM is sent as a string, so 12.5 becomes "12.5". The bid
                // success is reported before the plain load success.
                double price = wmAdInterstitial.getECPM();
                AdapterLogUtils.i(TAG,a_2.a("\u63e0\u6a0c\u5f38\u787d)\u6247*>")+price);
                callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
            }
            //加载成功回调
            callLoadSuccess();
        }
    }

    @Override
    public void onNoAd(String errorMessage) {
        AdapterLogUtils.e(TAG,a_2.a("joufstujujbm!poOpBe-")+errorMessage+a_2.a("-")+(isBidding ? a_2.a("\u8b1f\u5f38") :a_2.a("\u673b\u5f38")));
        // No fill is reported with the framework's no-fill code and the SDK's own message.
        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_NO_FILL.getErrorCode(), errorMessage));
    }



    @Override
    public void onExposure() {
        AdapterLogUtils.d(TAG, a_2.a("joufstujujbm!poFyqptvsf"));

        // The SDK's exposure event is reported to the framework as the ad being shown.
        callVideoAdShow();
    }


    @Override
    public void onAdClose() {
        AdapterLogUtils.d(TAG, a_2.a("joufstujujbm!poBeDmptf"));
        callVideoAdClosed();
    }

    @Override
    public void onClick() {
        AdapterLogUtils.d(TAG, a_2.a("joufstujujbm!poDmjdl"));
        callVideoAdClick();
    }


    /**
     * The public showAd runs this on the UI thread. It checks both references again because the
     * instance may be cleared between posting and running.
     */
    void showAd(Activity activity) {
        if (wmAdInterstitial != null && activity != null) {
            wmAdInterstitial.show(activity);
        } else {
            // The message names the missing instance first, and names the activity only when the
            // instance exists.
            String showErrorMessage = a_2.a(wmAdInterstitial == null ? "joufstujujbm!tipxBe!gbjm-xnBeJoufstujujbm!jt!ovmm" : "joufstujujbm!tipxBe!gbjm-bdujwjuz!jt!ovmm");
            AdapterLogUtils.e(TAG, showErrorMessage);
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), showErrorMessage));
        }
    }



    @Override
    public void showAd(Activity activity, HashMap<String, String> hashMap, Map<String, Object> map) {
        //接入Sdk时，展示逻辑的回调，Sdk无主动展示，由业务逻辑调用
        try {
            AdapterLogUtils.d(TAG, a_2.a("joufstujujbm!tipxBe!jtSfbez!")+ isReady());
            if (activity != null) {
                // Requires both a live instance and a completed onAdRequest.
                if (isReady()) {
                    if (ThreadUtils.isUIThread(a_2.a("tipxBe"))) {
                        showAd(activity);
                    } else {
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                showAd(activity);
                            }
                        });
                    }
                } else {
                    String showErrorMessage = a_2.a("joufstujujbm!tipxBe!gbjm-jt!opu!sfbez");
                    AdapterLogUtils.e(TAG, showErrorMessage);
                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), showErrorMessage));
                }
            } else {
                String showErrorMessage = a_2.a("joufstujujbm!tipxBe!gbjm-bdujwjuz!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, showErrorMessage);
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), showErrorMessage));
            }
            // Readiness is cleared after any show attempt, so a second call fails as not ready
            // until a new load succeeds.
            isReady = false;
        } catch (Throwable e) {
            String showErrorMessage = a_2.a("joufstujujbm!tipxBe!gbjm-")+e;
            AdapterLogUtils.e(TAG, showErrorMessage);
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), showErrorMessage));
        }

    }
}
