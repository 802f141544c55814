/*
 * Loads a single native feed ad into a caller-supplied FrameLayout, sizes that container to the
 * ad, and hides it whenever loading or rendering fails. startLoadAd checks a global SDK-ready
 * flag; if it is not set, the request is parked in mPendingBean and retried from onEventMainThread
 * when the ready event arrives through EventBus. loadExpressAd builds the request and its
 * listeners. The first returned ad is either rendered by the SDK, with a 5-second timeout, or
 * built locally by NativeAdDemoRender. The flags mIsLoaded, mIsLoadFail and mRenderCompleted are
 * shared across these callbacks, and destroy must be called to unregister from EventBus and
 * release the Activity and container.
 */
package com.galnovo.tygsmart.ad.tobid;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.SnowflakeIdGenerator;
import com.galnovo.tygsmart.util.Utils;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdLoadListener;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToBidFeedAdLoadView {

    private static final String TAG = "feed_tobidad";
    /**
     * Delay in milliseconds after render() before an unfinished SDK-rendered ad is treated as
     * failed and the container is hidden.
     */
    private static final long RENDER_TIMEOUT_MS = 5000L;
    // 请求广告时传入的高度（dp）
    private static final int AD_REQUEST_HEIGHT_DP = 0;

    /**
     * Kept so the error callbacks can read getLoadFailMessages() from the same request; it is
     * replaced on every loadExpressAd call and cleared by destroy.
     */
    private WMNativeAd nativeAd;
    /**
     * Request width in dp, computed once from the screen width on the first load and then reused;
     * 0 means not yet computed.
     */
    private int widthInDp = 0;
    /**
     * Id generated per load request and attached to every log line and event report for that load,
     * so the reports of one attempt can be matched.
     */
    private String adId = "";
    private static float PIC_RATIO = 9 / 16.f;

    private Activity mContext;
    private FrameLayout mFeedContainer;
    /**
     * mIsLoaded becomes true once a load callback has finished, whether it succeeded or failed,
     * and from then on startLoadAd does not request again; mIsLoadFail records whether that
     * finished load failed.
     */
    private boolean mIsLoaded, mIsLoadFail;
        /**
         * Source kept while the SDK is not ready, so the ready event can replay the same
         * startLoadAd call; cleared before the replay so it runs only once.
         */
        private SourceList.SourceBean mPendingBean;

    /**
     * Set false just before render() and true in onADRenderSuccess; the timeout runnable only
     * hides the container while it is still false.
     */
    private boolean mRenderCompleted;
    private Handler mRenderTimeoutHandler;
    private Runnable mRenderTimeoutRunnable;

    /**
     * Maximum ad height in dp, cached on first use by getMaxAdHeightDp; values of 0 or below mean
     * it has not been computed.
     */
    private int maxAdHeightDp = 0;

    /**
     * Registers this object with EventBus, so the SDK-ready event can reach onEventMainThread;
     * destroy must be called later to unregister it.
     */
    public ToBidFeedAdLoadView(Activity context, FrameLayout feedContainer) {
        this.mContext = context;
        this.mFeedContainer = feedContainer;
        EventBus.getDefault().register(this);
        if (Global.isSdkReadyWindMill && mPendingBean != null) {
            Log.e("AD_FLOW", "[Feed-ToBid] post-register: SDK already ready, retry deferred load");
            SourceList.SourceBean pendingBean = mPendingBean;
            mPendingBean = null;
            startLoadAd(pendingBean);
        }
    }

    /**
     * 开始加载广告
     */
    public void startLoadAd(SourceList.SourceBean sourceBean) {
        // While the SDK is not ready, the source is stored and the container is hidden at once, so
        // the slot stays collapsed until the ready event triggers a real load.
        if (!Global.isSdkReadyWindMill) {
            Log.e("AD_FLOW", "[Feed-ToBid] startLoadAd SDK not ready, defer");
            mPendingBean = sourceBean;
            loadAdFail();
            return;
        }
        if (null != sourceBean) {
            String slot = sourceBean.getThirdAdSlot();
            String posionCode = sourceBean.getPosionCode();
            Log.e("AD_FLOW", "[Feed-ToBid] startLoadAd slot=" + slot + ", posionCode=" + posionCode);
            // An empty third-party slot cannot be requested, so the container is collapsed instead
            // of waiting for a callback.
            if (TextUtils.isEmpty(slot)) {
                Log.e("AD_FLOW", "[Feed-ToBid] startLoadAd slot is empty, fallback");
                loadAdFail();
                return;
            }

            // Three cases: nothing loaded yet starts a request; a finished failed load collapses
            // the container again; a finished successful load does nothing, so the shown ad is not
            // replaced.
            if (!mIsLoaded) {
                Log.i("feed_tobidad", "load ads codeId ::::::: " + slot);
                // The slot is non-empty at this point, but the position code may be null and is
                // passed on as an empty string.
                loadExpressAd(slot == null ? "" : slot, posionCode == null ? "" : posionCode);
                Log.i("feed_tobidad", "#####======= load ads  ======");
            } else if (mIsLoadFail) {
                Log.e("AD_FLOW", "[Feed-ToBid] startLoadAd already loaded and last failed, fallback");
                loadAdFail();
            }

        }
    }

    /**
     * 加载失败，隐藏广告容器
     */
    private void loadAdFail() {
        // After destroy clears mContext this is a no-op, so late SDK callbacks cannot touch a
        // released Activity.
        if (mContext == null) {
            return;
        }
        // Posted through runOnUiThread so it can be called from any callback thread while the view
        // changes still happen on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int containerH = mFeedContainer != null ? mFeedContainer.getHeight() : -1;
                final int childCount = mFeedContainer != null ? mFeedContainer.getChildCount() : -1;
                if (mFeedContainer != null) {
                    // Children are removed before hiding, so a later safeAddView sees a child
                    // count of 0 and is allowed to add a new ad.
                    mFeedContainer.removeAllViews();
                    mFeedContainer.setVisibility(View.GONE);
                }
                Log.e("AD_FLOW", "[Feed-ToBid][DIAG] loadAdFail: containerH_before=" + containerH
                        + ", childCount_before=" + childCount
                        + ", container set to GONE");
            }
        });

    }

    private void loadExpressAd(String codeId, String posionCode) {
        // Each load gets a fresh id that tags the start, success, error and render reports that
        // follow.
        adId = String.valueOf(new SnowflakeIdGenerator(1).generateId());
        Log.e("AD_FLOW", "[Feed-ToBid] loadExpressAd start, slot=" + codeId + ", posionCode=" + posionCode + ", adId=" + adId);
        // Reports the start of the request with 1 as the third argument; later reports for the
        // same adId use 2 for load success, 3 for errors and 4 for render success.
        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 1, Global.getCurrentOrganSeqMaybeEmpty(),
                posionCode == null ? "" : posionCode, 1, "", codeId == null ? "" : codeId, adId);

        // Screen width in pixels is converted to dp and 24 dp is subtracted, e.g. 1080 px at
        // density 3.0 gives 360 dp, so the request width is 336 dp.
        if (widthInDp <= 0) {
            int screenWidthPx = Utils.getScreenWidth(mContext);
            widthInDp = Utils.px2dip(mContext, screenWidthPx) - 24;
        }

        // Width and height are passed to the SDK through this option map under the keys it reads,
        // with the height fixed by AD_REQUEST_HEIGHT_DP.
        Map<String, Object> map = new HashMap<>();
        map.put("ad_key_width", widthInDp);
        map.put("ad_key_height", AD_REQUEST_HEIGHT_DP);
        WMNativeAdRequest request = new WMNativeAdRequest(codeId, null, map);
        nativeAd = new WMNativeAd(mContext, request);
        nativeAd.setNativeAdLoadListener(new WMNativeAdLoadListener() {
            @Override
            public void onError(WindMillError windMillError, String placeId) {
                Log.d(TAG, "onError:" + windMillError.toString() + ":" + placeId);
                Log.e("AD_FLOW", "[Feed-ToBid] onError code=" + windMillError.getErrorCode()
                        + ", msg=" + windMillError.getMessage()
                        + ", slot=" + codeId + ", adId=" + adId);
                Log.e("AD_FLOW", "[Feed-ToBid] loadFailMessages=" + (nativeAd != null ? nativeAd.getLoadFailMessages() : "null"));
                // Both flags are set, so any later startLoadAd call collapses the container again
                // instead of issuing a new request.
                mIsLoaded = true;
                mIsLoadFail = true;
                loadAdFail();
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 3,
                        Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1,
                        windMillError.getErrorCode() + "", codeId == null ? "" : codeId, adId);
            }

            @Override
            public void onFeedAdLoad(List<WMNativeAdData> list, String placeId) {
                Log.i("feed_tobidad", "onFeedAdLoad ......");
                Log.e("AD_FLOW", "[Feed-ToBid] onFeedAdLoad success, slot=" + codeId + ", adId=" + adId + ", placementId=" + placeId);
                // An empty or null list changes no flags and sends no report, leaving the
                // container as it is; only the first ad in a non-empty list is used.
                if (null != list && list.size() > 0) {
                    mIsLoaded = true;
                    mIsLoadFail = false;
                    final WMNativeAdData bean = list.get(0);
                    Log.e("AD_FLOW", "[Feed-ToBid] onFeedAdLoad isExpressAd=" + bean.isExpressAd() + ", adId=" + adId);
                    // Interaction and render listeners are attached before render() so that
                    // onADRenderSuccess and onADError can't be missed.
                    bindListener(bean, posionCode, codeId);
                    if (bean.isExpressAd()) {
                        // The flag is reset and the timeout armed right after render();
                        // onADRenderSuccess or onADError cancels the timeout when either arrives
                        // first.
                        mRenderCompleted = false;
                        bean.render();
                        Log.e("AD_FLOW", "[Feed-ToBid] render() called, waiting onADRenderSuccess, adId=" + adId);
                        startRenderTimeout(bean, posionCode, codeId);
                    } else if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This runnable runs later on the UI thread, so the Activity may
                                // already be finishing; building views for it is skipped in that
                                // case.
                                if (!isAlive()) return;
                                // The locally rendered ad sits in a full-width, wrap-content
                                // wrapper, so its natural height can be read once layout has run.
                                FrameLayout nativeAdContainer = new FrameLayout(mContext);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                nativeAdContainer.setLayoutParams(params);
                                NativeAdDemoRender wmNativeAdDemoRender = new NativeAdDemoRender();
                                View adView = wmNativeAdDemoRender.createView(mContext, bean.getAdPatternType());
                                if (adView != null) {
                                    wmNativeAdDemoRender.renderAdView(adView, bean);
                                    nativeAdContainer.addView(adView);
                                    // Once the wrapper first lays out with a positive height, that
                                    // height is copied to the feed container, capped at the
                                    // maximum, and the listener removes itself so this runs only
                                    // once.
                                    nativeAdContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                        @Override
                                        public void onLayoutChange(View view, int left, int top, int right,
                                                int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                            int h = view.getHeight();
                                            if (h > 0) {
                                                float density = mContext.getResources().getDisplayMetrics().density;
                                                // The dp cap is converted to pixels with rounding,
                                                // e.g. a 266 dp cap at density 3.0 gives
                                                // (int)(798.5) = 798 px, so a 900 px ad is cut to
                                                // 798 px.
                                                int maxHpx = (int) (getMaxAdHeightDp() * density + 0.5f);
                                                int finalH = h;
                                                if (finalH > maxHpx) {
                                                    Log.e("AD_FLOW", "[Feed-ToBid] native height "
                                                            + finalH + "px exceeds max "
                                                            + maxHpx + "px (" + getMaxAdHeightDp() + "dp)"
                                                            + ", clamping, adId=" + adId);
                                                    finalH = maxHpx;
                                                }
                                                // The outer feed container gets the fixed height;
                                                // the wrapper inside it keeps wrap-content.
                                                ViewGroup.LayoutParams cp = mFeedContainer.getLayoutParams();
                                                cp.height = finalH;
                                                mFeedContainer.setLayoutParams(cp);
                                                Log.e("AD_FLOW", "[Feed-ToBid] native container height updated to "
                                                        + finalH + "px, adId=" + adId);
                                                view.removeOnLayoutChangeListener(this);
                                            }
                                        }
                                    });
                                    // Added only if the container is still empty; see safeAddView.
                                    safeAddView(nativeAdContainer
                                    );
                                    Log.e("AD_FLOW", "[Feed-ToBid] native addView success, adId=" + adId);
                                } else {
                                    Log.e("AD_FLOW", "[Feed-ToBid] adView is null from createView(), fallback, adId=" + adId);
                                    loadAdFail();
                                }
                            }
                        });
                    }
                    // The load-success report is sent for both SDK-rendered and locally rendered
                    // ads, before either has actually been shown.
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 2,
                            Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1, "", codeId == null ? "" : codeId, adId);
                }
            }
        });
        // Per-source bidding and loading events are only logged here; the outcome of the request
        // is handled by the load listener above.
        nativeAd.setAdSourceStatusListener(new WMAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingStart(AdInfo adInfo) {
                Log.e("AD_FLOW", "[Feed-ToBid] source bidding start, network=" + (adInfo != null ? adInfo.getNetworkId() : "null"));
            }

            @Override
            public void onAdSourceBiddingSuccess(AdInfo adInfo) {
                Log.e("AD_FLOW", "[Feed-ToBid] source bidding success, network=" + (adInfo != null ? adInfo.getNetworkId() : "null"));
            }

            @Override
            public void onAdSourceBiddingFailed(AdInfo adInfo, WindMillError windMillError) {
                Log.e("AD_FLOW", "[Feed-ToBid] source bidding failed, network=" + (adInfo != null ? adInfo.getNetworkId() : "null")
                        + ", code=" + windMillError.getErrorCode() + ", msg=" + windMillError.getMessage());
            }

            @Override
            public void onAdSourceLoadStart(AdInfo adInfo) {
                Log.e("AD_FLOW", "[Feed-ToBid] source load start, network=" + (adInfo != null ? adInfo.getNetworkId() : "null"));
            }

            @Override
            public void onAdSourceLoadSuccess(AdInfo adInfo) {
                Log.e("AD_FLOW", "[Feed-ToBid] source load success, network=" + (adInfo != null ? adInfo.getNetworkId() : "null"));
            }

            @Override
            public void onAdSourceLoadFailed(AdInfo adInfo, WindMillError windMillError) {
                Log.e("AD_FLOW", "[Feed-ToBid] source load failed, network=" + (adInfo != null ? adInfo.getNetworkId() : "null")
                        + ", code=" + windMillError.getErrorCode() + ", msg=" + windMillError.getMessage());
            }
        });
        nativeAd.loadAd(1);
    }

    /**
     * Attaches the interaction, render and dislike callbacks to one loaded ad; posionCode and
     * codeId are captured only for logging and event reports, while adId is read from the field
     * when each callback fires.
     */
    private void bindListener(final WMNativeAdData bean, final String posionCode, final String codeId) {

        bean.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                Log.e("AD_FLOW", "[Feed-ToBid] onADExposed feed exposed, slot=" + codeId + ", sdk=WindMill, adId=" + adId);
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Log.e("AD_FLOW", "[Feed-ToBid] onADClicked feed clicked, slot=" + codeId + ", adId=" + adId);
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                Log.i("feed_tobidad", "onADError error ::: " + windMillError.getErrorCode() + "  " + windMillError.getMessage());
                Log.e("AD_FLOW", "[Feed-ToBid] onADError code=" + windMillError.getErrorCode()
                        + ", msg=" + windMillError.getMessage()
                        + ", slot=" + codeId + ", adId=" + adId);
                Log.i("feed_tobidad", "onError LoadFailMessages == " + (nativeAd != null ? nativeAd.getLoadFailMessages() : "null"));
                // The timeout is cancelled first so it can't later run loadAdFail a second time
                // for the same failure.
                cancelRenderTimeout();
                // Marks the load as finished and failed, the same as a load error, so startLoadAd
                // won't request again.
                mIsLoaded = true;
                mIsLoadFail = true;
                loadAdFail();
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 3,
                        Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1,
                        windMillError.getErrorCode() + "", codeId == null ? "" : codeId, adId);
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, final View adViewRef, final float width, final float height) {
                Log.i("feed_tobidad", "onADRenderSuccess ......");
                // The eCPM text, or an empty string when it is missing, is sent as the detail
                // value of the render report below.
                String ecpm = adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM()) ? adInfo.geteCPM() : "";
                Log.e("AD_FLOW", "[Feed-ToBid] onADRenderSuccess render success, slot=" + codeId + ", ecpm=" + ecpm + ", sdk=WindMill, adId=" + adId + ", renderW=" + width + ", renderH=" + height);
                // The timeout is cancelled and the flag set before the liveness check, so a
                // destroyed Activity still stops the pending timeout.
                cancelRenderTimeout();
                mRenderCompleted = true;
                if (!isAlive()) {
                    Log.e("AD_FLOW", "[Feed-ToBid] onADRenderSuccess Activity destroyed, skip addView, adId=" + adId);
                    return;
                }
                if (adViewRef != null) {
                    float density = mContext.getResources().getDisplayMetrics().density;
                    Log.e("AD_FLOW", "[Feed-ToBid][DIAG] SDK raw: width=" + width + ", height=" + height + ", density=" + density + ", adId=" + adId);
                    // The SDK height is treated as dp: it is rounded, capped at getMaxAdHeightDp
                    // and converted to pixels, e.g. 300.4 on an 800 dp tall screen gives 300,
                    // capped to 266, which is 798 px at density 3.0.
                    if (height > 0) {
                        int heightInDp = Math.round(height);
                        boolean wasClamped = false;
                        int maxDp = getMaxAdHeightDp();
                        if (heightInDp > maxDp) {
                            Log.e("AD_FLOW", "[Feed-ToBid][DIAG] height " + heightInDp + "dp exceeds max " + maxDp + "dp, clamping, adId=" + adId);
                            heightInDp = maxDp;
                            wasClamped = true;
                        }
                        int heightPx = (int) (heightInDp * density + 0.5f);
                        ViewGroup.LayoutParams layoutParams = mFeedContainer.getLayoutParams();
                        layoutParams.height = heightPx;
                        mFeedContainer.setLayoutParams(layoutParams);
                        Log.e("AD_FLOW", "[Feed-ToBid][DIAG] setLayoutParams heightPx=" + heightPx
                                + " (height_dp=" + heightInDp + ", clamped=" + wasClamped
                                + ", density=" + density
                                + "), containerWidth=" + mFeedContainer.getWidth()
                                + ", adId=" + adId);
                    } else {
                        // With no positive height the container keeps whatever height its layout
                        // params already had.
                        Log.e("AD_FLOW", "[Feed-ToBid][DIAG] height<=0, skip setLayoutParams! height=" + height + ", adId=" + adId);
                    }
                    safeAddView(adViewRef);

                    Log.e("AD_FLOW", "[Feed-ToBid] onADRenderSuccess addView success, adId=" + adId);
                    // Posted so it runs after the next layout pass, when measured and real sizes
                    // exist; it only logs them and changes nothing.
                    mFeedContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAlive()) return;
                            int mw = adViewRef.getMeasuredWidth();
                            int mh = adViewRef.getMeasuredHeight();
                            int vw = adViewRef.getWidth();
                            int vh = adViewRef.getHeight();
                            int cHeight = mFeedContainer != null ? mFeedContainer.getHeight() : -1;
                            int cChildren = mFeedContainer != null ? mFeedContainer.getChildCount() : -1;
                            Log.e("AD_FLOW", "[Feed-ToBid][DIAG] post-layout: adView measuredW=" + mw
                                    + ", measuredH=" + mh
                                    + ", viewW=" + vw + ", viewH=" + vh
                                    + ", containerH=" + cHeight
                                    + ", childCount=" + cChildren
                                    + ", adId=" + adId);
                        }
                    });
                } else {
                    Log.e("AD_FLOW", "[Feed-ToBid] onADRenderSuccess view is null, fallback, adId=" + adId);
                    // A null view collapses the container, yet the render report below is still
                    // sent for this adId.
                    loadAdFail();
                }

                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 4,
                        Global.getCurrentOrganSeqMaybeEmpty(), posionCode == null ? "" : posionCode, 1,
                        ecpm, codeId == null ? "" : codeId, adId);
            }
        });

        // Choosing a dislike reason empties and hides the container, but the load flags stay
        // loaded and not failed, so later startLoadAd calls do nothing and the slot stays hidden.
        bean.setDislikeInteractionCallback(mContext, new WMNativeAdData.WMDislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.e("AD_FLOW", "[Feed-ToBid] dislike dialog show, slot=" + codeId + ", adId=" + adId);
            }

            @Override
            public void onSelected(int pos, String value, boolean enforce) {
                Log.e("AD_FLOW", "[Feed-ToBid] dislike selected: index=" + pos + ", reason=" + value
                        + ", slot=" + codeId + ", adId=" + adId);
                if (mFeedContainer != null) {
                    mFeedContainer.removeAllViews();
                    mFeedContainer.setVisibility(View.GONE);
                }
                Log.e("AD_FLOW", "[Feed-ToBid] onDislike, container hidden (GONE), adId=" + adId);
            }

            @Override
            public void onCancel() {
                Log.e("AD_FLOW", "[Feed-ToBid] dislike cancelled, slot=" + codeId + ", adId=" + adId);
            }
        });
        
        bean.setDislikeInteractionCallback(mContext, new WMNativeAdData.WMDislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.e("AD_FLOW", "[Feed-ToBid] dislike dialog show, slot=" + codeId + ", adId=" + adId);
            }

            @Override
            public void onSelected(int pos, String value, boolean enforce) {
                Log.e("AD_FLOW", "[Feed-ToBid] dislike selected: index=" + pos + ", reason=" + value
                        + ", slot=" + codeId + ", adId=" + adId);
                if (mFeedContainer != null) {
                    mFeedContainer.removeAllViews();
                    mFeedContainer.setVisibility(View.GONE);
                }
                Log.e("AD_FLOW", "[Feed-ToBid] onDislike, container hidden (GONE), adId=" + adId);
            }

            @Override
            public void onCancel() {
                Log.e("AD_FLOW", "[Feed-ToBid] dislike cancelled, slot=" + codeId + ", adId=" + adId);
            }
        });
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for matching events; this
     * replays a deferred startLoadAd only if one is pending and the Activity is still usable.
     */
    public void onEventMainThread(ALLEvents.WindMillSdkReady event) {
        if (mPendingBean != null && isAlive()) {
            Log.e("AD_FLOW", "[Feed-ToBid] SDK ready, retry deferred load");
            SourceList.SourceBean pending = mPendingBean;
            // The pending source is cleared before the replay so a repeated ready event cannot
            // start a second load.
            mPendingBean = null;
            startLoadAd(pending);
        }
    }

    /**
     * Arms a one-shot main-thread check: if render has not completed after RENDER_TIMEOUT_MS and
     * the Activity is alive, the container is emptied and collapsed.
     */
    private void startRenderTimeout(WMNativeAdData bean, String posionCode, String codeId) {
        // Any earlier pending timeout is removed first, so only one check is ever queued.
        cancelRenderTimeout();
        mRenderTimeoutHandler = new Handler(Looper.getMainLooper());
        mRenderTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!mRenderCompleted && isAlive()) {
                    Log.e("AD_FLOW", "[Feed-ToBid] render timeout (" + RENDER_TIMEOUT_MS + "ms), fallback, adId=" + adId);
                    if (mFeedContainer != null) {
                        mFeedContainer.removeAllViews();
                    }
                    loadAdFail();
                }
            }
        };
        mRenderTimeoutHandler.postDelayed(mRenderTimeoutRunnable, RENDER_TIMEOUT_MS);
    }

    /**
     * Removes the pending timeout and drops both references; calling it again, or when no timeout
     * is armed, does nothing.
     */
    private void cancelRenderTimeout() {
        if (mRenderTimeoutHandler != null && mRenderTimeoutRunnable != null) {
            mRenderTimeoutHandler.removeCallbacks(mRenderTimeoutRunnable);
            mRenderTimeoutHandler = null;
            mRenderTimeoutRunnable = null;
        }
    }

    /**
     * Caps ad height at a third of the screen height in dp, computed once and cached, e.g. 2400 px
     * at density 3.0 gives 800 dp, so the cap is 266 dp after integer division.
     */
    private int getMaxAdHeightDp() {
        if (maxAdHeightDp <= 0) {
            int screenHeightPx = Utils.getScreenHeight(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            int screenHeightDp = (int) (screenHeightPx / density);
            maxAdHeightDp = screenHeightDp / 3;
        }
        return maxAdHeightDp;
    }

    /**
     * True only while the Activity reference exists and is neither finishing nor destroyed; after
     * destroy it is always false because mContext is null.
     */
    private boolean isAlive() {
        return mContext != null && !mContext.isFinishing() && !mContext.isDestroyed();
    }

    /**
     * Adds the ad view only when the container exists, has no children and the view is non-null,
     * so a second ad can't stack on one already shown; a skipped add is only logged.
     */
    private void safeAddView(View adView) {
        int cc = mFeedContainer != null ? mFeedContainer.getChildCount() : -1;
        int containerH = mFeedContainer != null ? mFeedContainer.getHeight() : -1;
        Log.e("AD_FLOW", "[Feed-ToBid][DIAG] safeAddView enter: childCount=" + cc
                + ", containerH=" + containerH
                + ", viewClass=" + (adView != null ? adView.getClass().getSimpleName() : "null"));
        if (mFeedContainer != null && mFeedContainer.getChildCount() == 0 && adView != null) {
            mFeedContainer.removeAllViews();
            mFeedContainer.addView(adView);
            // The container is made visible again here because an earlier loadAdFail may have left
            // it GONE.
            mFeedContainer.setVisibility(View.VISIBLE);
            // 设置背景颜色为透明
            mFeedContainer.setBackgroundColor(Color.TRANSPARENT);
            Log.e("AD_FLOW", "[Feed-ToBid][DIAG] safeAddView done: childCount="
                    + mFeedContainer.getChildCount()
                    + ", containerLP.height=" + mFeedContainer.getLayoutParams().height);
        } else {
            Log.e("AD_FLOW", "[Feed-ToBid][DIAG] safeAddView SKIPPED: container=" + (mFeedContainer != null)
                    + ", childCount=" + cc + ", view=" + (adView != null));
        }
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // The timeout is cancelled first so its runnable cannot run after the references below are
        // cleared.
        cancelRenderTimeout();
        // Exceptions from unregistering are swallowed so destroy can still clear the references.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
        // Clearing these makes loadAdFail a no-op and isAlive false, so SDK callbacks arriving
        // after destroy skip their view work.
        mFeedContainer = null;
        mContext = null;
        nativeAd = null;
    }
}
