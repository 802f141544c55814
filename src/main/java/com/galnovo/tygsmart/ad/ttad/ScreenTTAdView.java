/*
 * Keeps one full-screen video ad from the TT ad SDK loaded for Global.screenAdSlot, shows it on
 * demand over a given Activity, and starts the next load after each showing. showTTAdView shows
 * the ad when mTTAd is set and mIsLoaded is true; otherwise it calls changeScreenAdView, which
 * clears screenTTAdView and calls loadExpressAd. loadExpressAd runs only when no ad is loaded or
 * loading, and its callbacks set the mIsLoaded and mIsLoading flags, retry at most twice on chosen
 * failures, and bind the interaction listener once an ad is ready. The interaction callbacks
 * report each event, drop the ad on show, and reload when the video ends, is skipped or closes.
 */
package com.galnovo.tygsmart.ad.ttad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.util.SnowflakeIdGenerator;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import java.util.ArrayList;
import java.util.List;

public class ScreenTTAdView {

    private static final String TAG = "screen_ttad";
    /**
     * Created on the first getInstance call; later calls return it without rebinding mContext, so
     * the first Activity stays the one used for mTTAdNative, preloading and toasts.
     */
    private static ScreenTTAdView instance;
    private Activity mContext;
    /**
     * 插入插屏广告的view
     */
    private View screenTTAdView;

    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mTTAd;
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;
    /**
     * True only while mTTAd holds an ad that finished caching and, when wuganSwitch is 1, reported
     * ready; cleared on load error and on show.
     */
    private boolean mIsLoaded = false;
    /**
     * True from the start of a load request until onError or onFullScreenVideoCached runs; it
     * blocks overlapping loads.
     */
    private boolean mIsLoading = false;
    /**
     * Counts retries in the current failure chain; capped at 2, reset after a successful load and
     * by isAdLoaded while nothing is loaded.
     */
    private int loadAdNum = 0;

    /**
     * Set by showTTAdView and finished when the video ends, is skipped or is closed.
     */
    private Activity showActivity;//展示广告的页面

    /**
     * Id of the latest load request, carried by every report from the load and interaction
     * callbacks.
     */
    private String adId = "";

    public ScreenTTAdView(Activity activity) {
        this.mContext = activity;
        init();
    }

    public static ScreenTTAdView getInstance(Activity activity) {
        if (instance == null) {
            instance = new ScreenTTAdView(activity);
        }
        return instance;
    }

    private void init() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
    }

    /**
     * 展示插入插屏的view
     */
    public View showScreenAdView() {
        return screenTTAdView;
    }

    /**
     * Not only a query: it resets loadAdNum while no ad is loaded. loadExpressAd reads mIsLoaded
     * directly in its guard.
     */
    public boolean isAdLoaded() {
        if (!mIsLoaded) {
            loadAdNum = 0;
        }
        Log.e("AD_FLOW", "[ScreenTT] isAdLoaded isLoaded=" + mIsLoaded + ", isLoading=" + mIsLoading);
        return mIsLoaded;
    }

    /**
     * 展示插入插屏广告
     */
    public void showTTAdView(Activity activity) {
        Log.e("AD_FLOW", "[ScreenTT] showTTAdView mTTAd=" + (mTTAd != null) + ", isLoaded=" + mIsLoaded);
        // Both checks matter: onAdShow clears mTTAd and mIsLoaded, so calling this again for an ad
        // already shown falls through to the reload branch.
        if (mTTAd != null && mIsLoaded) {
            Log.i(TAG, "开始播放广告");
            showActivity = activity;
            //该方法直接展示广告
            mTTAd.showFullScreenVideoAd(activity);
        } else {
            // This only starts a load; nothing shows the ad once it caches, so the caller must
            // call showTTAdView again later.
            changeScreenAdView();
        }
    }

    /**
     * 加载插入插屏广告
     */
    public void changeScreenAdView() {
        screenTTAdView = null;
        // Always loads Global.screenAdSlot, whatever slot the previous load used.
        loadExpressAd(Global.screenAdSlot);
    }

    /**
     * 拉取插屏广告数据
     */
    public void loadExpressAd(String adSlot) {
        Log.e("AD_FLOW", "[ScreenTT] loadExpressAd codeId=" + adSlot
                + ", screenTTAdView=" + (screenTTAdView != null)
                + ", isLoaded=" + mIsLoaded + ", isLoading=" + mIsLoading);
        // Blocks a second request while one is in flight or an ad is waiting; several end
        // callbacks can each call changeScreenAdView for one showing, and only the first of them
        // starts a load.
        if (screenTTAdView == null && !mIsLoaded && !mIsLoading) {
            long tTAdId = new SnowflakeIdGenerator(1).generateId();
            adId = tTAdId + "";
            // Reports under Global.screenAdSlot rather than adSlot, so a call made with another
            // slot is reported under the global one.
            RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 1, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, "", Global.screenAdSlot, tTAdId + "");
            mIsLoading = true;
            Log.i(TAG, "开始加载广告");
            Log.i(TAG, adSlot);
            AdSlot.Builder builder;
            // With wuganSwitch set to 1, the request is a mediation slot muted at volume 0 with
            // bid notification and orientation 1; any other value requests a preload-type load
            // instead.
            if (Global.wuganSwitch == 1) {
                builder = new AdSlot.Builder()
                        .setCodeId(adSlot)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setOrientation(1)
                        .setMediationAdSlot(
                                new MediationAdSlot.Builder()
                                        .setMuted(true)
                                        .setVolume(0)
                                        .setBidNotify(true)
                                        .build())

                ;
            } else {
                builder = new AdSlot.Builder()
                        .setCodeId(adSlot)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setAdLoadType(TTAdLoadType.PRELOAD);
            }

            AdSlot adSlotNew = builder.build();
            mTTAdNative.loadFullScreenVideoAd(adSlotNew, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e("AD_FLOW", "[ScreenTT] load error code=" + code + ", msg=" + message);
                    Log.i(TAG, "load error : " + code + ", " + message);
                    // Both flags drop before the retry below; otherwise changeScreenAdView would
                    // hit the guard in loadExpressAd and skip.
                    mIsLoaded = false;
                    mIsLoading = false;
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 3, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, code + "", Global.screenAdSlot, adId);
                    //以下错误码为建议重试的情况
                    if (code < -2 && code != -8 || code < 129 && code > 107 || code > 600 && code < 613 || code == 40025 || code == 50001 || code == 60007 || code == 98764) {
                        // Starting from loadAdNum 0, a chain allows two retries: 0 to 1, then 1 to
                        // 2, and at 2 it stops. At most three requests fail in a row before the
                        // next outside trigger.
                        if (loadAdNum < 2) {
                            loadAdNum++;
                            changeScreenAdView();
                        }
                    }
                }

                // Ignored; the ad is taken only from the cached callback, once its media is ready.
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {}

                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    if (ad == null) {
                        Log.e("AD_FLOW", "[ScreenTT] onCached ad is null");
                        return;
                    }
                    Log.e("AD_FLOW", "[ScreenTT] load done wuganSwitch=" + Global.wuganSwitch);
                    Log.i(TAG, "插屏广告视频/图片加载完成");
                    mTTAd = ad;

                    boolean isReady;
                    // With wuganSwitch set to 1, the cached ad counts as loaded only if its
                    // mediation manager reports ready; otherwise caching alone is enough.
                    if (Global.wuganSwitch == 1) {
                        isReady = mTTAd.getMediationManager().isReady();
                        if (!isReady) {
                            mIsLoaded = false;
                        } else {
                            mIsLoaded = true;
                        }
                    } else {
                        mIsLoaded = true;
                    }
                    // Cleared before the retry below so that changeScreenAdView is not stopped by
                    // the loading guard.
                    mIsLoading = false;

                    if (mIsLoaded) {
                        loadAdNum = 0;
                        // Only ready ads get the interaction listener, so the reports and reloads
                        // tied to showing depend on this call.
                        bindAdListener(mTTAd);
                        Log.e("AD_FLOW", "[ScreenTT] ad ready, slot=" + Global.screenAdSlot);
                        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 2, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, "", Global.screenAdSlot, adId);
                    } else {
                        Log.e("AD_FLOW", "[ScreenTT] mediationManager.isReady()=false, retry loadAdNum=" + loadAdNum);
                        // A not-ready ad is reported like a load error, with "no_isReady" in place
                        // of a code; mTTAd still holds it while mIsLoaded stays false.
                        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 3, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, "no_isReady", Global.screenAdSlot, adId);
                        if (loadAdNum < 2) {
                            loadAdNum++;
                            changeScreenAdView();
                        }
                    }
                }
            });
        } else {
            Log.e("AD_FLOW", "[ScreenTT] loadExpressAd skip(already loaded/loading)");
        }
    }
    /**
     * Builds the same slot request as loadExpressAd and passes it to the SDK mediation manager's
     * preload. It leaves mTTAd and the flags untouched, so showTTAdView still depends on
     * loadExpressAd.
     */
    public void mediationPreloadAds(String adSlot) {
        AdSlot.Builder builder;
        if (Global.wuganSwitch == 1) {
            builder = new AdSlot.Builder()
                    .setCodeId(adSlot)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setOrientation(1)
                    .setMediationAdSlot(
                            new MediationAdSlot.Builder()
                                    .setMuted(true)
                                    .setVolume(0)
                                    .setBidNotify(true)
                                    .build())

            ;
        } else {
            builder = new AdSlot.Builder()
                    .setCodeId(adSlot)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.PRELOAD);
        }

        AdSlot adSlotNew = builder.build();
        List<String> mediationList = new ArrayList<String>();
        mediationList.add(adSlot);
        MediationPreloadRequestInfo mediationPreloadRequestInfo = new MediationPreloadRequestInfo(8, adSlotNew, mediationList);
        List<IMediationPreloadRequestInfo> list = new ArrayList<IMediationPreloadRequestInfo>();
        list.add(mediationPreloadRequestInfo);
        TTAdSdk.getMediationManager().preload(mContext, list, 1, 2);
    }

    private void bindAdListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.e("AD_FLOW", "[ScreenTT] onAdShow ad show");
                String ecpm = "";
                MediationAdEcpmInfo showEcpm;
                MediationBaseManager mediationManager = ad.getMediationManager();
                // The eCPM is read only when both the mediation manager and its show eCPM exist;
                // otherwise "" is reported.
                if (mediationManager != null && (showEcpm = mediationManager.getShowEcpm()) != null) {
                    ecpm = showEcpm.getEcpm();
                    logEcpmInfo(showEcpm);
                }
                Log.i(TAG, "广告展示");
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 4, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, TextUtils.isEmpty(ecpm) ? "" : ecpm, Global.screenAdSlot, adId);
                TipsToast.makeTextSimple2(mContext, "开门成功", Toast.LENGTH_SHORT).show();
                MerchantApp.getInstance().showPopupWindow();
                // Dropping the ad on show makes isAdLoaded false at once, so the next showTTAdView
                // reloads instead of showing this ad again.
                mTTAd = null;
                mIsLoaded = false;
                mediationPreloadAds(Global.screenAdSlot);
            }


            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "广告下载bar点击");
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 6, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, "", Global.screenAdSlot, adId);
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "广告关闭");
                Log.e("AD_FLOW", "[ScreenTT] onAdClose ad close");
                if (showActivity != null) {
                    // showActivity is not cleared after this, so it still points at the same
                    // Activity for the other end callbacks.
                    showActivity.finish();
                }
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, "", Global.screenAdSlot, adId);
                // mIsLoaded is already false from onAdShow, so this load goes ahead unless one is
                // already in flight.
                changeScreenAdView();
                MerchantApp.getInstance().dismissPop();
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "广告播放完毕");
                if (showActivity != null) {
                    showActivity.finish();
                }
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, "", Global.screenAdSlot, adId);
                // Unlike onAdClose and onSkippedVideo, this path does not call dismissPop.
                changeScreenAdView();
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "广告点击跳过按钮");
                if (showActivity != null) {
                    showActivity.finish();
                }
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "002", 1, "", Global.screenAdSlot, adId);
                changeScreenAdView();
                MerchantApp.getInstance().dismissPop();
            }
        });
    }

    /**
     * 输出ECPM信息
     */
    private static void logEcpmInfo(MediationAdEcpmInfo ecpmInfo) {
        Log.d("main_ttad", "EcpmInfo: "
                + "\nSdkName: " + ecpmInfo.getSdkName()
                + ",\nCustomSdkName: " + ecpmInfo.getCustomSdkName()
                + ",\nSlotId: " + ecpmInfo.getSlotId()
                + ",\nEcpm: " + ecpmInfo.getEcpm()
                + ",\nReqBiddingType: " + ecpmInfo.getReqBiddingType()
                + ",\nErrorMsg: " + ecpmInfo.getErrorMsg()
                + ",\nRequestId: " + ecpmInfo.getRequestId()
                + ",\nRitType: " + ecpmInfo.getRitType()
                + ",\nAbTestId: " + ecpmInfo.getAbTestId()
                + ",\nScenarioId: " + ecpmInfo.getScenarioId()
                + ",\nSegmentId: " + ecpmInfo.getSegmentId()
                + ",\nChannel: " + ecpmInfo.getChannel()
                + ",\nSubChannel: " + ecpmInfo.getSubChannel()
                + ",\ncustomData: " + ecpmInfo.getCustomData()
        );
    }
}
