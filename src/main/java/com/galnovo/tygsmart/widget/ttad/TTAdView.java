/*
 * Wraps a bytedance openadsdk banner express ad for one source bean and falls back to the bean's
 * own image when loading or rendering fails. Calls must follow this order: the XML constructor
 * inflates the layout, then bindPosition finds the container views and creates the TTAdNative,
 * then bindSource requests a single ad. On a successful load, any previous ad is destroyed, the
 * interaction listener is attached, the ad view is added and render() runs. Each stage is logged
 * through UUMS with a distinct event number, and adListener receives 1 on render success or 2 on
 * load or render failure. reset() and destroyAd() release the current ad.
 */
package com.galnovo.tygsmart.widget.ttad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.adapter.special.AdCallbacks;
import com.galnovo.tygsmart.ui.adapter.special.SourceClickHandler;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.AdsPosition;
import com.galnovo.tygsmart.util.ad.AdManagerHolder;
import com.galnovo.tygsmart.util.DensityUtil2;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;

import java.util.List;

/**
 * 封装穿山甲banner广告view,须关联资源位
 */
public class TTAdView extends FrameLayout {
    private static final String TAG = "ttad";
    private Activity activity;
    private FrameLayout bannerContainer;
    private ImageView defaultImageView;

    /**
     * Receives onAdResult(1) from onRenderSuccess and onAdResult(2) from onError and onRenderFail.
     */
    private AdCallbacks.AdLoadCallback adListener;
    private AdsPosition adsPosition;
    private SourceList.SourceBean sourceBean;
    /**
     * Set true when either load callback arrives, success or error. Together with the bean's
     * isLoad flag, this stops a rebind from sending a second request.
     */
    private boolean isAdLoaded;
    private boolean isAdRendered = false;
    /**
     * Set by showAd when no ad has arrived yet.
     */
    private boolean isRenderPending = false;
    private boolean isLoadFailed;
    private long renderStartTime = 0;

    //穿山甲
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    /**
     * reset() does not clear this flag, so the download toast shows once for the life of this
     * view.
     */
    private boolean isDownloadStarted = false;


    // 宽度: dp
    private int bannerWidth = 0;

    // 重试次数(短时间重新加载同一广告位)
    private int retryCount = 0;

    /**
     * Only the XML-attribute constructor exists. The inflated children become children of this
     * view, so initViews can find them by id.
     */
    public TTAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ttad, this);
    }

    /**
     * Must run before bindSource, because loadBannerAd uses bannerContainer and adNative, which
     * are assigned only in initViews.
     */
    public void bindPosition(AdsPosition adsPosition, Activity activity) {
        this.activity = activity;
        this.adsPosition = adsPosition;
        initViews();
    }

    private void initViews() {
        bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
        defaultImageView = (ImageView) findViewById(R.id.ads_default_image);
        adNative = AdManagerHolder.get().createAdNative(activity);
    }

    /**
     * Returns this for chaining. Set it before bindSource so the request carries this width
     * instead of the screen default.
     */
    public TTAdView setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
        return this;
    }

    public void setAdListener(AdCallbacks.AdLoadCallback adListener){
        this.adListener = adListener;
    }

    /**
     * The load uses the bean's own frameNum field.
     */
    public TTAdView bindSource(SourceList.SourceBean sourceBean, int frameNum) {
        this.sourceBean = sourceBean;
        if (this.sourceBean != null) {
            String thirdAdSlot = this.sourceBean.getThirdAdSlot();
            String posionCode = sourceBean.getPosionCode();
            // 设为未加载
            if (!sourceBean.isLoad) {
                this.isAdLoaded = false;
                this.sourceBean.isLoad = true;
                this.isAdRendered = false;
                this.isRenderPending = false;
            }
            // Example: on first bind a request is sent; rebinding after an error finds isAdLoaded
            // and isLoadFailed both true and shows the fallback; rebinding after a success does
            // nothing and leaves the ad view in place.
            if (!isAdLoaded) {
                // A null slot or position code is passed on as an empty string.
                loadBannerAd(thirdAdSlot != null ? thirdAdSlot : "",  posionCode != null ? posionCode : "",sourceBean.frameNum);
                //上报广告请求次数
                MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1, 1, SessionManager.getUserId(), posionCode != null ? posionCode : "", 1, "", thirdAdSlot != null ? thirdAdSlot : "");
                LogUtil.d(TAG, "#####======= load ads  ======");
            } else if (isLoadFailed) {
                showFallbackImage();
            }
        }
        return this;
    }

    /**
     * Empties and hides the ad container, then shows the default image with a background drawable
     * while Glide loads the bean's source URL into it. A click hands the bean to
     * SourceClickHandler.handleClick.
     */
    private void showFallbackImage() {
        LogUtil.e(TAG, "loadAdFail"+this);
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(GONE);
        defaultImageView.setVisibility(VISIBLE);
        defaultImageView.setBackground(getResources().getDrawable(R.drawable.banner_adv_bg));
        if (sourceBean != null) {
            Glide.with(activity).load(Uri.parse(sourceBean.getSourceURL())).into(defaultImageView);
            defaultImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceClickHandler.handleClick(activity,sourceBean);
                }
            });
            LogUtil.d(TAG, "show source url");
        }
    }

    /**
     * 渲染并展示
     */
    public void showAd() {
        // Does not call render(), because the load callback already renders. It only records
        // state: isAdRendered, which isRendered() returns, or isRenderPending when no ad exists
        // yet.
        LogUtil.e(TAG, "showAdView"+this);
        if (expressAd != null) {
            isAdRendered = true;
            // 加载完成时已自动渲染,此处不再重复渲染
            LogUtil.d("ads", "------------ on render");
        } else {
            isRenderPending = true;
            LogUtil.d("ads", "------enpty  ------ on render");
        }

    }

    private void loadBannerAd(final String codeId, final String posionCode, final int frameNum) {
        LogUtil.e(TAG, "loadBannerAd"+this);
        // 设置默认宽度
        if (this.bannerWidth <= 0) {
            int screenWidthPx = DensityUtil2.getScreenWidth(this.getContext());
            int screenWidthDp = DensityUtil2.px2dp(this.getContext(), screenWidthPx);
            this.bannerWidth = screenWidthDp;
        }
        bannerContainer.removeAllViews();
        AdSlot adSlot;
        // With mediation type 1, the slot also carries a muted MediationAdSlot with volume 0;
        // otherwise the two slots are identical.
        if (UserSession.adMediationType == 1){
              adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(bannerWidth, 0)
                .setImageAcceptedSize(640, 320)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)     // 静音
                        .setVolume(0)       // 静音音量
                        .build())
                .build();
        }else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(bannerWidth, 0)
                    .setImageAcceptedSize(640, 320)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                     .build();
        }

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "load error : " + i + ", " + s);

                // Marking the ad as loaded on error makes a later bindSource show the fallback
                // instead of requesting again.
                isAdLoaded = true;
                isLoadFailed = true;

                // 移除所有view
                bannerContainer.removeAllViews();
                showFallbackImage();

                if(adListener!=null){
                    adListener.onAdResult(2);
                }

                // 特定错误码时重试,最多2次
                if (((i < -2 && i != -8) || (i < 129 && i > 107) || (i > 600 && i < 613)
                        || i == 40025 || i == 50001 || i == 60007 || i == 98764) && retryCount < 2) {
                    retryCount++;
                    loadBannerAd(codeId, posionCode, frameNum);
                    //上报广告请求次数
                    MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1, 1, SessionManager.getUserId(),  posionCode != null ? posionCode : "", 1, "", codeId != null ? codeId : "");
                }
                //上报广告错误码
                MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1, 3, SessionManager.getUserId(),  posionCode != null ? posionCode : "", 1, i + "", codeId != null ? codeId : "");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogUtil.e(TAG,  "onNativeExpressAdLoad");
                // Success clears the failure flag and the retry count before the list is checked.
                isAdLoaded = true;
                isLoadFailed = false;
                retryCount = 0;
                // An empty or null result leaves the ad marked as loaded but shows neither an ad
                // nor the fallback, and adListener is not called.
                if (list == null || list.size() == 0) {
                    return;
                }
                defaultImageView.setVisibility(GONE);
                bannerContainer.setVisibility(VISIBLE);

                // The previous ad is destroyed before the field is overwritten, so it is not left
                // undestroyed.
                destroyAd();
                expressAd = list.get(0);
                // The interaction listener is attached before render() runs below, so the render
                // callbacks reach it.
                bindExpressAd(expressAd,posionCode,frameNum,codeId);
                renderStartTime = System.currentTimeMillis();
                expressAd.render();
                //上报广告加载成功
                MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1, 2, SessionManager.getUserId(),  posionCode != null ? posionCode : "", 1, "", codeId != null ? codeId : "");
            }
        });
    }

    /**
     * Adds the ad's view to the container and sends the shown report, with the ecpm when the
     * mediation manager has one. The event numbers in the report calls differ by site: 1 request,
     * 2 loaded, 3 error code, 4 view added, 6 clicked.
     */
    private void bindExpressAd(final TTNativeExpressAd ttNativeExpressAd,String posionCode,int frameNum,String codeId) {

        // 设置事件监听
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.d(TAG, "广告被点击");
                //上报广告被点击次数
                MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1, 6, SessionManager.getUserId(), posionCode != null ? posionCode : "", 1, "", codeId != null ? codeId : "");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.d( TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                long end = System.currentTimeMillis();
                LogUtil.i("ttad", "render fail:" + (end - renderStartTime));
                LogUtil.d("ttad", msg + " code:" + code);
                showFallbackImage();
                if(adListener!=null){
                    adListener.onAdResult(2);
                }
                //上报广告错误码
                MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1, 3, SessionManager.getUserId(), posionCode != null ? posionCode : "", 1, code + "", codeId != null ? codeId : "");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                long end = System.currentTimeMillis();
                LogUtil.i("ExpressView", "render suc:" + (end - renderStartTime));
                LogUtil.i("ttad", "渲染成功");
                if(adListener!=null){
                    adListener.onAdResult(1);
                }

            }
        });
        // 获取View
        View expressView = ttNativeExpressAd.getExpressAdView();
        // The shown report is sent when the view is added, before the render callbacks arrive;
        // ecmp stays empty when no mediation manager or ecpm info exists.
        if (expressView != null && bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(expressView);
            String ecmp = "";
            // 获取展示广告的ecpm信息
            MediationBaseManager mediationBaseManager = ttNativeExpressAd.getMediationManager();
            if (mediationBaseManager != null) {
                MediationAdEcpmInfo showEcpm = mediationBaseManager.getShowEcpm();
                if (showEcpm != null) {
                    ecmp = showEcpm.getEcpm();
                    //打印信息用于定位问题
                    logEcpmInfo(showEcpm);
                }
            }
            //上报广告展示
            MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1, 4, SessionManager.getUserId(),  posionCode != null ? posionCode : "", 1, TextUtils.isEmpty(ecmp) ? "" : ecmp, codeId != null ? codeId : "");
        }

        // 如果是下载类型的广告，可以注册下载回调
        if (ttNativeExpressAd.getInteractionType() != 4) {
            return;
        }
        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.i("ttad", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isDownloadStarted) {
                    isDownloadStarted = true;
                    // The toast appears only on the first onDownloadActive call.
                    Toast.makeText(MerchantApp.getInstance(), "开始下载"+appName,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Logs every ecpm field for diagnosis; the only caller passes a non-null value.
     */
    public static void logEcpmInfo(MediationAdEcpmInfo showEcpm) {
        LogUtil.e(TAG, "EcpmInfo: \n" +
                "SdkName: " + showEcpm.getSdkName() + ",\n" +
                "CustomSdkName: " + showEcpm.getCustomSdkName() + ",\n" +
                "SlotId: " + showEcpm.getSlotId() + ",\n" +
                "Ecpm: " + showEcpm.getEcpm() + ",\n" +
                "ReqBiddingType: " + showEcpm.getReqBiddingType() + ",\n" +
                "ErrorMsg: " + showEcpm.getErrorMsg() + ",\n" +
                "RequestId: " + showEcpm.getRequestId() + ",\n" +
                "RitType: " + showEcpm.getRitType() + ",\n" +
                "AbTestId: " + showEcpm.getAbTestId() + ",\n" +
                "ScenarioId: " + showEcpm.getScenarioId() + ",\n" +
                "SegmentId: " + showEcpm.getSegmentId() + ",\n" +
                "Channel: " + showEcpm.getChannel() + ",\n" +
                "SubChannel: " + showEcpm.getSubChannel() + ",\n" +
                "customData: " + showEcpm.getCustomData());
    }

    /**
     * 是否已开始渲染
     */
    public boolean isRendered() {
        // True once showAd ran while an ad object existed, whether or not onRenderSuccess has
        // fired.
        return isAdRendered;
    }


    /**
     * 重置广告
     */
    public void reset() {
        // The bean's isLoad flag is left set, but isAdLoaded is now false, so the next bindSource
        // with the same bean sends a new request.
        this.isAdLoaded = false;
        this.isRenderPending = false;
        this.isLoadFailed = false;
        this.isAdRendered = false;
        this.retryCount = 0;
        destroyAd();
    }

    /**
     * Nulling the field makes a second call do nothing and lets showAd see that no ad exists.
     */
    public void destroyAd() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

}
