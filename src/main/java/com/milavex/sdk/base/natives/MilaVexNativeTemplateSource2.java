/*
 * Adapts the runtime-supplied "native_template" ad implementation into an INativeAdSource. loadAd
 * fetches that implementation from RuntimeAdBridge, fills request parameters from the AdRequest
 * and the screen width, reports the request, and starts the load with a callback that forwards the
 * outcome to the listener. Loaded ads are rewrapped as NativeAdDataBridge objects, tagged with the
 * request record, on every read. Price getters delegate to the current loader and return 0 without
 * one. Win and loss notices share one flag, so only the first of them reaches the loader.
 */
package com.milavex.sdk.base.natives;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.NativeAdData;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.manager.AdLifecycleManager;
import com.milavex.sdk.core.AdLog;
import com.milavex.sdk.core.AdReporter;
import com.milavex.sdk.core.ContextHolder;
import com.milavex.sdk.core.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Native template source that loads through the runtime-provided "native_template" implementation
 * of RuntimeAdBridge and exposes the results as milavex native ad data.
 */
public class MilaVexNativeTemplateSource2 implements INativeAdSource {
    /**
     * Replaced on each loadAd and nulled by destroy; every method that uses it checks for null
     * first.
     */
    private RuntimeAdBridge.AdImplWrapper loader;
    private INativeAdSourceListener listener;

    private RequestInfo requestRecord;
    private AdRequest adRequest;

    public int outPrice;
    /**
     * Set by any loss notice that arrives while a loader exists, even when the notice itself is
     * suppressed.
     */
    public boolean hasLoss;
    /**
     * Set by the first win or loss notice forwarded to a loader and never cleared, so any later
     * notice from this instance is dropped.
     */
    private boolean noticeSent;
    public boolean serverRate;
    public int ratePrice;

    public MilaVexNativeTemplateSource2() {
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        // Clearing the listener makes any late load callback a no-op, since both callback paths
        // check it for null.
        listener = null;
    }

    @Override
    public double getPriceDouble() {
        if (loader != null) {
            return loader.getPriceDouble();
        }
        return 0;
    }

    @Override
    public List<NativeAdData> getNativeAdDataList() {
        if (loader != null) {
            List<RuntimeAdBridge.NativeAdWrapper> list = loader.getNativeAdDataList();
            if (list != null && !list.isEmpty()) {
                List<NativeAdData> dataList = new ArrayList<>(list.size());
                for (RuntimeAdBridge.NativeAdWrapper natives : list) {
                    if (natives != null) {
                        NativeAdDataBridge nativeAdData = new NativeAdDataBridge(natives);
                        nativeAdData.setLoadAdRequest(requestRecord);
                        dataList.add(nativeAdData);
                    }
                }
                if (!dataList.isEmpty()) {
                    return dataList;
                }
            }
        }

        return null;
    }

    @Override
    public String getSourceId() {
        return "milavex2_template";
    }

    @Override
    public int getPrice() {
        if (loader != null) {
            return loader.getPrice();
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        List<NativeAdData> dataList = getNativeAdDataList();
        // Requires both usable wrapped ads and the loader's own readiness.
        return dataList != null && !dataList.isEmpty() && loader != null && loader.isReady();
    }

    @Override
    public void setServerRate(boolean isServer) {
        serverRate = isServer;
    }

    @Override
    public void loadAd(AdRequest request, long timeOutMs, INativeAdSourceListener listener) {
        this.listener = listener;
        this.adRequest = request;

        // The previous loader is destroyed before the lookup; if the lookup returns null, the
        // field ends up null rather than keeping the old one.
        if (loader != null) {
            loader.destroy();
        }
        loader = RuntimeAdBridge.getAdImpl("native_template");
        // A null request also takes this path and reports ERROR_AD_NOT_INIT; requestRecord is then
        // left from any earlier load.
        if (loader == null || request == null) {
            // other tag 未接入，直接回调加载失败
            AdLog.w("MilaVexNativeTemplateSource2: no other impl for native_template, skip load");
            if (this.listener != null) {
                this.listener.onLoadFail(this, AdError.ERROR_AD_NOT_INIT);
            }
            return;
        }

        requestRecord = new RequestInfo(request, 6);

        RuntimeAdBridge.AdRequestParams params = new RuntimeAdBridge.AdRequestParams();
        params.adType = "native_template";
        params.adId = request.getOtherCodeId();
        params.extOption = request.getExtOption();
        params.timeOutMs = timeOutMs;
        AdLog.d("other: request " + params.adType + "----" + params.adId);

        // Width is in pixels from the shared display metrics.
        DisplayMetrics metrics = ContextHolder.getInstance().getDisplayMetrics();
        params.width = metrics.widthPixels;

        RuntimeAdBridge.AdLoadCallback requestListener = new RuntimeAdBridge.AdLoadCallback() {

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (MilaVexNativeTemplateSource2.this.listener != null) {
                    AdError error = AdReporter.errorFromCode(errCode);
                    MilaVexNativeTemplateSource2.this.listener.onLoadFail(MilaVexNativeTemplateSource2.this, error);
                }
            }

            @Override
            public void onSuccess() {
                if (MilaVexNativeTemplateSource2.this.listener != null) {
                    // Success is re-checked through the wrapped list, so a loader that reports
                    // success without any non-null ad is reported as ERROR_NO_AD.
                    List<NativeAdData> adList = getNativeAdDataList();
                    if (adList != null && !adList.isEmpty()) {
                        MilaVexNativeTemplateSource2.this.listener.onLoadSuccess(MilaVexNativeTemplateSource2.this);
                    } else {
                        AdError error = AdError.ERROR_NO_AD;
                        MilaVexNativeTemplateSource2.this.listener.onLoadFail(MilaVexNativeTemplateSource2.this, error);
                    }
                }
            }
        };

        Activity activity = AdLifecycleManager.getTopActivity();
        // Falls back to the SDK context when the top activity is missing or not alive.
        Context context = !AdLifecycleManager.isAlive(activity) ? MilaVexSdk.getInstance().getContext()
                : activity;

        // upload report
        requestRecord.loadStartTime = System.currentTimeMillis();
        AdReporter.reportValue("adv_request", requestRecord, loader.getPriceDouble());

        // The final null argument is passed as is to the loader's loadAd.
        loader.loadAd(context, params, requestListener, null);
    }

    @Override
    public void setRatePrice(int price) {
        this.ratePrice = price;
    }

    @Override
    public int getRatePrice() {
        return ratePrice;
    }

    @Override
    public boolean getServerRate() {
        return serverRate;
    }

    public void sendLossNotice(int winPrice, String dspId) {
        // Without a loader nothing is recorded, not even hasLoss.
        if (loader != null) {
            hasLoss = true;
            if (!noticeSent) {
                noticeSent = true;
                loader.sendLossNotice(winPrice, dspId);
                AdLog.d("other: sendLossNotice: " + winPrice);
            }
        }
    }

    public void sendWinNotice(int price) {
        // A win notice is suppressed if any earlier win or loss notice was already sent.
        if (loader != null && !noticeSent) {
            noticeSent = true;
            loader.sendWinNotice(price);
            AdLog.d("other: sendWinNotice: " + price);
        }
    }
}
