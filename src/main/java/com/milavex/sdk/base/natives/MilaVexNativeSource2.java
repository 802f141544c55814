/*
 * Adapts an ad implementation fetched from RuntimeAdBridge under the key "native" to
 * INativeAdSource, with the source id "milavex2". loadAd builds AdRequestParams from the request,
 * records a RequestInfo with its start time, reports an "adv_request" value and starts the load.
 * The callback maps failure codes through AdReporter and treats a success with no usable ads as
 * ERROR_NO_AD. Raw items are wrapped as NativeAdDataBridge when first asked for and cached in
 * adDataList until the next load or destroy. Win and loss notices share one flag, so at most one
 * of them reaches the implementation per instance.
 */
package com.milavex.sdk.base.natives;

import android.content.Context;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.core.AdLog;
import com.milavex.sdk.core.AdReporter;
import com.milavex.sdk.core.RequestInfo;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.NativeAdData;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.common.RuntimeAdBridge.AdImplWrapper;
import com.milavex.sdk.base.common.RuntimeAdBridge.AdLoadCallback;
import com.milavex.sdk.base.common.RuntimeAdBridge.AdRequestParams;
import com.milavex.sdk.base.common.RuntimeAdBridge.NativeAdWrapper;

import java.util.ArrayList;
import java.util.List;

public class MilaVexNativeSource2 implements INativeAdSource {
    private INativeAdSourceListener listener;
    private AdImplWrapper adSource;
    /**
     * Cache of wrapped ads; null means the cache is not built yet or nothing usable came back.
     * loadAd and destroy both clear it.
     */
    private List adDataList;
    /**
     * Attached to every wrapped ad; it is set only when a load actually starts.
     */
    private RequestInfo loadRequest;
    /**
     * Set by the first win or loss notice and never cleared, not even by loadAd.
     */
    private boolean noticeSent;

    public int outPrice;
    /**
     * Set by sendLossNotice whenever an implementation exists, even when the notice itself is not
     * sent again.
     */
    public boolean hasLoss;
    public boolean serverRate;
    public int ratePrice;

    @Override
    public void destroy() {
        if (adSource != null) {
            adSource.destroy();
            adSource = null;
        }
        adDataList = null;
        listener = null;
    }

    @Override
    public List<NativeAdData> getNativeAdDataList() {
        // Once built, the cached list is returned, so later calls do not wrap the items again.
        if (adDataList != null) {
            return adDataList;
        }
        if (adSource != null) {
            List list = adSource.getNativeAdDataList();
            if (list != null && !list.isEmpty()) {
                ArrayList ret = new ArrayList(list.size());
                for (Object obj : list) {
                    // Items that are not NativeAdWrapper are dropped; for example, three raw items
                    // containing one wrapper give a one-element list. If none remain, null is
                    // returned and nothing is cached, so the next call tries again.
                    if (obj instanceof NativeAdWrapper) {
                        NativeAdWrapper ow = (NativeAdWrapper) obj;
                        NativeAdDataBridge nd = new NativeAdDataBridge(ow);
                        nd.setLoadAdRequest(loadRequest);
                        ret.add(nd);
                    }
                }
                if (!ret.isEmpty()) {
                    adDataList = ret;
                    return ret;
                }
            }
        }
        return null;
    }

    @Override
    public int getPrice() {
        return adSource != null ? adSource.getPrice() : 0;
    }

    @Override
    public double getPriceDouble() {
        return adSource != null ? adSource.getPriceDouble() : 0;
    }

    @Override
    public int getRatePrice() { return ratePrice; }

    @Override
    public boolean getServerRate() { return serverRate; }

    @Override
    public String getSourceId() {
        return "milavex2";
    }

    @Override
    public boolean isReady() {
        // Needs at least one wrapped ad and a ready implementation; calling it may build the cache
        // as a side effect.
        List list = getNativeAdDataList();
        return list != null && !list.isEmpty() && adSource != null && adSource.isReady();
    }

    @Override
    public void loadAd(AdRequest request, long timeout, INativeAdSourceListener listener) {
        this.listener = listener;
        // Cleared first so that ads from an earlier load are not returned for this one.
        adDataList = null;

        if (adSource != null) {
            adSource.destroy();
        }

        // A fresh implementation is fetched for each load; a null result or a null request leads
        // to ERROR_AD_NOT_INIT instead of a load.
        adSource = RuntimeAdBridge.getAdImpl("native");
        if (adSource != null && request != null) {
            loadRequest = new RequestInfo(request, 4);

            AdRequestParams rp = new AdRequestParams();
            rp.adType = "native";
            rp.adId = request.getOtherCodeId();
            rp.extOption = request.getExtOption();
            rp.timeOutMs = timeout;

            AdLog.d("other: request " + rp.adType + "----" + rp.adId);

            final AdLoadCallback cb = new AdLoadCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    if (MilaVexNativeSource2.this.listener != null) {
                        // The implementation's numeric code is turned into an AdError by
                        // AdReporter before it reaches the listener.
                        AdError error = AdReporter.errorFromCode(code);
                        MilaVexNativeSource2.this.listener.onLoadFail(MilaVexNativeSource2.this, error);
                    }
                }
                @Override
                public void onSuccess() {
                    if (MilaVexNativeSource2.this.listener != null) {
                        // A success callback becomes onLoadSuccess only if wrapping produced at
                        // least one ad; otherwise it is reported as ERROR_NO_AD.
                        List list = getNativeAdDataList();
                        if (list != null && !list.isEmpty()) {
                            MilaVexNativeSource2.this.listener.onLoadSuccess(MilaVexNativeSource2.this);
                        } else {
                            AdError error = AdError.ERROR_NO_AD;
                            MilaVexNativeSource2.this.listener.onLoadFail(MilaVexNativeSource2.this, error);
                        }
                    }
                }
            };

            // The start time is set before reporting, so the record passed to reportValue already
            // holds it; the reported value is the implementation's current double price.
            loadRequest.loadStartTs = System.currentTimeMillis();
            AdReporter.reportValue("adv_request", loadRequest, adSource.getPriceDouble());

            Context context = MilaVexSdk.getInstance().getContext();
            adSource.loadAd(context, rp, cb, null);
        } else {
            AdLog.w("MilaVexNativeSource2: no other impl for native, skip load");
            if (this.listener != null) {
                this.listener.onLoadFail(this, AdError.ERROR_AD_NOT_INIT);
            }
        }
    }

    /**
     * Stored only so that getRatePrice can return it.
     */
    @Override
    public void setRatePrice(int price) { this.ratePrice = price; }

    @Override
    public void setServerRate(boolean asRate) { this.serverRate = asRate; }

    /**
     * Does nothing without an implementation. Otherwise it sets hasLoss and sends the notice only
     * if no win or loss notice went out before; for example, a win followed by a loss sends only
     * the win.
     */
    public void sendLossNotice(int lossPrice, String winTurnId) {
        if (adSource != null) {
            hasLoss = true;
            if (!noticeSent) {
                noticeSent = true;
                adSource.sendLossNotice(lossPrice, winTurnId);
                AdLog.d("other: sendLossNotice: " + lossPrice);
            }
        }
    }

    /**
     * Sends nothing if any notice already went out or no implementation exists, and it leaves
     * hasLoss unchanged.
     */
    public void sendWinNotice(int turnPrice) {
        if (adSource != null && !noticeSent) {
            noticeSent = true;
            adSource.sendWinNotice(turnPrice);
            AdLog.d("other: sendWinNotice: " + turnPrice);
        }
    }
}
