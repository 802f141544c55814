/*
 * Loads and renders a channel express banner for one placement and hands the rendered view to the
 * mediation layer. loadAd reads the placement and size, then asks the channel to load. The load
 * callback stores the ad, attaches an interaction listener and starts rendering. Only a successful
 * render sets bannerView and reports load success, preceded by a bid price in bidding mode.
 * isReady requires both the ad and the view, and destroyAd releases both. Bid tokens and bid
 * results go through the shared AdapterProxy helpers.
 */
package com.velrilio.fanwei;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.common.util.NumberUtils;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.Map;

public class BannerAdAdapter extends WMCustomBannerAdapter {

    private static final String TAG = "fanwei.BannerAdAdapter";

    private String placementId;
    /**
     * Set in the load callback and then used by render, bidding result notifications and
     * destroyAd; it is null before a load and after destroy.
     */
    private PtgNativeExpressAd ptgNativeExpressAd;
    /**
     * Set only after a successful render; isReady depends on it.
     */
    private View bannerView;

    @Override
    public Object getChannelObject() {
        return ptgNativeExpressAd;
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Banner tokens are requested as template-rendered ads (self-render false) with ad type 3.
        return AdapterProxy.getBiddingToken(serverExtra, false, 3);
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            placementId = (String) serverExtra.get("placementId");

            // An empty placement fails at once, before any size parsing or channel call.
            if (TextUtils.isEmpty(placementId)) {
                TBError err = TBError.ERROR_ADN_LOAD.copy();
                err.setInternalCode(141);
                err.setMessage(err.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(err.getErrorCode(), err.getExtraErrorCode(), err.getMessage()));
                return;
            }

            float expressWidth = 0.0f;
            float expressHeight = 0.0f;

            if (localExtra != null) {
                try {
                    final Object bannerWidth = localExtra.get("ad_key_width");
                    final Object bannerHeight = localExtra.get("ad_key_height");

                    // The casts need Integer values; any other type throws into the catch below,
                    // which keeps whatever sizes were already parsed. A value of 0 counts as not
                    // configured.
                    if (null != bannerWidth && (int) bannerWidth != 0) {
                        expressWidth = Float.parseFloat(String.valueOf(bannerWidth));
                    }

                    if (null != bannerHeight && (int) bannerHeight != 0) {
                        expressHeight = Float.parseFloat(String.valueOf(bannerHeight));
                    }

                    // 本地未配置宽高时, 使用服务端下发的 "宽x高"
                    if (expressWidth == 0.0f || expressHeight == 0.0f) {
                        // This fallback overwrites both sizes even if one was set locally: local
                        // 300 by 0 with server "320x50" gives 320 by 50. A missing adSize, or one
                        // without "x", throws and is caught, which keeps the local values. The
                        // fallback only runs when localExtra is non-null; when it is null, both
                        // sizes stay 0.
                        String adSize = (String) serverExtra.get("adSize");
                        expressWidth = NumberUtils.parseInt(adSize.substring(0, adSize.indexOf("x")));
                        expressHeight = NumberUtils.parseInt(adSize.substring(adSize.indexOf("x") + 1));
                    }
                } catch (Exception e) {
                    if (LogFactory.getLogger().isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            // Copies are needed because the logging lambda can only capture effectively final
            // locals.
            float finalExpressWidth = expressWidth;
            float finalExpressHeight = expressHeight;
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId + ":" + finalExpressWidth + ":" + finalExpressHeight);
            AdSlot adSlot = new AdSlot.Builder()
                    .setPtgSlotId(placementId)
                    .setExpressViewAcceptedDpSize(expressWidth, expressHeight)
                    .build();


            PtgAdSdk.get().loadBannerExpressAd(context, adSlot, new PtgAdNative.NativeExpressAdListener() {
                @Override
                public void onNativeExpressAdLoad(PtgNativeExpressAd ptgNativeExpressAd) {
                    LogFactory.getLogger().i(TAG, () -> "onNativeExpressAdLoad");
                    // The parameter shadows the field, so the field is assigned through
                    // BannerAdAdapter.this. A null ad reports a load failure and no render starts.
                    if(ptgNativeExpressAd == null) {
                        TBError err = TBError.ERROR_ADN_LOAD.copy();
                        err.setInternalCode(143);
                        err.setMessage(err.getMessage() + ": 加载回调的参数广告对象/列表为空");
                        callLoadFail(new WMAdapterError(err.getErrorCode(), err.getExtraErrorCode(), err.getMessage()));
                        return;
                    }
                    BannerAdAdapter.this.ptgNativeExpressAd = ptgNativeExpressAd;
                    // The listener is attached before render() so that render success or failure
                    // reaches this adapter.
                    ptgNativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogFactory.getLogger().i(TAG, () -> "onAdShow");
                            callBannerAdShow();
                        }

                        @Override
                        public void onAdClicked() {
                            LogFactory.getLogger().i(TAG, () -> "onAdClicked");
                            callBannerAdClick();
                        }

                        @Override
                        public void onAdDismiss() {
                            LogFactory.getLogger().i(TAG, () -> "onAdDismiss");
                            callBannerAdClosed();
                        }

                        @Override
                        public void onRenderFail(AdError adError) {
                            LogFactory.getLogger().i(TAG, () -> "onRenderFail: "
                                    + (adError == null ? "null" : (adError.getErrorCode() + ":" + adError.getMessage())));
                            // Render failure is reported as a load failure, because load success
                            // is only signalled after rendering.
                            callLoadFail(new WMAdapterError(adError.getErrorCode(), adError.getMessage()));
                        }

                        @Override
                        public void onRenderSuccess(View view) {
                            LogFactory.getLogger().i(TAG, () -> "onRenderSuccess");
                            // Takes the view from the stored ad rather than the callback argument.
                            // Any previous parent is cleared entirely so the view can be added to
                            // a new container.
                            bannerView = BannerAdAdapter.this.ptgNativeExpressAd.getExpressAdView();
                            if (bannerView != null) {
                                ViewParent viewParent = bannerView.getParent();
                                if (viewParent instanceof ViewGroup) {
                                    ((ViewGroup) viewParent).removeAllViews();
                                }
                            }
                            PtgNativeExpressAd ad = BannerAdAdapter.this.ptgNativeExpressAd;
                            // In bidding mode (type 1), the channel eCPM is reported as a string
                            // price before callLoadSuccess; an eCPM of 1500, for example, becomes
                            // BidPrice "1500".
                            if (null != ad && getBiddingType() == 1) {
                                final long ecpm = ad.getEcpm();
                                callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
                            }
                            callLoadSuccess();
                        }
                    });
                    ptgNativeExpressAd.render();
                }

                @Override
                public void onError(AdError adError) {
                    LogFactory.getLogger().i(TAG, () -> "onError: "
                            + (adError == null ? "null" : (adError.getErrorCode() + ":" + adError.getMessage())));
                    callLoadFail(new WMAdapterError(adError.getErrorCode(), adError.getMessage()));
                }
            });
        } catch (Throwable e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
            TBError err = TBError.ERROR_ADN_LOAD.copy();
            err.setInternalCode(142);
            err.setMessage(err.getMessage() + ": 调用三方 load 方法异常崩溃: " + e.getMessage());
            callLoadFail(new WMAdapterError(err.getErrorCode(), err.getExtraErrorCode(), err.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        // True only after a successful render and before destroyAd.
        return null != ptgNativeExpressAd && bannerView != null;
    }

    /**
     * 通知渠道竞价结果
     */
    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        // A null ad, whether never loaded or already destroyed, is ignored by the helper.
        AdapterProxy.handleBiddingResult(bidResult, ptgNativeExpressAd);
    }

    @Override
    public void destroyAd() {
        // Parent cleanup runs first. The channel ad is then destroyed and both references cleared,
        // so isReady returns false afterwards.
        super.destroyAd();
        if (null != ptgNativeExpressAd) {
            ptgNativeExpressAd.destroy();
            ptgNativeExpressAd = null;
        }
        if (null != bannerView) {
            bannerView.destroyDrawingCache();
            bannerView = null;
        }
    }
}
