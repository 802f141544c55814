/*
 * Splash ad source that hands loading, showing and price notices to a runtime-bridged
 * implementation fetched under the "splash" type. load must come first: it destroys and replaces
 * any earlier delegate, resets the notice flag, records and reports the request, then starts the
 * delegate's load. Without a delegate or a request it reports ERROR_AD_NOT_INIT to the listener
 * instead. Win and loss notices share one flag, so at most one of them reaches the delegate per
 * load. release destroys the delegate and drops the listener, after which the price getters return
 * 0 and isReady returns false.
 */
package com.milavex.sdk.core;

import android.view.ViewGroup;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.models.MilavexAdUnit;

/** 开屏广告源，通过运行时桥接的第三方实现加载。 */
public class MilavexSplashSource implements AdSource {
    /**
     * Set once a win or loss notice has gone to the current delegate; cleared by each load.
     */
    private boolean notified;
    public boolean lossNotified;

    public void release() {
        if (delegate != null) {
            delegate.destroy();
            delegate = null;
        }
        listener = null;
    }

    public void sendWinNotice(int price) {
        if (delegate != null && !notified) {
            notified = true;
            delegate.sendWinNotice(price);
            AdLog.debug("other: sendWinNotice: " + price);
        }
    }

    public void sendLossNotice(int price, String lossReason) {
        if (delegate != null) {
            // Set on every loss call made while a delegate exists, even when the notice is
            // suppressed because a win was already sent.
            lossNotified = true;
            if (!notified) {
                notified = true;
                delegate.sendLossNotice(price, lossReason);
                AdLog.debug("other: sendLossNotice: " + price);
            }
        }
    }

    private RuntimeAdBridge.AdImplWrapper delegate;
    private AdSourceListener listener;
    public boolean closed;
    public int priority;
    public int ratePrice;
    MilavexAdUnit adUnit;
    AdRequestInfo requestRecord;

    @Override
    public void show(ViewGroup container) {
        if (delegate != null) {
            delegate.showAd(container);
        }
    }

    public void load(AdRequest request, long timeOutMs, AdSourceListener listener) {
        this.listener = listener;
        // The earlier delegate is destroyed before it is replaced, so it is not left running
        // alongside the new one.
        if (delegate != null) {
            delegate.destroy();
        }
        delegate = RuntimeAdBridge.getAdImpl("splash");
        notified = false;
        if (delegate == null || request == null) {
            AdLog.warn("MilaVexSplashSource2: no third-party impl, skip load");
            // The listener must be a SplashCoordinator here, because it is cast before onLoadFail
            // is called.
            if (this.listener != null) ((SplashCoordinator) this.listener).onLoadFail(this, AdError.ERROR_AD_NOT_INIT);
            return;
        }

        requestRecord = new AdRequestInfo(request, 1);
        RuntimeAdBridge.AdRequestParams params = new RuntimeAdBridge.AdRequestParams();
        params.adType = "splash";
        params.adId = request.getOtherCodeId();
        params.extOption = request.getExtOption();
        AdLog.debug("other: request " + params.adType + "----" + params.adId);
        if (request.getVideoMute() != null) params.videoMute = request.getVideoMute();
        params.timeOutMs = timeOutMs;
        SplashLoadCallback2 loadCb = new SplashLoadCallback2(this);
        AdInteractionListener interactionCb = new AdInteractionListener(this);

        requestRecord.loadStartTime = System.currentTimeMillis();
        // The price comes from the new delegate, read before loadAd has started.
        AdReporter.reportValue("adv_request", requestRecord, getBidPrice());
        delegate.loadAd(com.milavex.sdk.MilaVexSdk.getInstance().getContext(), params, loadCb, interactionCb);
    }

    public void setAdUnit(MilavexAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public double getBidPrice() {
        return delegate != null ? delegate.getPriceDouble() : 0;
    }

    @Override
    public int getPrice() {
        return delegate != null ? delegate.getPrice() : 0;
    }

    @Override
    public int getRatePrice() {
        return ratePrice;
    }

    @Override
    public String getSourceId() {
        return "milavex2";
    }

    @Override
    public boolean isReady() {
        return delegate != null && delegate.isReady();
    }
}
