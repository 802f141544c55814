/*
 * Wraps a runtime-provided banner implementation as an AdSource for a BannerAdCoordinator. load
 * replaces any previous implementation, reports the request and starts loading with adapter
 * callbacks built around this source; if no implementation is obtained, the failure goes straight
 * to the coordinator. Price, readiness and win or loss notices are read from or forwarded to the
 * current implementation. Each of these calls falls back to a zero, false or no-op result when
 * none is held. destroy releases the implementation and drops the coordinator.
 */
package com.milavex.sdk.core;

import android.view.View;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;

public class BannerSource implements AdSource {
    private RuntimeAdBridge.AdImplWrapper adImpl;
    private boolean winNoticeSent;
    BannerAdCoordinator listener;
    public int priority;
    MilavexAdUnit adUnit;
    public boolean lossReported;
    public boolean isVisible;
    public int ratePrice;
    AdRequestInfo requestInfo;

    public BannerSource() {
    }

    @Override
    public View getView() {
        return null;
    }

    public void sendWinNotice(int price) {
        // winNoticeSent guards both the win and the loss notice. Whichever of the two is sent
        // first is the only one adImpl receives, and load clears the flag for each new implementation.
        if (this.adImpl != null && !this.winNoticeSent) {
            this.winNoticeSent = true;
            this.adImpl.sendWinNotice(price);
            AdLog.debug("other: sendWinNotice: " + price);
        }

    }

    public void sendLossNotice(int lossReason, String winEcpm) {
        if (this.adImpl != null) {
            // Set before the guard, so a loss is recorded even when a win notice already used the
            // single notice slot.
            this.lossReported = true;
            if (!this.winNoticeSent) {
                this.winNoticeSent = true;
                this.adImpl.sendLossNotice(lossReason, winEcpm);
                AdLog.debug("other: sendLossNotice: " + lossReason);
            }
        }

    }

    public void load(AdRequest adRequest, long timeout, BannerAdCoordinator listener) {
        this.listener = listener;
        if (this.adImpl != null) {
            // The previous implementation is destroyed before the replacement is fetched, and the
            // notice flag is reset right after.
            this.adImpl.destroy();
        }

        this.adImpl = RuntimeAdBridge.getAdImpl("banner");
        this.winNoticeSent = false;
        if (this.adImpl != null && adRequest != null) {
            this.requestInfo = new AdRequestInfo(adRequest, 3);
            RuntimeAdBridge.AdRequestParams params = new RuntimeAdBridge.AdRequestParams();
            params.adType = "banner";
            params.adId = adRequest.getOtherCodeId();
            params.extOption = adRequest.getExtOption();
            params.timeOutMs = timeout;
            AdLog.debug("other: request " + params.adType + "----" + params.adId);
            AdLoadCallbackAdapter callback = new AdLoadCallbackAdapter(this);
            AdEventListener adEventListener = new AdEventListener(this);
            // The start time is stamped and the request reported before loadAd, so the bid price
            // logged here is whatever the fresh implementation returns before loading.
            this.requestInfo.loadStartTime = System.currentTimeMillis();
            AdReporter.reportValue("adv_request", this.requestInfo, this.getBidPrice());
            this.adImpl.loadAd(MilaVexSdk.getInstance().getContext(), params, callback, adEventListener);
        } else {
            // Reached when the bridge returns no banner implementation or adRequest is null; in
            // both cases the coordinator gets ERROR_AD_NOT_INIT.
            AdLog.info("MilaVexBannerSource2: no third-party impl, skip load");
            if (this.listener != null) {
                this.listener.onLoadFail(this, AdError.ERROR_AD_NOT_INIT);
            }
        }

    }

    public void setAdUnit(MilavexAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public HashMap getExtras() {
        return new HashMap();
    }

    @Override
    public void onDisplay() {
    }

    public void destroy() {
        if (this.adImpl != null) {
            this.adImpl.destroy();
            this.adImpl = null;
        }

        // With adImpl and listener cleared, later notices, price queries and isReady fall back to
        // their empty results.
        this.listener = null;
    }

    public double getBidPrice() {
        return this.adImpl != null ? this.adImpl.getPriceDouble() : 0.0D;
    }

    @Override
    public int getPrice() {
        return this.adImpl != null ? this.adImpl.getPrice() : 0;
    }

    @Override
    public int getRatePrice() {
        return this.ratePrice;
    }

    @Override
    public String getSourceId() {
        return "milavex2";
    }

    @Override
    public boolean isReady() {
        return this.adImpl != null && this.adImpl.isReady();
    }
}
