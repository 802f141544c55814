/*
 * Loads one feed ad for the slot named by a SourceList.SourceBean and places it into a
 * caller-supplied FrameLayout, hiding the container whenever a step fails. The constructor
 * registers with EventBus and creates the native loader only when the global SDK-ready flag is
 * set; otherwise startLoadAd parks the bean in mPendingBean and onEventMainThread replays it when
 * the ready event arrives. A successful load keeps the first ad in mTTAd, and showFeedAd then
 * either renders a template or builds a native view. Both paths attach the view on the UI thread
 * and cap the container height at a third of the screen. Each stage is reported through
 * reportThirdAppAdEventLog, tagged with a per-request adId, and destroy undoes the registration
 * and releases the ad.
 */
package com.galnovo.tygsmart.ad.ttad;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.FeedAdUtils;
import com.galnovo.tygsmart.util.SnowflakeIdGenerator;
import com.galnovo.tygsmart.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One instance serves one container: after the first load outcome, mIsLoaded makes later
 * startLoadAd calls either do nothing or re-hide the container.
 */
public class TTFeedAdLoadView {

    private static final String TAG = "feed_ttad";
    private Activity mContext;
    private FrameLayout mFeedContainer;
    /**
     * Set true by onError and by a non-empty onFeedAdLoad; an empty result list leaves it false,
     * so a later startLoadAd still issues a new request.
     */
    private boolean mIsLoaded;
    /**
     * Only read when mIsLoaded is true: true after onError, false after a non-empty load.
     */
    private boolean mIsLoadFail;
    private TTAdNative mTTAdNative;
    /**
     * First ad of the latest successful load; the render and show listeners read it at callback
     * time, and destroy releases it.
     */
    private TTFeedAd mTTAd;

    private static float PIC_RATIO = 0.5625f;
    /**
     * Cached ad width in dp; 0 means not yet computed, so the screen is measured only on the first
     * request.
     */
    private int widthInDp = 0;
    /**
     * Counts automatic retries after onError; it is only incremented, so one instance retries at
     * most twice in its lifetime.
     */
    private int loadAdNum = 0;
    /**
     * Regenerated on every loadExpressAd call; callbacks read the field, so they log and report
     * the most recent request's id.
     */
    private String adId = "";
    /**
     * Lazily computed height cap in dp; 0 means not yet computed (see getMaxAdHeightDp).
     */
    private int maxAdHeightDp = 0;
    /**
     * Holds only the latest deferred bean; each deferred startLoadAd overwrites the previous one.
     */
    private SourceList.SourceBean mPendingBean;


    /**
     * Registers before checking SDK readiness so the ready event can reach this instance even when
     * init is deferred; destroy must later unregister it.
     */
    public TTFeedAdLoadView(final Activity activity, FrameLayout frameLayout) {
        mContext = activity;
        mFeedContainer = frameLayout;
        EventBus.getDefault().register(this);

        if (Global.isSdkReadyTTAd) {
            Log.e("AD_FLOW", "[Feed-CSJ] constructor, SDK ready, init");
            init();
        } else {
            Log.e("AD_FLOW", "[Feed-CSJ] constructor, SDK not ready, defer");
        }
    }

    /**
     * Creates the loader bound to the activity; it is called here, lazily from startLoadAd when
     * mTTAdNative is null, and again when the deferred load is replayed.
     */
    private void init() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
    }

    /**
     * Order matters: readiness is checked before the null check, so a null bean passed while the
     * SDK is not ready is stored as pending, and onEventMainThread then ignores it.
     */
    public void startLoadAd(final SourceList.SourceBean mSourceBean) {

        if (!Global.isSdkReadyTTAd) {
            Log.e("AD_FLOW", "[Feed-CSJ] startLoadAd SDK not ready, defer");
            mPendingBean = mSourceBean;
            return;
        }

        if(mSourceBean==null){
            return;
        }
        String codeId = mSourceBean.getThirdAdSlot();
        String posionCode = mSourceBean.getPosionCode();
        Log.e("AD_FLOW", "[Feed-CSJ] startLoadAd slot=" + codeId + ", posionCode=" + posionCode);

        // An empty slot id hides the container without sending a request or any report.
        if (TextUtils.isEmpty(codeId)) {
            Log.e("AD_FLOW", "[Feed-CSJ] startLoadAd slot is empty, fallback");
            loadAdFail();
            return;
        }

        // A request is sent only while no outcome has been recorded; after an outcome, only a
        // remembered failure has any effect (re-hiding the container).
        if (!mIsLoaded) {
            if (mTTAdNative == null) {
                init();
            }
            Log.i(TAG, "load ads codeId ::::::: " + codeId);
            loadExpressAd((codeId == null ? "" : codeId), (posionCode == null ? "" : posionCode));
            Log.i(TAG, "#####======= load ads  ======");
        } else {
            if (mIsLoadFail) {
                Log.e("AD_FLOW", "[Feed-CSJ] startLoadAd already loaded and last failed, fallback");
                loadAdFail();
            }
        }
    }

    /**
     * Posts the hide to the UI thread, so callers on any thread can use it; after destroy has
     * cleared mContext it returns without touching the view.
     */
    private void loadAdFail() {
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the children and setting GONE collapses the slot, so no empty space is
                // left where the ad would have been.
                mFeedContainer.removeAllViews();
                mFeedContainer.setVisibility(View.GONE);
                Log.e("AD_FLOW", "[Feed-CSJ] loadAdFail, container hidden (GONE)");
            }
        });
    }


    /**
     * Each attempt, including a retry, gets a fresh snowflake id and sends the request report
     * (event 1) before the loader is called.
     */
    private void loadExpressAd(final String codeId, final String posionCode) {
        adId = String.valueOf(new SnowflakeIdGenerator(1).generateId());
        Log.e("AD_FLOW", "[Feed-CSJ] loadExpressAd start, slot=" + codeId + ", posionCode=" + posionCode + ", adId=" + adId);
        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 1, Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1, "", codeId == null ? "" : codeId, this.adId);
        // The width is measured once and cached, then reduced by 24dp; for example, 1080px at
        // density 3.0 gives 360dp, which becomes 336dp.
        if (widthInDp <= 0) {
            int widthPx = Utils.getScreenWidth(mContext);
            widthInDp = Utils.px2dip(mContext, widthPx);
            widthInDp = widthInDp - 24;
        }

        // Asks for one ad at the cached width with height 0; the real height is taken later from
        // onRenderSuccess or from layout. The mediation extras set muted autoplay and video
        // duration bounds.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthInDp, 0)
                .setAdCount(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                        .setAutoPlayMuted(true)
                                        .setAutoPlayPolicy(1).build())
                                .setExtraObject("key_gdt_min_video_duration", 1000)
                                .setExtraObject("key_gdt_max_video_duration", 2000)
                                .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)
                                .build()
                )
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "load error : " + code + ", " + message);
                Log.e("AD_FLOW", "[Feed-CSJ] onError code=" + code + ", msg=" + message + ", slot=" + codeId + ", adId=" + adId);
                // Flags are set before the retry check, so during and after retries any new
                // startLoadAd call only re-hides the container.
                mIsLoaded = true;
                mIsLoadFail = true;
                loadAdFail();

                // Only error codes inside these ranges or equal to these listed values trigger a
                // retry; -8 is excluded even though it is below -2.
                if ((code < -2 && code != -8)
                        || ((((code < 129) && (code > 107)) || ((code > 600) && (code < 613))) || ((code == 40025 || code == 50001) || (code == 60007 || code == 98764)))) {
                    // Example: the first matching error makes loadAdNum 1 and reloads, the second
                    // makes it 2 and reloads, the third stops, so there are at most three
                    // requests.
                    if (loadAdNum < 2) {
                        loadAdNum++;
                        loadExpressAd(codeId, posionCode);
                    }
                }
                // Failure report (event 3), with the numeric error code sent as a string.
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 3, Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1, code + "", codeId == null ? "" : codeId, adId);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                Log.d(TAG, "onFeedAdLoad codeId ：：：： " + codeId);
                Log.e("AD_FLOW", "[Feed-CSJ] onFeedAdLoad success, slot=" + codeId + ", adId=" + adId + ", listSize=" + (ads != null ? ads.size() : "null"));
                // Only the first ad of the list is used; setting the flags here marks the load as
                // finished and successful.
                if (ads != null && ads.size() > 0) {
                    Log.d(TAG, "onNativeExpressAdLoad");
                    mIsLoaded = true;
                    mIsLoadFail = false;
                    if (ads == null || ads.size() == 0) {
                        return;
                    }

                    mTTAd = ads.get(0);

                    // Rendering starts before the success report (event 2); the show report comes
                    // later from the interaction listeners.
                    showFeedAd(posionCode, codeId);
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 2, Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1, "", codeId == null ? "" : codeId, adId);
                } else {
                    Log.d(TAG, "feed load success, but list is null");
                    Log.e("AD_FLOW", "[Feed-CSJ] onFeedAdLoad list is empty, fallback");
                    loadAdFail();
                }
            }
        });
    }


    /**
     * Attaches the dislike callback, then chooses template rendering or a self-built native view
     * based on the mediation manager. If that manager is null, nothing is shown and the container
     * keeps its previous state.
     */
    private void showFeedAd(final String posionCode, final String codeId) {
        Log.e("AD_FLOW", "[Feed-CSJ] showFeedAd slot=" + codeId + ", adId=" + adId);
        if (mTTAd == null || mContext == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            Log.e("AD_FLOW", "[Feed-CSJ] showFeedAd ad is null, skip");
            return;
        }

        mTTAd.setDislikeCallback(mContext, getDislikeCallback());

        final MediationNativeManager mediationNativeManager = mTTAd.getMediationManager();
        if (mediationNativeManager != null) {
            Log.e("AD_FLOW", "[Feed-CSJ] showFeedAd isExpress=" + mediationNativeManager.isExpress() + ", adId=" + adId);
            // In template mode the view is not ready yet: render() is asynchronous, and the view
            // is attached in onRenderSuccess of the express listener.
            if (mediationNativeManager.isExpress()) {
                // 模板渲染
                MediationExpressRenderListener expressAdInteractionListener = getExpressAdInteractionListener(posionCode, codeId);
                mTTAd.setExpressRenderListener(expressAdInteractionListener);
                mTTAd.render();
            } else {

                // Native mode builds the view through FeedAdUtils with the show and click
                // listener; a null view leaves the container untouched.
                Runnable showAdCallback = new Runnable() {
                    @Override
                    public void run() {
                        View convertView = FeedAdUtils.getFeedAdFromFeedInfo(mTTAd, mContext, getAdInteractionListener(posionCode, codeId));
                        if (convertView != null) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            layoutParams.gravity = Gravity.CENTER;
                            convertView.setLayoutParams(layoutParams);
                            // Clearing the minimum height and earlier children keeps a
                            // placeholder's size or an old ad from lingering next to the new view.
                            mFeedContainer.setMinimumHeight(0);
                            mFeedContainer.removeAllViews();
                            mFeedContainer.addView(convertView);
                            mFeedContainer.setBackgroundColor(Color.TRANSPARENT);
                            mFeedContainer.setVisibility(View.VISIBLE);

                            Log.d(TAG, "feedView Height :::::::: " + convertView.getHeight());

                            // getHeight is still 0 right after addView, so the height is applied
                            // on the first layout pass that gives a positive height; the listener
                            // then removes itself so it runs only once.
                            convertView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    int viewHeight = v.getHeight();
                                    if (viewHeight > 0) {
                                        // 动态设置容器高度（需考虑dp转px）
                                        float density = mContext.getResources().getDisplayMetrics().density;
                                        // Converts the dp cap to px with rounding; for example,
                                        // 260dp at density 3.0 gives (int)(780 + 0.5) = 780px, so
                                        // a 900px view is clamped to 780px.
                                        int maxHeightPx = (int) (getMaxAdHeightDp() * density + 0.5f);
                                        if (viewHeight > maxHeightPx) {
                                            Log.e("AD_FLOW", "[Feed-CSJ] native height " + viewHeight + "px exceeds max " + maxHeightPx + "px (" + getMaxAdHeightDp() + "dp), clamping, adId=" + adId);
                                        }
                                        int actualHeight = viewHeight > maxHeightPx ? maxHeightPx : viewHeight;
                                        ViewGroup.LayoutParams containerParams = mFeedContainer.getLayoutParams();
                                        containerParams.height = actualHeight;
                                        mFeedContainer.setLayoutParams(containerParams);
                                        Log.e("AD_FLOW", "[Feed-CSJ] native container height updated to " + actualHeight + "px, adId=" + adId);
                                        v.removeOnLayoutChangeListener(this); // 移除监听器
                                    }
                                }
                            });

                        }
                    }
                };

                mContext.runOnUiThread(showAdCallback);

            }

        }


    }


    /**
     * Listener for template-rendered ads: failures hide the container and report event 3, shows
     * report event 4 with the eCPM, and a successful render attaches the view.
     */
    private MediationExpressRenderListener getExpressAdInteractionListener(final String posionCode, final String codeId) {
        return new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(TAG, msg + " code:" + code);
                Log.e("AD_FLOW", "[Feed-CSJ] onRenderFail code=" + code + ", msg=" + msg + ", slot=" + codeId + ", adId=" + adId);
                // A render failure hides the container, but unlike onError it does not retry or
                // set the load flags.
                loadAdFail();
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 3, Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1, code + "", codeId == null ? "" : codeId, adId);

            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "feed express click");
                Log.e("AD_FLOW", "[Feed-CSJ] onAdClick feed click, slot=" + codeId + ", adId=" + adId);

            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "feed express show");

                // ecpm and sdkName stay empty when the mediation manager or its show info is
                // missing, so the report still goes out, with an empty value.
                String ecpm = "";
                String sdkName = "";
                MediationBaseManager mediationManager = mTTAd.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        ecpm = showEcpm.getEcpm();
                        sdkName = showEcpm.getSdkName() != null ? showEcpm.getSdkName() : "";
                        logEcpmInfo(showEcpm);
                    }
                }

                Log.e("AD_FLOW", "[Feed-CSJ] onAdShow feed show, slot=" + codeId + ", ecpm=" + ecpm + ", sdk=" + sdkName + ", adId=" + adId);
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 4, Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1, TextUtils.isEmpty(ecpm) ? "" : ecpm, codeId == null ? "" : codeId, adId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                Log.d(TAG, "feed express render success");
                Log.e("AD_FLOW", "[Feed-CSJ] onRenderSuccess render success, slot=" + codeId + ", adId=" + adId + ", renderW=" + width + ", renderH=" + height);
                // The view is attached on the UI thread; this is skipped if the ad was destroyed
                // or the activity reference was cleared by destroy.
                if (mTTAd != null && mContext != null) {

                    Runnable showAdCallback = new Runnable() {
                        @Override
                        public void run() {
                            View adView = mTTAd.getAdView();
                            // An Android view that already has a parent cannot be added to another
                            // ViewGroup, so it is detached first.
                            removeFromParent(adView);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            layoutParams.gravity = Gravity.CENTER;
                            adView.setLayoutParams(layoutParams);

                            mFeedContainer.setMinimumHeight(0);
                            mFeedContainer.removeAllViews();
                            mFeedContainer.addView(adView);
                            mFeedContainer.setBackgroundColor(Color.TRANSPARENT);
                            mFeedContainer.setVisibility(View.VISIBLE);

                            // The reported height is treated as dp: it is rounded, clamped, then
                            // converted. For example, 300.4 rounds to 300, is clamped to a 260
                            // cap, and at density 3.0 becomes 780px.
                            if (height > 0) {
                                float density = mContext.getResources().getDisplayMetrics().density;
                                int heightDp = Math.round(height);
                                boolean clamped = false;
                                int maxHeightDp = getMaxAdHeightDp();
                                if (heightDp > maxHeightDp) {
                                    Log.e("AD_FLOW", "[Feed-CSJ] height " + heightDp + "dp exceeds max " + maxHeightDp + "dp, clamping, adId=" + adId);
                                    heightDp = maxHeightDp;
                                    clamped = true;
                                }
                                int heightPx = (int) (heightDp * density + 0.5f);
                                ViewGroup.LayoutParams containerParams = mFeedContainer.getLayoutParams();
                                containerParams.height = heightPx;
                                mFeedContainer.setLayoutParams(containerParams);
                                Log.e("AD_FLOW", "[Feed-CSJ] container height updated to " + heightPx + "px (" + heightDp + "dp, clamped=" + clamped + "), adId=" + adId);
                            } else {
                                // Without a usable render height, the container is sized from the
                                // first layout pass with a positive height, using the same px
                                // clamp as the native path.
                                adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        int viewHeight = v.getHeight();
                                        if (viewHeight > 0) {
                                            float density = mContext.getResources().getDisplayMetrics().density;
                                            int maxHeightPx = (int) (getMaxAdHeightDp() * density + 0.5f);
                                            if (viewHeight > maxHeightPx) {
                                                Log.e("AD_FLOW", "[Feed-CSJ] layout height " + viewHeight + "px exceeds max " + maxHeightPx + "px, clamping, adId=" + adId);
                                            }
                                            int actualHeight = viewHeight > maxHeightPx ? maxHeightPx : viewHeight;
                                            ViewGroup.LayoutParams containerParams = mFeedContainer.getLayoutParams();
                                            containerParams.height = actualHeight;
                                            mFeedContainer.setLayoutParams(containerParams);
                                            Log.e("AD_FLOW", "[Feed-CSJ] container height updated from layout to " + actualHeight + "px, adId=" + adId);
                                            v.removeOnLayoutChangeListener(this);
                                        }
                                    }
                                });
                            }
                        }
                    };

                    mContext.runOnUiThread(showAdCallback);
                }
            }
        };
    }


    /**
     * Does nothing for a null view or when the parent is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Listener for self-rendered ads: clicks are only logged, while a show reads the eCPM and
     * sends the same event 4 report as the template path.
     */
    private TTNativeAd.AdInteractionListener getAdInteractionListener(final String posionCode, final String codeId) {
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d(TAG, "feed click");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d(TAG, "feed creative click");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d(TAG, "feed show");
                String ecpm = "";
                String sdkName = "";
                MediationBaseManager mediationManager = mTTAd.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        ecpm = showEcpm.getEcpm();
                        sdkName = showEcpm.getSdkName() != null ? showEcpm.getSdkName() : "";
                        logEcpmInfo(showEcpm);
                    }
                }
                Log.e("AD_FLOW", "[Feed-CSJ] onAdShow(native) feed show, slot=" + codeId + ", ecpm=" + ecpm + ", sdk=" + sdkName + ", adId=" + adId);
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 4, Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1, TextUtils.isEmpty(ecpm) ? "" : ecpm, codeId == null ? "" : codeId, adId);
            }
        };
    }

    /**
     * Choosing a dislike reason clears the ad views only; the container's visibility and any
     * height set earlier are left as they are.
     */
    private TTAdDislike.DislikeInteractionCallback getDislikeCallback() {

        return new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                mFeedContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "feed click onCancel");
            }

            @Override
            public void onShow() {

            }
        };
    }

    /**
     * Writes every eCPM field into one multi-line debug log; the argument must be non-null, and
     * both callers check this before calling.
     */
    public static void logEcpmInfo(MediationAdEcpmInfo ecpmInfo) {
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("EcpmInfo: ").append("\n");
        infoBuilder.append("SdkName: ").append(ecpmInfo.getSdkName()).append(",").append("\n");
        infoBuilder.append("CustomSdkName: ").append(ecpmInfo.getCustomSdkName()).append(",").append("\n");
        infoBuilder.append("SlotId: ").append(ecpmInfo.getSlotId()).append(",").append("\n");
        infoBuilder.append("Ecpm: ").append(ecpmInfo.getEcpm()).append(",").append("\n");
        infoBuilder.append("ReqBiddingType: ").append(ecpmInfo.getReqBiddingType()).append(",").append("\n");
        infoBuilder.append("ErrorMsg: ").append(ecpmInfo.getErrorMsg()).append(",").append("\n");
        infoBuilder.append("RequestId: ").append(ecpmInfo.getRequestId()).append(",").append("\n");
        infoBuilder.append("RitType: ").append(ecpmInfo.getRitType()).append(",").append("\n");
        infoBuilder.append("AbTestId: ").append(ecpmInfo.getAbTestId()).append(",").append("\n");
        infoBuilder.append("ScenarioId: ").append(ecpmInfo.getScenarioId()).append(",").append("\n");
        infoBuilder.append("SegmentId: ").append(ecpmInfo.getSegmentId()).append(",").append("\n");
        infoBuilder.append("Channel: ").append(ecpmInfo.getChannel()).append(",").append("\n");
        infoBuilder.append("SubChannel: ").append(ecpmInfo.getSubChannel()).append(",").append("\n");
        infoBuilder.append("customData: ").append(ecpmInfo.getCustomData());
        Log.d(TAG, infoBuilder.toString());
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread; the pending load
     * is replayed only while the activity is alive and not finishing.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ALLEvents.TTAdSdkReady event) {
        if (mPendingBean != null && mContext != null && !mContext.isFinishing()) {
            Log.e("AD_FLOW", "[Feed-CSJ] SDK ready, retry deferred load");
            init();
            // The field is cleared before startLoadAd runs, so if the SDK is somehow still not
            // ready, the bean can be stored again instead of being lost.
            SourceList.SourceBean pending = mPendingBean;
            mPendingBean = null;
            startLoadAd(pending);
        }
    }

    /**
     * Caps the ad at a third of the screen height in dp, computed once; for example, 2340px at
     * density 3.0 gives 780dp, so the cap is 260dp. It needs mContext to be non-null.
     */
    private int getMaxAdHeightDp() {
        if (maxAdHeightDp <= 0) {
            int screenHeightPx = Utils.getScreenHeight(mContext);
            int screenHeightDp = (int) (screenHeightPx / mContext.getResources().getDisplayMetrics().density);
            maxAdHeightDp = screenHeightDp / 3;
        }
        return maxAdHeightDp;
    }

    /**
     * Drops the EventBus registration made in the constructor, destroys the loaded ad, and drops
     * the references to the activity and container.
     */
    public void destroy() {
        // Any exception thrown by unregister is swallowed, so the ad is still destroyed and the
        // references are still cleared.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        // With the references gone, loadAdFail returns early and the pending replay is skipped for
        // this instance.
        mFeedContainer = null;
        mContext = null;
    }
}
