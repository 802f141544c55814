/*
 * Keeps one WindMill interstitial ad preloaded and shows it on request, tracking state with a
 * loaded flag and a loading flag. showTTAdView plays the ad only when it is ready; otherwise it
 * starts a load through changeScreenAdView and loadExpressAd. Each load gets a new snowflake id,
 * and each stage is reported to the server under that id with a stage code: 1 request, 2 loaded, 3
 * error, 4 play start, 5 end or close, 6 click. When playback starts the ad object is dropped, and
 * when it ends or closes the showing activity is finished and the next load begins.
 */
package com.galnovo.tygsmart.ad.tobid;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.util.SnowflakeIdGenerator;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

public class ScreenToBidAdView {

    private static final String TAG = "screen_tobidad";
    /**
     * Activity from the first getInstance call, since later calls ignore their argument; it builds
     * the ad object and hosts the toast.
     */
    private Activity mContext;
    private static ScreenToBidAdView instance;
    /**
     * Set true only by the load-success callback, and cleared when playback starts or on a load or
     * play error.
     */
    private boolean mIsLoaded = false;
    /**
     * Set just before loadAd and cleared by the load success or load error callback, so calls made
     * during a load are skipped.
     */
    private boolean mIsLoading = false;
    /**
     * Activity last passed to showTTAdView with a ready ad; it is finished when the ad ends or is
     * closed.
     */
    private Activity showActivity;
    /**
     * Created lazily in loadExpressAd and set to null once playback starts, so the next load
     * builds a fresh object.
     */
    private WMInterstitialAd interstitialAd;
    private int loadAdNum = 0;
    /**
     * Id of the current load cycle, shared by every report for that cycle and replaced on each new
     * load; callbacks read the field when they run.
     */
    private String adId = "";

    public ScreenToBidAdView(Activity mContext){
        this.mContext = mContext;
    }

    /**
     * Creates the instance on first use; the activity passed on later calls is ignored.
     */
    public static ScreenToBidAdView getInstance(Activity mContext){
        if (instance == null){
            instance = new ScreenToBidAdView(mContext);
        }
        return instance;
    }

    /**
     * Returns only the flag, not the SDK's isReady state.
     */
    public boolean isAdLoaded(){
        if (!mIsLoaded){
            loadAdNum = 0;
        }
        Log.e("AD_FLOW", "[ToBid] isAdLoaded isLoaded=" + mIsLoaded + ", isLoading=" + mIsLoading);
        return mIsLoaded;
    }

    public void showTTAdView(Activity activity) {
        Log.e("AD_FLOW", "[ToBid] showTTAdView ad=" + (interstitialAd != null) + ", isReady=" + (interstitialAd != null ? interstitialAd.isReady() : "null") + ", isLoaded=" + mIsLoaded);
        // All three checks must pass; otherwise a load is requested, and loadExpressAd skips it
        // while an ad is still marked loaded or a load is running.
        if (interstitialAd != null && interstitialAd.isReady() && mIsLoaded) {
            Log.i(TAG, "开始播放广告");
            showActivity = activity;
            interstitialAd.showAd(activity, null);
        } else {
            changeScreenAdView();
        }
    }

    /**
     * Always loads the global screen slot, not a slot chosen by the caller.
     */
    public void changeScreenAdView(){
        loadExpressAd(Global.screenAdSlot);
    }

    public void loadExpressAd(String codeId) {
        Log.e("AD_FLOW", "[ToBid] loadExpressAd codeId="+codeId + ", isLoaded=" + mIsLoaded + ", isLoading=" + mIsLoading);
        // Loads only when no ad is ready and none is in flight. isAdLoaded also resets
        // loadAdNum when nothing is loaded.
        if (!isAdLoaded() && !mIsLoading) {
            // Nothing is reported when the SDK is not ready, and both flags are cleared so a later
            // call can try again.
            if (!Global.isSdkReadyWindMill){
                Log.e("AD_FLOW", "[ToBid] loadExpressAd WindMill SDK not ready, skip");
                mIsLoading = false;
                mIsLoaded = false;
                return;
            }
            // A new generator with worker id 1 is built on each load; the resulting id links this
            // cycle's reports.
            SnowflakeIdGenerator idWorker = new SnowflakeIdGenerator(1L);
            adId = String.valueOf(idWorker.generateId());
            RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11,
                    1, 1, Global.getCurrentOrganSeqMaybeEmpty(), "002",
                    1, "", Global.screenAdSlot, adId);
            mIsLoading = true;
            Log.i(TAG, "开始加载广告");
            Log.i(TAG, codeId);
            // A request is built on every load but used only when the ad object is created; an
            // existing object keeps the request it was created with.
            WMInterstitialAdRequest request = new WMInterstitialAdRequest(codeId, null, null);
            if (interstitialAd == null) {
                interstitialAd = new WMInterstitialAd(mContext, request);
            }
            // The listener is replaced on every load, so only the latest listener gets callbacks
            // from this object.
            interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoadSuccess(String s) {
                    Log.e("AD_FLOW", "[ToBid] load success placementId=" + s);
                    mIsLoaded = true;
                    mIsLoading = false;
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11,
                            1, 2, Global.getCurrentOrganSeqMaybeEmpty(), "002",
                            1, "", Global.screenAdSlot, adId);
                }

                @Override
                public void onInterstitialAdPlayStart(AdInfo adInfo) {
                    Log.i(TAG, "广告展示");
                    Log.e("AD_FLOW", "[ToBid] onAdPlayStart ecpm=" + (adInfo != null ? adInfo.geteCPM() : "null"));
                    // Stage 4 carries the eCPM, or an empty string when adInfo or its eCPM is
                    // missing.
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11,
                            1, 4, Global.getCurrentOrganSeqMaybeEmpty(), "002",
                            1, adInfo == null || TextUtils.isEmpty(adInfo.geteCPM()) ? "" : adInfo.geteCPM(), Global.screenAdSlot, adId);
                    TipsToast.makeTextSimple2(mContext, "开门成功", Toast.LENGTH_SHORT).show();
                    MerchantApp.getInstance().showPopupWindow();
                    // The end and close callbacks still arrive on this listener after the field is
                    // cleared, and the next loadExpressAd creates a new ad object.
                    interstitialAd = null;
                    mIsLoaded = false;
                }

                @Override
                public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                    Log.i(TAG, "广告播放完毕");
                    // Finishes the showing activity, reports stage 5, then starts the next load;
                    // the load goes ahead because mIsLoaded was cleared at play start.
                    if (showActivity != null){showActivity.finish();}
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11,
                            1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "002",
                            1, "", Global.screenAdSlot, adId);
                    changeScreenAdView();
                }

                @Override
                public void onInterstitialAdClicked(AdInfo adInfo) {
                    Log.i(TAG, "点击广告");
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11,
                            1, 6, Global.getCurrentOrganSeqMaybeEmpty(), "002",
                            1, "", Global.screenAdSlot, adId);
                }

                @Override
                public void onInterstitialAdClosed(AdInfo adInfo) {
                    Log.i(TAG, "广告关闭");
                    Log.e("AD_FLOW", "[ToBid] onAdClosed");
                    // Same steps as play end, plus dismissing the popup. If both callbacks fire,
                    // stage 5 is reported twice, and the second load is skipped if the first is
                    // still loading.
                    if (showActivity != null){showActivity.finish();}
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11,
                            1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "002",
                            1, "", Global.screenAdSlot, adId);
                    changeScreenAdView();
                    MerchantApp.getInstance().dismissPop();
                }

                @Override
                public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
                    Log.e("AD_FLOW", "[ToBid] load error code=" + windMillError.getErrorCode() + ", msg=" + windMillError.getMessage());
                    Log.e("AD_FLOW", "[ToBid] loadFailMessages=" + interstitialAd.getLoadFailMessages());
                    mIsLoaded = false;
                    mIsLoading = false;
                    // Stage 3 carries the error code as text; the flags are cleared, but no reload
                    // starts here.
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11,
                            1, 3, Global.getCurrentOrganSeqMaybeEmpty(), "002",
                            1, windMillError.getErrorCode()+"", Global.screenAdSlot, adId);
                }

                @Override
                public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
                    Log.i(TAG, "load error : " + windMillError.getErrorCode() + ", " + windMillError.getMessage());
                    Log.e("AD_FLOW", "[ToBid] onAdPlayError code=" + windMillError.getErrorCode() + ", msg=" + windMillError.getMessage());
                    Log.i(TAG, "onError LoadFailMessages == " + (interstitialAd != null ? interstitialAd.getLoadFailMessages() : "null"));
                    // A play error clears both flags and reports stage 3, but it keeps the ad
                    // object and starts no reload.
                    mIsLoaded = false;
                    mIsLoading = false;
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11,
                            1, 3, Global.getCurrentOrganSeqMaybeEmpty(), "002",
                            1, windMillError.getErrorCode()+"", Global.screenAdSlot, adId);
                }
            });
            // Only logs the bidding and load stages of each ad network; it changes no state.
            interstitialAd.setAdSourceStatusListener(new WMAdSourceStatusListener() {
                @Override
                public void onAdSourceBiddingStart(AdInfo adInfo) {
                    Log.e("AD_FLOW", "[ToBid] source bidding start, network=" + (adInfo != null ? adInfo.getNetworkId() : "null"));
                }

                @Override
                public void onAdSourceBiddingSuccess(AdInfo adInfo) {
                    Log.e("AD_FLOW", "[ToBid] source bidding success, network=" + (adInfo != null ? adInfo.getNetworkId() : "null"));
                }

                @Override
                public void onAdSourceBiddingFailed(AdInfo adInfo, WindMillError windMillError) {
                    Log.e("AD_FLOW", "[ToBid] source bidding failed, network=" + (adInfo != null ? adInfo.getNetworkId() : "null") + ", code=" + windMillError.getErrorCode() + ", msg=" + windMillError.getMessage());
                }

                @Override
                public void onAdSourceLoadStart(AdInfo adInfo) {
                    Log.e("AD_FLOW", "[ToBid] source load start, network=" + (adInfo != null ? adInfo.getNetworkId() : "null"));
                }

                @Override
                public void onAdSourceLoadSuccess(AdInfo adInfo) {
                    Log.e("AD_FLOW", "[ToBid] source load success, network=" + (adInfo != null ? adInfo.getNetworkId() : "null"));
                }

                @Override
                public void onAdSourceLoadFailed(AdInfo adInfo, WindMillError windMillError) {
                    Log.e("AD_FLOW", "[ToBid] source load failed, network=" + (adInfo != null ? adInfo.getNetworkId() : "null") + ", code=" + windMillError.getErrorCode() + ", msg=" + windMillError.getMessage());
                }
            });
            // Loading runs asynchronously, and the outcome arrives through the listener callbacks
            // above.
            interstitialAd.loadAd();
        } else {
            Log.e("AD_FLOW", "[ToBid] loadExpressAd skip(already loaded/loading)");
        }
    }
}
