/*
 * Bridges ad events from the runtime bridge to reporting and to the splash coordinator, for one
 * MilavexSplashSource. Each callback snapshots the source's request record, bid price, rate price,
 * closed flag and priority. It passes them to AdReporter with an event name, then forwards the
 * event to the source's listener cast to SplashAdCoordinator. Every callback except onAdError does
 * nothing when the source has no listener. onAdError reports regardless and forwards only when a
 * listener exists.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.common.RuntimeAdBridge;

import java.util.Map;

/**
 * 广告交互事件监听器
 */
class AdInteractionListener implements RuntimeAdBridge.AdEventListener {
    /**
     * The source's fields are read at each event rather than copied at construction, so later
     * changes to its price or priority show up in the reports.
     */
    final MilavexSplashSource adSplashSource;

    AdInteractionListener(MilavexSplashSource adSplashSource) {
        this.adSplashSource = adSplashSource;
    }

    @Override // com.milavex.sdk.base.common.RuntimeAdBridge.AdEventListener
    public void onAdLoaded() {
        if (this.adSplashSource.listener != null) {
            AdRequestInfo adRequestInfo = this.adSplashSource.requestRecord;
            double price = this.adSplashSource.getBidPrice();
            double ratePrice = this.adSplashSource.ratePrice;
            boolean closed = this.adSplashSource.closed;
            int priority = this.adSplashSource.priority;
            // The ad unit is passed to the report here, whereas the close and show reports pass
            // null.
            AdReporter.reportEvent("click", adRequestInfo, price, ratePrice, closed, priority, this.adSplashSource.adUnit);
            ((SplashAdCoordinator) this.adSplashSource.listener).onAdClick(this.adSplashSource);
        }
    }

    @Override // com.milavex.sdk.base.common.RuntimeAdBridge.AdEventListener
    public void onAdClosed() {
        if (this.adSplashSource.listener != null) {
            AdRequestInfo adRequestInfo = this.adSplashSource.requestRecord;
            double price = this.adSplashSource.getBidPrice();
            double ratePrice = this.adSplashSource.ratePrice;
            boolean closed = this.adSplashSource.closed;
            int priority = this.adSplashSource.priority;
            AdReporter.reportEvent("close", adRequestInfo, price, ratePrice, closed, priority, null);
            ((SplashAdCoordinator) this.adSplashSource.listener).onAdClose(this.adSplashSource, false);
        }
    }

    @Override // com.milavex.sdk.base.common.RuntimeAdBridge.AdEventListener
    public void onAdShowed() {
        if (this.adSplashSource.listener != null) {
            if (this.adSplashSource.adUnit != null) {
                // Exposure is recorded on the ad unit before the show event is reported, and
                // skipped when the source has no unit.
                AdUnitHelper.onExposure(this.adSplashSource.adUnit);
            }
            AdRequestInfo adRequestInfo = this.adSplashSource.requestRecord;
            double price = this.adSplashSource.getBidPrice();
            double ratePrice = this.adSplashSource.ratePrice;
            boolean closed = this.adSplashSource.closed;
            int priority = this.adSplashSource.priority;
            AdReporter.reportEvent("show", adRequestInfo, price, ratePrice, closed, priority, null);
            ((SplashAdCoordinator) this.adSplashSource.listener).onAdExposed(this.adSplashSource);
        }
    }

    @Override // com.milavex.sdk.base.common.RuntimeAdBridge.AdEventListener
    public void onRewardEarned(Map extras) {
        if (this.adSplashSource.listener != null) {
            AdRequestInfo adRequestInfo = this.adSplashSource.requestRecord;
            double price = this.adSplashSource.getBidPrice();
            double ratePrice = this.adSplashSource.ratePrice;
            boolean closed = this.adSplashSource.closed;
            int priority = this.adSplashSource.priority;
            // Reward extras reach the report through reportEventWithExtras, together with the ad
            // unit.
            AdReporter.reportEventWithExtras("click", adRequestInfo, price, ratePrice, closed, priority, this.adSplashSource.adUnit, extras);
            ((SplashAdCoordinator) this.adSplashSource.listener).onAdClick(this.adSplashSource);
        }
    }

    @Override // com.milavex.sdk.base.common.RuntimeAdBridge.AdEventListener
    public void onAdError(int code, String message) {
        AdRequestInfo adRequestInfo = this.adSplashSource.requestRecord;
        // The provider's code and message are not used; the error reported and forwarded is always
        // ERROR_AD_PLAY.
        AdError adError = AdError.ERROR_AD_PLAY;
        AdReporter.reportErrorWithCode("play", adRequestInfo, adError.getErrorCode(), adError.getMessage());
        if (this.adSplashSource.listener != null) {
            ((SplashAdCoordinator) this.adSplashSource.listener).onAdError(this.adSplashSource, adError);
        }
    }
}
