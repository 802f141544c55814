/*
 * Turns runtime ad events for one BannerSource into reports and listener calls. Each callback runs
 * only while the source has a listener: it reports a named event through AdReporter with the
 * source's request info, bid price, rate price, visibility and priority, then notifies that
 * listener.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.common.RuntimeAdBridge;

/**
 * BannerSource 内部使用的 AdEventListener 实现，收口事件并补充上报/分发逻辑。
 */
class AdEventListener implements RuntimeAdBridge.AdEventListener {
    /**
     * The source's fields are read again at every event, so the reported prices and visibility are
     * those current when the event fires.
     */
    final BannerSource ad;

    AdEventListener(BannerSource ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        // With no listener set, nothing is reported either, so events that arrive before a
        // listener exists leave no trace.
        if (this.ad.listener != null) {
            RequestInfo requestInfo = this.ad.requestInfo;
            double bidPrice = this.ad.getBidPrice();
            BannerSource loader = this.ad;
            AdReporter.reportEvent("click", requestInfo, bidPrice, loader.ratePrice,
                    loader.isVisible, loader.priority, loader.adUnit);
            this.ad.listener.onAdClick(this.ad);
        }
    }

    @Override
    public void onAdClosed() {
        if (this.ad.listener != null) {
            RequestInfo requestInfo = this.ad.requestInfo;
            double bidPrice = this.ad.getBidPrice();
            BannerSource loader = this.ad;
            // Only onAdLoaded passes the ad unit to the reporter; the close and show events pass
            // null in that place.
            AdReporter.reportEvent("close", requestInfo, bidPrice, loader.ratePrice,
                    loader.isVisible, loader.priority, null);
            this.ad.listener.onAdClose();
        }
    }

    @Override
    public void onAdShowed() {
        if (this.ad.listener != null) {
            RequestInfo requestInfo = this.ad.requestInfo;
            double bidPrice = this.ad.getBidPrice();
            BannerSource loader = this.ad;
            AdReporter.reportEvent("show", requestInfo, bidPrice, loader.ratePrice,
                    loader.isVisible, loader.priority, null);
            this.ad.listener.onAdShow(this.ad);
        }
    }
}
