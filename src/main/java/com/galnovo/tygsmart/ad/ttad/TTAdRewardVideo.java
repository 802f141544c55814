/*
 * Loads and shows one rewarded video at a time through a shared instance, and reports each stage
 * to the app's event log under a per-load adId. Call loadRewardVideoAd first. It does nothing
 * until Global.isSdkReadyTTAd is set, which happens when the SDK start succeeds. The load or cache
 * callback then stores the ad, and only after that can showRewardVideoAd display it. Interaction
 * callbacks record whether the viewing counted as finished. On close they post
 * TygRewardVideoCloseAd with "1" for finished or "2" otherwise, then clear the ad so the next show
 * needs a new load.
 */
package com.galnovo.tygsmart.ad.ttad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.SnowflakeIdGenerator;

import de.greenrobot.event.EventBus;

// 激励视频
public class TTAdRewardVideo {

    private static final String TAG = "rewardVideo_ttad";
    /**
     * Created once, using the Activity current at the first load; later getInstance calls change
     * mContext but not this loader.
     */
    private TTAdNative adNativeLoader;
    private TTRewardVideoAd mTTRewardVideoAd;
    private Activity mContext;
    /**
     * Reset at each load, set by onVideoComplete or onRewardArrived, and read by onAdClose to
     * choose the close event value.
     */
    private boolean isPlayEnd = false;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
    /**
     * There is one shared instance. Each getInstance call binds it to the Activity passed, so the
     * ad shows over the screen that asks for it.
     */
    private static TTAdRewardVideo instance;

    public TTAdRewardVideo(Activity context) {
        this.mContext = context;
    }

    public static TTAdRewardVideo getInstance(Activity context) {
        if (instance == null) {
            instance = new TTAdRewardVideo(context);
        }
        instance.mContext = context;
        return instance;
    }

    /**
     * Empty until the first load; afterwards every report from the listeners of one load carries
     * the same id.
     */
    private String adId = "";

    public void loadRewardVideoAd(String mMediaId) {
        if (!Global.isSdkReadyTTAd) {
            return;
        }
        // Clearing the previous ad makes showRewardVideoAd return early until this load's callback
        // stores a new one.
        mTTRewardVideoAd = null;
        adId = String.valueOf(new SnowflakeIdGenerator(1L).generateId());
        // The third argument varies across reports: 1 before loading, 3 on load or play errors, 4
        // on show, 6 on click, and 5 on close, completion, reward and skip.
        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 1, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, "", mMediaId, adId);

        //step2:创建激励视频广告请求参数AdSlot
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setRewardName("rewardName") //奖励的名称
                .setRewardAmount(100)  //奖励的数量
                .build();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(1) //期望视频的播放方向：竖屏
                .setMediationAdSlot(mediationAdSlot)
                .build();

        //step3:创建TTAdNative对象
        if (adNativeLoader == null) {
            // The native loader is created with whatever Activity is mContext at that moment.
            adNativeLoader = TTAdSdk.getAdManager().createAdNative(mContext);
        }
        //step4:加载激励视频
        initListeners(mMediaId);
        // The listeners were just rebuilt to capture this mMediaId. The flag is cleared so an
        // earlier viewing's completion does not make this close report "1".
        isPlayEnd = false;
        // The result comes back through mRewardVideoListener, not as a return value.
        adNativeLoader.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    /**
     * Without a loaded ad this only logs. The interaction listener is attached before showing so
     * that show, click and close callbacks reach it.
     */
    public void showRewardVideoAd() {
        if (mTTRewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(mContext);
    }

    private void initListeners(String mMediaId) {
        if (!Global.isSdkReadyTTAd) {
            return;
        }

        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "reward load fail" + ": errCode: " + code + ", errMsg: " + message);
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 3, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, code + "", mMediaId, adId);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "reward load success");
                // Either the load or the cached callback makes the ad available to show. When both
                // fire, the later one's object is kept.
                mTTRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "reward cached success");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.i(TAG, "reward cached success 2");
                mTTRewardVideoAd = ad;
            }
        };

        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "reward show");
                String ecpm = "";
                // ecpm stays empty when no mediation manager or show ecpm info is available. It
                // goes in the argument position that load errors fill with the error code.
                MediationBaseManager mediationManager = mTTRewardVideoAd.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        ecpm = showEcpm.getEcpm();
                        logEcpmInfo(showEcpm);
                    }
                }
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 4, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, TextUtils.isEmpty(ecpm) ? "" : ecpm, mMediaId, adId);
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "reward click");
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 6, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, "", mMediaId, adId);
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "reward close");
                // Dropping the ad here means each viewing needs its own load.
                mTTRewardVideoAd = null;
                // Example: the video plays to the end, onVideoComplete sets the flag, and close
                // posts "1". If the user closes early with no reward callback, close posts "2".
                if (isPlayEnd) {
                    EventBus.getDefault().post(new ALLEvents.TygRewardVideoCloseAd("1"));
                } else {
                    //中途跳过的
                    EventBus.getDefault().post(new ALLEvents.TygRewardVideoCloseAd("2"));
                }
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, "", mMediaId, adId);
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.i(TAG, "reward onVideoComplete");
                isPlayEnd = true;
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, "", mMediaId, adId);
            }

            //视频播放出错回调
            @Override
            public void onVideoError() {
                Log.i(TAG, "reward onVideoError");
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 3, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, "ttad_rewardVideo_playError", mMediaId, adId);
            }

            //奖励验证回调，isRewardValid：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName,
                                       int errorCode, String errorMsg) {
                Log.i(TAG, "reward onRewardVerify");

            }

            //奖励发放回调，isRewardValid：是否有效，rewardType：奖励类型，extraInfo：附加信息
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.i(TAG, "reward onRewardArrived");
                // A reward arrival also counts as finished, even if onVideoComplete never fired.
                isPlayEnd = true;
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, "", mMediaId, adId);
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "reward onSkippedVideo");
                // The same code 5 report is also sent on close, completion and reward arrival, so
                // a single viewing can log it several times.
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(), "003", 1, "", mMediaId, adId);
            }
        };
    }

    /**
     * Debug logging only: it formats the shown ad's ecpm details into a single log entry, one
     * field per line.
     */
    private static void logEcpmInfo(MediationAdEcpmInfo ecpmInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("EcpmInfo: \n");
        sb.append("SdkName: ").append(ecpmInfo.getSdkName()).append(",\n");
        sb.append("CustomSdkName: ").append(ecpmInfo.getCustomSdkName()).append(",\n");
        sb.append("SlotId: ").append(ecpmInfo.getSlotId()).append(",\n");
        sb.append("Ecpm: ").append(ecpmInfo.getEcpm()).append(",\n");
        sb.append("ReqBiddingType: ").append(ecpmInfo.getReqBiddingType()).append(",\n");
        sb.append("ErrorMsg: ").append(ecpmInfo.getErrorMsg()).append(",\n");
        sb.append("RequestId: ").append(ecpmInfo.getRequestId()).append(",\n");
        sb.append("RitType: ").append(ecpmInfo.getRitType()).append(",\n");
        sb.append("AbTestId: ").append(ecpmInfo.getAbTestId()).append(",\n");
        sb.append("ScenarioId: ").append(ecpmInfo.getScenarioId()).append(",\n");
        sb.append("SegmentId: ").append(ecpmInfo.getSegmentId()).append(",\n");
        sb.append("Channel: ").append(ecpmInfo.getChannel()).append(",\n");
        sb.append("SubChannel: ").append(ecpmInfo.getSubChannel()).append(",\n");
        sb.append("customData: ").append(ecpmInfo.getCustomData());
        Log.d("main_ttad", sb.toString());
    }

}
