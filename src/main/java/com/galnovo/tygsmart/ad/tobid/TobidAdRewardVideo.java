/*
 * Loads and shows a reward video through the WMRewardAd SDK. It reports each step of the video's
 * lifecycle through reportThirdAppAdEventLog, and it posts an EventBus event telling the app how
 * the video ended. loadRewardVideoAd must run before showRewardVideoAd, which does nothing until
 * the SDK reports the ad ready. Each load makes a new adId and resets isPlayEnd. The listener
 * attached during that load reads both fields, so every report from one load carries the same adId
 * and the close event sees whether playback reached the end or a reward.
 */
package com.galnovo.tygsmart.ad.tobid;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.SnowflakeIdGenerator;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one WMRewardAd for the whole app. Each getInstance call binds it to the Activity passed,
 * so the ad shows over the screen that asks for it.
 */
public class TobidAdRewardVideo {
    private static final String TAG = "rewardVideo_tobidad";

    /**
     * Shared instance, created lazily on the first getInstance call and not cleared anywhere in
     * this class.
     */
    private static TobidAdRewardVideo instance;
    /**
     * Replaced on every getInstance call and used by showRewardVideoAd, while rewardVideoAd keeps
     * whichever Activity was current when it was built.
     */
    private Activity mContext;



    private WMRewardAd rewardVideoAd;
    /**
     * Id of the current load request, sent with every report from it; loadRewardVideoAd overwrites
     * it on each call.
     */
    private String adId = "";
    /**
     * The media id rewardVideoAd was built with, compared on each load to decide whether to
     * rebuild it.
     */
    private String rewardMediaId;

    /**
     * True once the video has played to the end or granted a reward during the current load; it
     * decides which value onVideoAdClosed posts.
     */
    private boolean isPlayEnd = false;

    public TobidAdRewardVideo(Activity activity) {
        this.mContext = activity;
    }

    public static TobidAdRewardVideo getInstance(Activity context) {
        if(instance == null) {
            instance = new TobidAdRewardVideo(context);
        }
        instance.mContext = context;
        return instance;
    }


    /**
     * 激励视频加载
     */
    public void loadRewardVideoAd(final String mMediaId) {
        Log.i(TAG, "loadRewardVideoAd mMediaId == " + mMediaId);
        // The ad object is built on the first load, and built again when mMediaId differs from
        // the id it was built with.
        if (null == rewardVideoAd || !TextUtils.equals(rewardMediaId, mMediaId)) {
            Map<String, Object> options = new HashMap<String, Object>();
            rewardVideoAd = new WMRewardAd(mContext, new WMRewardAdRequest(mMediaId, null, options));
            rewardMediaId = mMediaId;
        }

        // A fresh id for every load, even a reload of the same media id; the same value goes into
        // this report and, through adId, into every callback's report.
        String tobidAdId = String.valueOf(new SnowflakeIdGenerator(1).generateId());
        adId = tobidAdId;
        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 1, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,"",mMediaId,tobidAdId);

        // Reset before loading so that a close event from this load is not judged by the previous
        // video's playback.
        isPlayEnd = false;

        Log.i(TAG, "start loadRewardVideoAd...");

        // The listener is replaced on each load; it captures mMediaId but reads adId and isPlayEnd
        // from the fields when each callback runs.
        rewardVideoAd.setRewardAdListener(new WMRewardAdListener() {

            @Override
            public void onVideoAdLoadSuccess(String s) {
                Log.i(TAG, "reward cached onVideoAdLoadSuccess");

                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 2, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,"",mMediaId,adId);

            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Log.i(TAG, "reward cached onVideoAdPlayEnd");

                isPlayEnd = true;

                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,"",mMediaId,adId);

            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Log.i(TAG, "reward cached onVideoAdPlayStart");

                // An empty eCPM is sent as "", and so is a null one, since TextUtils.isEmpty
                // treats null as empty.
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 4, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,
                        TextUtils.isEmpty(adInfo.geteCPM()) ? "" : adInfo.geteCPM(),mMediaId,adId);

            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.i(TAG, "reward cached onVideoAdClicked");

                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 6, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,"",mMediaId,adId);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                Log.i(TAG, "reward cached onVideoAdClosed");
                // Posts "1" when onVideoAdPlayEnd or onVideoRewarded ran during this load,
                // otherwise "2"; a viewer who closes before the end gives "2".
                if (isPlayEnd) {
                    EventBus.getDefault().post(new ALLEvents.TygRewardVideoCloseAd("1"));
                } else {
                    EventBus.getDefault().post(new ALLEvents.TygRewardVideoCloseAd("2"));
                }

                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,"",mMediaId,adId);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                Log.i(TAG, "reward cached onVideoRewarded");
                // Set here as well as on play end, so a reward alone is enough for the close event
                // to post "1".
                isPlayEnd = true;

                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 5, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,"",mMediaId,adId);
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String s) {
                Log.i(TAG, "reward cached onVideoAdLoadError error == " + windMillError.getErrorCode());
                Log.i(TAG, "reward cached onVideoAdLoadError LoadFailMessages == " + rewardVideoAd.getLoadFailMessages());

                // The SDK error code is sent as a string in the argument position where play start
                // sends the eCPM.
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 3, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,windMillError.getErrorCode()+"",mMediaId,adId);
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String s) {
                Log.i(TAG, "reward cached onVideoAdPlayError error == " + windMillError.getErrorCode());

                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 3, Global.getCurrentOrganSeqMaybeEmpty(),"003",1,windMillError.getErrorCode()+"",mMediaId,adId);
            }
        });

        rewardVideoAd.loadAd();
    }

    public void showRewardVideoAd() {
        // Does nothing if no load has run or the ad is not ready yet, and the caller gets no
        // signal either way.
        if (null != rewardVideoAd && rewardVideoAd.isReady()) {
            Map<String, String> options = new HashMap<>();
            options.put("scene_id", "567");
            options.put("scene_desc", "转盘抽奖");

            // Shows over the Activity bound by the latest getInstance call, passing fixed scene
            // options.
            rewardVideoAd.showAd(mContext, options);

        }
    }

}
