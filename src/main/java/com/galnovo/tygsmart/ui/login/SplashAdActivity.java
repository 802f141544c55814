/*
 * Shows a full-screen splash ad from one of several ad SDKs, chosen by a stored integer type, and
 * then finishes itself. init reads the type and slot id from preferences, arms a 6000 ms fallback
 * message on mHandler and calls showSplashAd, which reports a base-data event and then either
 * starts one loader or finishes at once. The loaders' callbacks lead to loadSplashAdFail,
 * splashAdClose or jumpWhenCanClick, and from there to afterAdsLoad, the one place that drops SDK
 * references and calls finish. mIsLoadAdStatus and canJumpImmediately are shared between the SDK
 * callbacks, the handler and the pause/resume lifecycle.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.ui.BaseActivity;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.ScreenUtil;
import com.galnovo.tygsmart.util.ad.AdManagerHolder;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash_ad)
public class SplashAdActivity extends BaseActivity {
    private static final String TAG = "SplashAdActivity";
    /**
     * Created again on each TTAdNative load attempt, retries included, and set to null in
     * afterAdsLoad.
     */
    private TTAdNative mTTAdNative;
    private SplashAD mSplashAD;
    /**
     * Counts TTAdNative retries after a retryable error code; it is never reset, so one activity
     * instance makes at most two retries, three loads in all.
     */
    private int loadAdNum = 0;
    /**
     * Message codes for mHandler: ADS_DELAYED_CODE is the startup fallback, and ADS_ADHUB_SHUT is
     * handled and also removed in finish.
     */
    private static final int ADS_DELAYED_CODE = 1001;
    private static final int LOGIN_SUCCESS_CODE = 1002;
    private static final int ADS_LAYOUT_DISMISS_CODE = 1003;
    private static final int ADS_ADHUB_SHUT = 1004;
    @ViewById(R.id.splashlogo)
    RelativeLayout rl_splashLogo;
    @ViewById(R.id.ll_ads_parent)
    LinearLayout mLlAdsParent;
    @ViewById(R.id.adsFl)
    FrameLayout mAdsFl;
    private SplashAd bzSplashAd;
    /**
     * False until the first onResume and again after each onPause. jumpWhenCanClick closes the
     * screen only while it is true; otherwise it sets it. Example: the SDK reports close while the
     * app is in the background, the flag goes from false to true, and on return onResume calls
     * jumpWhenCanClick, which now calls splashAdClose.
     */
    public boolean canJumpImmediately = false;
    /**
     * Ad source type from preferences; 0, the default, means no third-party ad, and showSplashAd
     * then finishes at once.
     */
    private int mLoadAdhubFlag;
    /**
     * Passed to the SDKs as the ad slot or code id; an empty value also makes showSplashAd finish
     * at once.
     */
    private String mThirdAdSlot;
    /**
     * Stays 0 until a callback sets it: 1 after TTAdNative render success, 2 after a load failure,
     * 3 after a close. The fallback message acts only while it is 0.
     */
    private int mIsLoadAdStatus;
    private boolean mIsPause;
    /**
     * Set only by the TTAdNative click callback; the next onResume then reports event 5 and
     * finishes.
     */
    private boolean mIsAdsClicked;
    private boolean mHasPause;

    @AfterViews
    public void init() {
        hideTitle();
        mLoadAdhubFlag = PreferenceUtil.getInt(this, "sp_third_ads_type_config", 0);
        mThirdAdSlot = PreferenceUtil.getString(this, "sp_third_ads_code_id", "");
        // The fallback, one second past the longest SDK load timeout (5000 ms), ends the splash
        // when no ad callback does.
        mHandler.sendEmptyMessageDelayed(ADS_DELAYED_CODE, 6000);
        showSplashAd();
    }

    @Override
    public void onBackPressed() {
        //使页面停留在广告页面
    }

    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the
     * activity. Each case checks isFinishing(), so a message that arrives after finish does not
     * call finish again.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADS_DELAYED_CODE:
                    // Only the TTAdNative render path sets status 1, so an ad from another loader
                    // that is still on screen at 6000 ms is ended here.
                    if (mIsLoadAdStatus == 0 && !isFinishing()) {
                        LogUtil.debug(TAG, " postDelayed afterAdsLoad++++");
                        afterAdsLoad();
                    }
                    break;
                case ADS_ADHUB_SHUT:
                    if (!isFinishing()) {
                        afterAdsLoad();
                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
        mHasPause = true;
        LogUtil.debug(TAG, "onPause");
        EventBus.getDefault().unregister(this);
        // Cleared so that an SDK close arriving while paused is held back by jumpWhenCanClick
        // until the next onResume.
        canJumpImmediately = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        LogUtil.debug(TAG, "onResume");
        // Returning after a TTAdNative ad click counts as the close: it reports event 5, as
        // onSplashAdClose does, and finishes.
        if (mIsAdsClicked) {
            LogUtil.debug(TAG, "delayAdsFinish  onResume");
            MerchantApp.getInstance().getApiService().reportThirdAppAdEventLog(mLoadAdhubFlag, 1,
                    5, SessionManager.getClientId(), "001", 1, "", mThirdAdSlot);
            afterAdsLoad();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The check runs before the flag is set, so nothing jumps on the first onResume. On later
        // resumes the flag is true only if jumpWhenCanClick set it while the activity was paused.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Only ADS_ADHUB_SHUT is removed. A pending ADS_DELAYED_CODE is still delivered, but its
        // isFinishing() check makes it do nothing.
        mHandler.removeMessages(ADS_ADHUB_SHUT);
        overridePendingTransition(0, 0);
    }

    private void showSplashAd() {
        // Logged-in users are reported with account, phone and type "2"; everyone else is reported
        // with blanks and "1".
        if (UserSession.isLoggedIn()) {
            MerchantApp.getInstance().getApiService().appUserBaseDataReport("1", "", SessionManager.getClientId(),
                    UserSession.currentUser.getUserAccount(), UserSession.currentUser.getPhone(), "2", "", "", "");
        } else {
            MerchantApp.getInstance().getApiService().appUserBaseDataReport("1", "", SessionManager.getClientId(),
                    "", "", "1", "", "", "");
        }
        // Ads show when nobody is logged in or when showAdsAfterLogin is set. Otherwise the screen
        // finishes immediately, and it also does so when no type or slot is configured or when the
        // type is unlisted, such as 6.
        if (!UserSession.isLoggedIn() || UserSession.showAdsAfterLogin) {
            if ((mLoadAdhubFlag != 0 && !TextUtils.isEmpty(mThirdAdSlot))) {
                LogUtil.info(TAG, "mLoadAdhubFlag = " + mLoadAdhubFlag);
                LogUtil.info(TAG, "mThirdAdSlot = " + mThirdAdSlot);
                if (mLoadAdhubFlag == 1) {
                    loadAdhubSplash();
                } else if (mLoadAdhubFlag == 2) {
                    loadTTAdSplash();
                } else if (mLoadAdhubFlag == 3) {
                    loadBaiduAdSplash();
                } else if (mLoadAdhubFlag == 4) {
                    loadGtdAdSplash();
                } else if (mLoadAdhubFlag == 5) {
                    loadRachelleAdSplash();
                } else if (mLoadAdhubFlag == 7) {
                    loadVlionSplashAd();
                } else if (mLoadAdhubFlag == 8) {
                    loadBzAdSplash();
                } else if (mLoadAdhubFlag == 9) {
                    loadLinkSplashAd();
                } else if (mLoadAdhubFlag == 10) {
                    loadQsAdSplashAd();
                } else {
                    afterAdsLoad();
                }
            } else {
                afterAdsLoad();
            }
        } else {
            afterAdsLoad();
        }
    }

    private void loadBaiduAdSplash() {
        LogUtil.debug(TAG, mThirdAdSlot);
    }

    private void loadTTAdSplash() {
        // Event 1 is reported on every load, retries included.
        MerchantApp.getInstance().getApiService().reportThirdAppAdEventLog(
                2, 1, 1, SessionManager.getClientId(), "001",
                1, "", mThirdAdSlot);
        mTTAdNative = AdManagerHolder.get().createAdNative(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Falls back to 1080x1920 when the screen size reads as zero or less, so the slot never
        // gets a non-positive size.
        if (screenHeight <= 0) {
            screenHeight = 1920;
        }
        if (screenWidth <= 0) {
            screenWidth = 1080;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mThirdAdSlot == null ? "" : mThirdAdSlot)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setExpressViewAcceptedSize(screenWidth, screenHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Nothing is shown here; display waits for onSplashRenderSuccess.
                LogUtil.info(TAG, "开屏广告请求成功");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                LogUtil.info(TAG, "code ::: " + csjAdError.getCode() + " " + csjAdError.getMsg());
                int adError = csjAdError.getCode();
                MerchantApp.getInstance().getApiService().reportThirdAppAdEventLog(2, 1,
                        3, SessionManager.getClientId(), "001",
                        1, adError + "", mThirdAdSlot);
                // Codes in these ranges retry the whole load. Example: 110 lies between 107 and
                // 129, so it retries while loadAdNum is 0 or 1, while -1 and -8 fail at once.
                if (((adError < -2) && (adError != -8)) ||
                        ((adError < 129) && (adError > 107)) ||
                        ((adError > 600) && (adError < 613)) ||
                        (adError == 40025) || (adError == 50001) || (adError == 60007) || (adError == 98764)
                        || (adError == 23)) {
                    if (loadAdNum < 2) {
                        loadAdNum++;
                        loadTTAdSplash();
                    } else {
                        loadSplashAdFail();
                    }
                } else {
                    loadSplashAdFail();
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                LogUtil.info(TAG, "开屏广告请求成功");
                // Status 1 disables the 6000 ms fallback, so from here only the ad's close
                // callback, or a click followed by a return, ends the screen.
                mIsLoadAdStatus = 1;
                if (csjSplashAd == null) {
                    loadSplashAdFail();
                    return;
                }
                if (mAdsFl != null && !isFinishing()) {
                    // Clearing first leaves mAdsFl holding only this ad's view.
                    mAdsFl.removeAllViews();
                    csjSplashAd.showSplashView(mAdsFl);
                    MerchantApp.getInstance().getApiService().reportThirdAppAdEventLog(2, 1,
                            2, SessionManager.getClientId(), "001",
                            1, "", mThirdAdSlot);
                } else {
                    loadSplashAdFail();
                }
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        MerchantApp.getInstance().getApiService().reportThirdAppAdEventLog(
                                2, 1, 4, SessionManager.getClientId(), "001",
                                1, "", mThirdAdSlot);
                        LogUtil.debug(TAG, "onSplashAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        MerchantApp.getInstance().getApiService().reportThirdAppAdEventLog(2, 1,
                                6, SessionManager.getClientId(), "001",
                                1, "", mThirdAdSlot);
                        LogUtil.debug(TAG, "onSplashAdClick");
                        mIsAdsClicked = true;
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int type) {
                        MerchantApp.getInstance().getApiService().reportThirdAppAdEventLog(2, 1,
                                5, SessionManager.getClientId(), "001",
                                1, "", mThirdAdSlot);
                        LogUtil.debug(TAG, "onSplashAdClose");
                        splashAdClose();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                LogUtil.info(TAG, "code ::: " + csjAdError.getCode() + " " + csjAdError.getMsg());
                int adError = csjAdError.getCode();
                MerchantApp.getInstance().getApiService().reportThirdAppAdEventLog(2, 1,
                        3, SessionManager.getClientId(), "001",
                        1, adError + "", mThirdAdSlot);
                // Same retry rules and shared retry count as onSplashLoadFail.
                if (((adError < -2) && (adError != -8)) ||
                        ((adError < 129) && (adError > 107)) ||
                        ((adError > 600) && (adError < 613)) ||
                        (adError == 40025) || (adError == 50001) || (adError == 60007) || (adError == 98764)
                        || (adError == 23)) {
                    if (loadAdNum < 2) {
                        loadAdNum++;
                        loadTTAdSplash();
                    } else {
                        loadSplashAdFail();
                    }
                } else {
                    loadSplashAdFail();
                }
            }
        }, 4000);
    }

    private void loadGtdAdSplash() {
        // fetchAdOnly loads without showing, and onADLoaded then shows the ad in mAdsFl. Dismissal
        // ends the screen through splashAdClose, and no ad ends it through loadSplashAdFail.
        mSplashAD = new SplashAD(this, mThirdAdSlot, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtil.info("gdt_ad_mob", "dismissed");
                splashAdClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.info("gdt_ad_mob", "NoAd");
                LogUtil.info("gdt_ad_mob", String.valueOf(adError.getErrorCode()));
                LogUtil.info("gdt_ad_mob", adError.getErrorMsg());
                loadSplashAdFail();
            }

            @Override
            public void onADPresent() {
                LogUtil.info("gdt_ad_mob", "present");
            }

            @Override
            public void onADClicked() {
                LogUtil.info("gdt_ad_mob", "click");
            }

            @Override
            public void onADTick(long l) {
                LogUtil.info("gdt_ad_mob", "tick");
            }

            @Override
            public void onADExposure() {
                LogUtil.info("gdt_ad_mob", "exposure");
            }

            @Override
            public void onADLoaded(long l) {
                LogUtil.info("gdt_ad_mob", "loaded");
                // mSplashAD is null once afterAdsLoad has run, so an ad that loads late is not
                // shown.
                if (mSplashAD != null) {
                    mSplashAD.showAd(mAdsFl);
                }
            }
        });
        mSplashAD.fetchAdOnly();

    }

    private void loadRachelleAdSplash() {
    }

    private void loadFnAdSplash() {
    }

    private void loadBzAdSplash() {
        // Created with a 5000 ms timeout and shown manually in onAdLoaded. A load failure ends the
        // screen through splashAdClose (status 3), and a close goes through jumpWhenCanClick, so a
        // close while paused waits for onResume.
        bzSplashAd = new SplashAd(this, null, mThirdAdSlot, new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.debug(TAG, "onAdLoaded");
                // fetch 接口不展示，等待手动展示
                if (bzSplashAd != null) {
                    // 判断是否真的需要展示
                    if (isDecideToShow()) {
                        bzSplashAd.show(mAdsFl);
                    } else {
                        // 调用 reportNotShow() 上报不需要展示
                        bzSplashAd.reportNotShow();
                    }
                }
            }

            @Override
            public void onAdShown() {
                LogUtil.debug(TAG, "onAdShown");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                LogUtil.debug(TAG, "onAdFailedToLoad:" + i);
                splashAdClose();
            }

            @Override
            public void onAdClosed() {
                LogUtil.debug(TAG, "onAdClosed");
                jumpWhenCanClick();
            }

            @Override
            public void onAdClicked() {
                LogUtil.debug(TAG, "onAdClick");
            }

            @Override
            public void onAdTick(long l) {
            }
        }, 5000L);
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Full display size in pixels, passed to loadAd as the requested ad size.
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // 发起拉取
        bzSplashAd.loadAd(width, height);
    }

    private void loadAdhubSplash() {
    }

    private void loadVlionSplashAd() {
    }

    private void loadLinkSplashAd() {
    }

    private void loadQsAdSplashAd() {
    }

    private void jumpWhenCanClick() {
        LogUtil.verbose("BeiZisDemo", "jumpWhenCanClick canJumpImmediately== " + canJumpImmediately);

        if (canJumpImmediately) {
            splashAdClose();
        } else {
            canJumpImmediately = true;
        }
    }

    private void loadSplashAdFail() {
        // Only zero versus nonzero is ever read, so statuses 2 and 3 have the same effect on the
        // fallback.
        mIsLoadAdStatus = 2;
        afterAdsLoad();
    }

    private void splashAdClose() {
        mIsLoadAdStatus = 3;
        afterAdsLoad();
    }

    /**
     * Drops SDK references, cancels the SplashAd if there is one, and finishes; every path that
     * ends the screen comes through here.
     */
    private void afterAdsLoad() {
        LogUtil.debug(TAG, "afterAdsLoad");
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }

        if (mSplashAD != null) {
            mSplashAD = null;
        }
        if (bzSplashAd != null) {
            bzSplashAd.cancel(this);
            bzSplashAd = null;
        }

        finish();
    }

    private boolean isDecideToShow() {
        // Always true, so onAdLoaded always shows the ad and reportNotShow is never reached.
        return true;
    }
}
