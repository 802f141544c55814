/*
 * Forwards playback events from the runtime ad bridge to the owning InterstitialAdSource. Each
 * event is reported through AdReporter with the owner's request info and price fields, then passed
 * to the owner's listener. Show, loaded and close events are dropped entirely, report included,
 * when the owner has no listener. Play errors are always reported and reach the listener only when
 * one is set.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.common.RuntimeAdBridge;

class AdPlayCallback implements RuntimeAdBridge.AdEventListener {

    final InterstitialAdSource owner;

    AdPlayCallback(InterstitialAdSource source) {
        this.owner = source;
    }

    @Override
    public void onAdShowed() {
        if (this.owner.listener != null) {
            AdReporter.reportEvent(
                    "show", this.owner.adRequestInfo,
                    this.owner.getPriceDouble(), this.owner.ratePrice,
                    this.owner.flagD, this.owner.flagE, null
            );
            this.owner.listener.onAdShow(this.owner);
        }
    }

    @Override
    public void onAdLoaded() {
        if (this.owner.listener != null) {
            if (this.owner.adUnit != null) {
                // Exposure is recorded before the click report, and only when an ad unit is
                // attached.
                AdUnitHelper.onExposure(this.owner.adUnit);
            }

            // This event reports "click" with the ad unit attached and then calls onAdClick.
            AdReporter.reportEvent(
                    "click", this.owner.adRequestInfo,
                    this.owner.getPriceDouble(), this.owner.ratePrice,
                    this.owner.flagD, this.owner.flagE, this.owner.adUnit
            );
            this.owner.listener.onAdClick(this.owner);
        }
    }

    @Override
    public void onAdError(final int code, final String message) {
        // The bridge's code and message are not passed on: the report and the listener both get
        // the fixed ERROR_AD_PLAY code and message.
        AdReporter.reportErrorWithCode(
                "play", this.owner.adRequestInfo,
                AdError.ERROR_AD_PLAY.getErrorCode(),
                AdError.ERROR_AD_PLAY.getMessage()
        );

        if (this.owner.listener != null) {
            this.owner.listener.onShowError(AdError.ERROR_AD_PLAY);
        }
    }

    @Override
    public void onAdClosed() {
        if (this.owner.listener != null) {
            AdReporter.reportEvent(
                    "close", this.owner.adRequestInfo,
                    this.owner.getPriceDouble(), this.owner.ratePrice,
                    this.owner.flagD, this.owner.flagE, null
            );
            this.owner.listener.onAdClose();
        }
    }
}
