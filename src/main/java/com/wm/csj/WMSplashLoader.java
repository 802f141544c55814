/*
 * Adapts a third-party splash ad SDK to the mediation framework's custom splash loader contract.
 * load checks the context, keeps the application context, then moves to a pool thread, where the
 * slot size is read and loadSplashAd either loads at once or first initializes the SDK through
 * WMSdkManager with a WMInitCallback that resumes in doLoadAd. The SDK reports back through the
 * XAdSplashListener methods, which forward to the base class's callLoadSuccess, callLoadFail and
 * callSplashAd* callbacks. The wmAdSplashAd field is shared by the load, readiness, show, bidding
 * and destroy paths, and onDestroy clears it before destroying the old instance on the UI thread.
 */
package com.wm.csj;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdSplashad;
import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.SplashBean;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.wm.csj.constants.WMGMAdapterConstant;
import com.wm.csj.utils.AdapterLogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WMSplashLoader extends MediationCustomSplashLoader implements XAdSplashListener{
    private static final String TAG = WMSplashLoader.class.getSimpleName();
    /**
     * Holds the one init callback that may still continue a load; doLoadAd and onDestroy null it,
     * so an onSuccess from an older callback is ignored.
     */
    private WMInitCallback wmiInitCallback;
    private WMAdSplashad wmAdSplashAd;
    private Context applicationContext;
    /**
     * A value of -1 means no size is known; doLoadAd passes a size to the SDK only when both
     * dimensions are positive.
     */
    private int adWidth=-1;
    private int adHeight=-1;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        AdapterLogUtils.release_d(TAG, StringDecoder.a("tqmbti!mpbejoh-jtDmjfouCjeejoh!")+isClientBidding());
        // A null context fails the load before any thread hop, because SDK initialization needs
        // the application context taken from it.
        if (context == null) {
            AdapterLogUtils.e(TAG, StringDecoder.a("tqmbti!mpbe!gbjm-!dpoufyu!jt!ovmm"));
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR,StringDecoder.a("tqmbti!mpbe!gbjm-!dpoufyu!jt!ovmm"));
            return;
        }
        applicationContext = context.getApplicationContext();

        // Reading the slot and loading run off the calling thread, and loadAfterSlot turns any
        // Throwable thrown there into a load failure.
        ThreadUtils.runOnThreadPool(()->{
            loadAfterSlot(adSlot,mediationCustomServiceConfig);
        });
    }

    private void loadAfterSlot(AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        try {
            adWidth = adSlot.getImgAcceptedWidth();
            adHeight = adSlot.getImgAcceptedHeight();
            AdapterLogUtils.release_d(TAG,StringDecoder.a("tqmbti!beTmpuTj{f!")+adWidth+StringDecoder.a("!y!")+adHeight);
            loadSplashAd(mediationCustomServiceConfig);
        }catch (Throwable throwable){
            AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!mpbe!gbjm-")+throwable);
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR,throwable.toString());
        }
    }

    void loadSplashAd(MediationCustomServiceConfig mediationCustomServiceConfig){
        if(WMSdkManager.isInitialized()){
            AdapterLogUtils.release_d(TAG,StringDecoder.a("nn!beo!jt!sfbez"));
            doLoadAd(mediationCustomServiceConfig);
        }else {
            AdapterLogUtils.release_d(TAG,StringDecoder.a("nn!beo!joju///"));
            // The callback is stored before init starts, so its onSuccess can check that it is
            // still the current one.
            wmiInitCallback=new WMInitCallback(mediationCustomServiceConfig);
            WMSdkManager.getInstance().init(StringDecoder.a("XNTqmbtiMpbefs"),applicationContext, WMGMAdapterConstant.appToken, WMGMAdapterConstant.appKey, null,wmiInitCallback);
        }
    }

    void doLoadAd(MediationCustomServiceConfig mediationCustomServiceConfig){
        // Clearing the callback here makes any later onSuccess return early, so the same load is
        // not started twice.
        wmiInitCallback=null;
        String adNetworkSlotId = mediationCustomServiceConfig.getADNNetworkSlotId();
        if(TextUtils.isEmpty(adNetworkSlotId)){
            AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!mpbe!gbjm-tmpuJe!jt!fnquz"));
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR,StringDecoder.a("tmpuJe!jt!fnquz"));
            return;
        }

        WMAdSlot.Builder builder = new WMAdSlot.Builder();
        builder.setSlotId(adNetworkSlotId);
        // For example, a slot that accepts 1080 x 1920 sets that size; if either value is 0 or
        // still -1, no size is set.
        if(adWidth > 0 && adHeight > 0){
            builder.setAdSize(adWidth,adHeight);
        }

        // The custom JSON is optional: a null or malformed value throws inside the try and is only
        // logged, and the load goes on without extra data.
        String customAdapterJson = mediationCustomServiceConfig.getCustomAdapterJson();
        try{
            JSONObject jsonObject=new JSONObject(customAdapterJson);
            String title= jsonObject.optString(StringDecoder.a("xnUjumf"), "");
            String desc=jsonObject.optString(StringDecoder.a("xnEftd"), "");
            // Title and description must both be non-empty for the SplashBean to be attached; if
            // only one is present, neither is sent.
            if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)){
                Map<String, Object> map = new HashMap<>();
                SplashBean splashBean=new SplashBean(title, desc);
                map.put(WMAdSlot.EXT_SPLASH_KEY, splashBean);
                builder.setExt(map);
            }
        }catch (Throwable throwable){
            AdapterLogUtils.w(TAG,StringDecoder.a("tqmbti!dvtupn!ebub!sfbe!gbjm-")+throwable);
        }

        wmAdSplashAd=new WMAdSplashad();
        if(wmAdSplashAd != null){
            // The adapter passes itself as the listener, so the SDK's result comes back through
            // onAdRequest or onNoAd.
            wmAdSplashAd.load(builder.builder(),this);
        }else {
            AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!mpbe!gbjm-xnBeTqmbtiBe!jt!fnquz"));
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR,StringDecoder.a("xnBeTqmbtiBe!jt!fnquz"));
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness only means that an SDK instance exists; the check runs on a pool thread, and
        // the caller waits at most 500 ms for it.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if(wmAdSplashAd !=null){
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });

        try{
            // A timeout, an interruption or an execution error drops into the catch and reports
            // not ready; a null result is also treated as not ready.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            return adIsReadyStatus !=null ? adIsReadyStatus :MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }catch (Throwable throwable){
            AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!jtSfbezDpoejujpo!gbjm-")+throwable);
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void showAd(final ViewGroup container) {
        // When the ad is not ready, the failure is only logged and no framework callback fires.
        if(isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY){
            // The ad is shown on the UI thread, because showing it changes the container's view
            // hierarchy.
            ThreadUtils.runOnUIThreadByThreadPool(()->{
                showSplashAd(container);
            });
        }else {
            AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!tipx!gbjm-be!jt!opu!sfbez\""));
        }
    }

    private void showSplashAd(final ViewGroup container) {
        try{
            if(wmAdSplashAd != null && container != null){
                // Existing children are removed so that the ad becomes the container's only
                // content.
                container.removeAllViews();
                wmAdSplashAd.show(container);
            }else {
                String tipStr=wmAdSplashAd == null ? StringDecoder.a("tqmbti!tipx!gbjm-!xnBeTqmbtiBe!jt!ovmm"):StringDecoder.a("tqmbti!tipx!gbjm-!wjfxHspvq!jt!ovmm");
                AdapterLogUtils.e(TAG,tipStr);
            }
        }catch (Throwable throwable){
            AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!tipx!gbjm-")+throwable);
        }
    }

    @Override
    public void onAdRequest() {
        // The SDK calls onAdRequest when a load succeeds; a load only counts as successful while
        // an instance is still held.
        if(wmAdSplashAd != null){
            try{
                // Under client bidding the SDK's eCPM is reported as the bid price, and negative
                // prices are clamped, so -1.0 is reported as 0.0.
                if(isClientBidding()){
                    double price = wmAdSplashAd.getECPM();
                    AdapterLogUtils.release_d(TAG,StringDecoder.a("tqmbti!mpbe!tvddftt!")+price);
                    if(price < 0){
                        price=0.0;
                    }
                    callLoadSuccess(price);
                }else {
                    AdapterLogUtils.release_d(TAG,StringDecoder.a("tqmbti!mpbe!tvddftt"));
                    callLoadSuccess();
                }
            }catch (Throwable throwable){
                AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!mpbe!gbjm-")+throwable);
                callLoadFail(WMGMAdapterConstant.LOAD_ERROR,throwable.toString());
            }
        }else {
            AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!mpbe!gbjm-tqmbtiBe!jt!ovmm"));
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR,StringDecoder.a("TqmbtiBe\u5e7b\u8abb\ufffd"));
        }
    }

    @Override
    public void onNoAd(String msg) {
        AdapterLogUtils.w(TAG,StringDecoder.a("tqmbti!poOpBe-")+msg);
        // The SDK's message is passed to the framework unchanged, with the shared LOAD_ERROR code.
        callLoadFail(WMGMAdapterConstant.LOAD_ERROR, msg);
    }

    @Override
    public void onAdDismissed() {
        AdapterLogUtils.d(TAG,StringDecoder.a("tqmbti!poBeEjtnjttfe"));
        callSplashAdDismiss();
    }

    @Override
    public void onClick() {
        AdapterLogUtils.d(TAG,StringDecoder.a("tqmbti!poDmjdl"));
        callSplashAdClicked();
    }

    @Override
    public void onExposure() {
        AdapterLogUtils.d(TAG,StringDecoder.a("tqmbti!poFyqptvsf"));
        callSplashAdShow();
    }

    @Override
    public void onAdZoomOutClick() {
        AdapterLogUtils.d(TAG,StringDecoder.a("tqmbti!poBe[ppnPvuDmjdl"));
        callSplashAdClicked();
    }

    @Override
    public void onAdZoomOut() {

    }

    @Override
    public void onAdZoomOutDismissed() {
        AdapterLogUtils.d(TAG,StringDecoder.a("tqmbti!poBe[ppnPvuEjtnjttfe"));
        callSplashAdDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wmiInitCallback = null;
        // The instance is copied to a local and the field cleared first, so a later
        // isReadyCondition or showAd sees no ad; the copy is destroyed on the UI thread.
        final WMAdSplashad wmAdSplashad= wmAdSplashAd;
        if(wmAdSplashad != null){
            wmAdSplashAd=null;
            ThreadUtils.runOnUIThread(()->destroyAd(wmAdSplashad));
        }
    }

    /**
     * Errors from the SDK's destroy are caught and logged, so teardown never throws back into the
     * UI thread task.
     */
    private static void destroyAd(WMAdSplashad wmAdSplashad) {
        if(wmAdSplashad != null){
            try{
                wmAdSplashad.destroy();
            }catch (Throwable throwable){
                AdapterLogUtils.w(TAG,StringDecoder.a("tqmbti!eftuspz!gbjm-")+throwable);
            }
        }
    }

    /**
     * Only bidding type 1 counts as client bidding, and it makes onAdRequest report a price; any
     * other value reports success without a price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }


    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base implementation runs first; on a win, the SDK gets a win notice with null info
        // only if an ad is still held, and a loss is only logged.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        try{
            if(win){
                AdapterLogUtils.release_d(TAG,StringDecoder.a("tqmbti!xpo!uijt!cje-qsjdf!jt!")+winnerPrice);
                if(wmAdSplashAd != null){
                    wmAdSplashAd.sendWinNotificationWithInfo(null);
                }
            }else {
                AdapterLogUtils.release_d(TAG,StringDecoder.a("tqmbti!mptt!uijt!cje-sfbtpo!")+loseReason);
            }
        }catch (Throwable throwable){
            AdapterLogUtils.e(TAG,StringDecoder.a("tqmbti!sfdfjwf!cje!sftvmu!gbjm-")+throwable);
        }
    }

    /**
     * Carries the service config across the asynchronous SDK init, so the load can resume with the
     * same slot settings.
     */
    class WMInitCallback implements WMAdSdk.IInitCallback{
        MediationCustomServiceConfig config;

        public WMInitCallback(MediationCustomServiceConfig config) {
            this.config = config;
        }

        @Override
        public void onSuccess() {
            // A callback replaced by a newer load, or cleared by doLoadAd or onDestroy, does
            // nothing on success.
            if (wmiInitCallback != this) {
                return;
            }
            AdapterLogUtils.d(TAG,StringDecoder.a("beo!joju!tvddftt!)mpbeTqmbtiBe*"));
            doLoadAd(config);
        }

        @Override
        public void onFail(String s) {
            // An init failure is reported as a load failure with the SDK's message and the shared
            // LOAD_ERROR code.
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR,s);
        }
    }
}
