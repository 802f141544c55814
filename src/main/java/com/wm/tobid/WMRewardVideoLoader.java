/*
 * Connects one reward-video ad slot of the imported ad SDK to the host's custom reward adapter
 * base class. loadAd checks the context and the placement id from localExtra. It then either loads
 * at once or starts SDK initialisation first, and InitCallback.onSuccess resumes the load in
 * doLoadAd. The class is also the SDK listener, so load, exposure, click, reward, close and error
 * events are passed on to the base class's call* methods. The wmAdRewardVideo and isReady fields
 * are the shared state: they are set when a load completes and cleared by showAd and destroyAd.
 */
package com.wm.tobid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdRewardVideo;
import com.wangmai.common.Ilistener.XAdRewardVideoListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.HashMap;
import java.util.Map;

public class WMRewardVideoLoader extends WMCustomRewardAdapter implements XAdRewardVideoListener {
    private static final String TAG = WMRewardVideoLoader.class.getSimpleName();
    private Context applicationContext;
    private WMAdRewardVideo wmAdRewardVideo;
    private String adSlotId;
    /**
     * The callback registered for the pending initialisation. Only the instance stored here may
     * start a load, and destroyAd clears it so that a late success is ignored.
     */
    private InitCallback wmiInitCallback;
    /**
     * True when getBiddingType() returned 1 at load time. It decides whether onAdLoad reports an
     * eCPM bid before load success.
     */
    private boolean isBidding = false;
    /**
     * Set only by onAdLoad. It is reset after every showAd attempt and on destroy, so one loaded
     * ad allows one show.
     */
    private boolean isReady = false;

    class InitCallback implements WMAdSdk.IInitCallback
    {
        public InitCallback()
        {
        }

        @Override
        public void onSuccess() {
            // A callback that a newer loadAd has replaced, or that destroyAd has cleared, is
            // stale. Returning here stops it from creating a second ad object.
            if (wmiInitCallback != this) {
                return;
            }
            doLoadAd();
        }

        @Override
        public void onFail(String s) {
            // Initialisation failure ends this load with the init-fail code, not the no-fill code.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_INIT_FAIL.getErrorCode(), s));
        }
    };

    @Override
    public void loadAd(final Context context, Map<String, Object> serverExtra, final Map<String, Object> localExtra) {
        try {
           // Recomputed on every load, so a reused adapter follows the current bidding type.
           isBidding = getBiddingType() == 1;

            AdapterLogUtils.release_d(TAG, a_2.a("sfxbse!mpbejoh-jtDmjfouCjeejoh!") + isBidding);

            // With no context there is no application context to pass to initialisation, so the
            // load fails at once.
            if (context == null) {
                String error = a_2.a("sfxbse!mpbeBe!gbjm-dpoufyu!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, error);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), error));
                return;
            }

            applicationContext = context.getApplicationContext();
            // A null or zero-length placement id fails the load with the placement-id error code.
            // If the value is not a String, the cast throws and the outer catch reports a load
            // failure.
            adSlotId = (String) localExtra.get(a_2.a("qmbdfnfouJe"));
            if(TextUtils.isEmpty(adSlotId)) {
                String error = WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getMessage();
                AdapterLogUtils.e(TAG, a_2.a("sfxbse!mpbeBe!gbjm-") + error);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode(), error));
                return;
            }

            loadAd();

        } catch (Throwable error) {
            // Any throwable, including one from a null localExtra, is reported as an adapter load
            // failure instead of reaching the caller.
            String msg = a_2.a("sfxbse!mpbeBe!gbjm-") + error;
            AdapterLogUtils.e(TAG, msg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), msg));
        }
    }

    /**
     * Loads directly when b.a() returns true. Otherwise a new InitCallback is stored in
     * wmiInitCallback before it is passed to b.b().a with the app token and key, so only that
     * instance can continue this load.
     */
    void loadAd() {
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
     * Builds the slot from adSlotId with orientation 2 and creates the ad with this object as its
     * listener. The result arrives later through onAdLoad or onNoAd.
     */
    private void doLoadAd() {
        AdapterLogUtils.d(TAG, a_2.a("sfxbse!tubsuMpbe-") + Thread.currentThread().getName());
        WMAdSlot adSlot = new WMAdSlot.Builder()
                .setSlotId(adSlotId)
                .setOrientation(2)
                .builder();

        wmAdRewardVideo = new WMAdRewardVideo(adSlot, this);
        if(wmAdRewardVideo != null) {
            wmAdRewardVideo.load();
        } else {
            String msg = a_2.a("sfxbse!mpbeBe!gbjm-xnBeSfxbseWjefp!jt!ovmm");
            AdapterLogUtils.e(TAG, msg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), msg));
        }
    }

    /**
     * True only between a successful onAdLoad and the next showAd or destroyAd.
     */
    @Override
    public boolean isReady() {
        return wmAdRewardVideo != null && isReady;
    }

    /**
     * Checks the activity and readiness, then shows on the UI thread, posting there when called
     * from another thread. Every failure path reports a play error, not a load error.
     */
    @Override
    public void showAd(final Activity activity, final HashMap<String, String> activityRuntimeParam, final Map<String, Object> localExtra) {
        try {
            AdapterLogUtils.d(TAG, a_2.a("sfxbse!tipxBe!jtSfbez!") + isReady());
            if(activity != null) {
                if(isReady()) {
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
                    String msg = a_2.a("sfxbse!tipxBe!gbjm-opu!sfbez");
                    AdapterLogUtils.e(TAG, msg);
                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), msg));
                }
            } else {
                String msg = a_2.a("sfxbse!tipxBe!gbjm-bdujwjuz!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, msg);
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), msg));
            }
            // Cleared as soon as the show is started or posted, whether or not it succeeded, so a
            // second showAd on the same load reports not ready.
            isReady = false;

        } catch (Throwable error) {
            String msg = a_2.a("sfxbse!tipxBe!gbjm-") + error;
            AdapterLogUtils.e(TAG, msg);
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), msg));
        }
    }

    /**
     * Checks the ad again because destroyAd may null the field between posting and running.
     */
    void showAd(Activity activity) {
        if (wmAdRewardVideo != null && activity != null) {
            wmAdRewardVideo.show(activity);
        } else {
            String msg = a_2.a(wmAdRewardVideo == null ? "sfxbse!tipxBe!gbjm-xnBeSfxbseWjefp!jt!ovmm" : "sfxbse!tipxBe!gbjm-bdujwjuz!jt!ovmm");
            AdapterLogUtils.e(TAG, msg);
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), msg));
        }
    }

    /**
     * Only a win is forwarded to the SDK, and without extra info. A loss and the price are only
     * logged.
     */
    @Override
    public void notifyBiddingResult(boolean win, String price, Map<String, Object> ext) {
        AdapterLogUtils.d(TAG, a_2.a("sfxbse!opujgzCjeejohSftvmu-jtXjo>")+win+a_2.a("-qsjdf>") + price);
        if(wmAdRewardVideo != null && win) {
            wmAdRewardVideo.sendWinNotificationWithInfo(null);
        }
    }

    /**
     * The field is nulled before the posted destroy runs. As a result isReady() turns false at
     * once, and callbacks that check the field do nothing.
     */
    @Override
    public void destroyAd() {
        AdapterLogUtils.d(TAG,a_2.a("sfxbse!eftuspzBe"));
        wmiInitCallback = null;
        if(wmAdRewardVideo != null) {
            WMAdRewardVideo rewardVideo = wmAdRewardVideo;
            wmAdRewardVideo = null;
            ThreadUtils.runOnUIThread(()->{ destroyVideo(rewardVideo);});
        }
        isReady = false;
    }

    private static void destroyVideo(WMAdRewardVideo video)
    {
        if(video != null) video.destroy();
    }

    /**
     * Does nothing if destroyAd has already cleared the ad. In bidding mode the SDK eCPM is sent
     * first as a string, for example 12.5 becomes "12.5", and callLoadSuccess follows in both
     * modes.
     */
    @Override
    public void onAdLoad() {
        AdapterLogUtils.i(TAG, a_2.a("sfxbse!poBeMpbe-")+ a_2.a(isBidding ? "\u8b1f\u5f38" : "\u673b\u5f38") );
        if(wmAdRewardVideo != null) {
            isReady = true;
            if(isBidding) {
                double price = wmAdRewardVideo.getECPM();
                AdapterLogUtils.i(TAG, a_2.a("\u63e0\u6a0c\u5f38\u787d)\u6247*>") + price);
                callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
            }
            callLoadSuccess();
        }
    }

    @Override
    public void onVideoComplete() {
        AdapterLogUtils.d(TAG, a_2.a("sfxbse!poWjefpDpnqmfuf"));
        callVideoAdPlayComplete();
    }

    @Override
    public void onVideoError(String s) {
        AdapterLogUtils.e(TAG, a_2.a("sfxbse!poWjefpFssps-") + s);
        callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), s));
    }

    @Override
    public void onClick() {
        AdapterLogUtils.d(TAG, a_2.a("sfxbse!poDmjdl"));
        callVideoAdClick();
    }

    @Override
    public void onAdClose() {
        AdapterLogUtils.d(TAG, a_2.a("sfxbse!poBeDmptf"));
        callVideoAdClosed();
    }

    @Override
    public void onExposure() {
        AdapterLogUtils.d(TAG, a_2.a("sfxbse!poFyqptvsf"));
        callVideoAdShow();
    }

    /**
     * The SDK's boolean is passed through unchanged as the reward result; the bundle is not used.
     */
    @Override
    public void onRewarded(boolean b, Bundle bundle) {
        AdapterLogUtils.d(TAG, a_2.a("sfxbse!poSfxbsefe"));
        callVideoAdReward(b);
    }

    /**
     * A no-fill from the SDK ends the load with the no-fill error code and the SDK's message.
     */
    @Override
    public void onNoAd(String s) {
        AdapterLogUtils.e(TAG, a_2.a("sfxbse!poOpBe-") + s  + a_2.a("-") + a_2.a(isBidding ? "\u8b1f\u5f38" : "\u673b\u5f38"));
        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_NO_FILL.getErrorCode(), s));
    }

    /**
     * Only logs; in this adapter onAdLoad, not this callback, marks load success.
     */
    @Override
    public void onAdRequest() {
        AdapterLogUtils.d(TAG,a_2.a("sfxbse!poBeSfrvftu"));
    }
}
