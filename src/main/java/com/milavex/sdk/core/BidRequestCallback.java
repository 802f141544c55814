/*
 * Completes a banner load once the bid request returns, choosing which ad the BannerAdCoordinator
 * will show. Both outcomes clear bidSent and stop if the coordinator has already fired its load
 * result. A usable bid response selects the best candidate and sends win notices. A failed request
 * or an empty selection falls back to pickLocal, and when that chooses nothing, failIfNoneReady
 * handles the failure.
 */
package com.milavex.sdk.core;

/**
 * 竞价回调
 */
class BidRequestCallback implements BidRequestHelper.BidCallback {
    final BannerAdCoordinator coordinator;

    BidRequestCallback(BannerAdCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override // com.milavex.sdk.core.BidRequestHelper.BidCallback
    public void onError(HttpRequestException error) {
        AdLog.info("bid request onError");
        this.coordinator.bidSent = false;
        AdLog.debugTag("BannerAdCoordinator", "bid request failed, fallback to local selection: " + error);
        // loadFired means a result was already delivered, so a late response must not pick or
        // notify again.
        if (this.coordinator.loadFired) {
            return;
        }
        this.coordinator.selected = this.coordinator.pickLocal();
        if (this.coordinator.selected != null) {
            if (this.coordinator.milavexLoaded) {
                // The first timeout is cancelled only after milavex has loaded.
                this.coordinator.cancelFirstTimeout();
            }
            this.coordinator.notifySuccess();
            return;
        }
        this.coordinator.failIfNoneReady();
    }

    @Override // com.milavex.sdk.core.BidRequestHelper.BidCallback
    public void onSuccess(BidResponse2 response) {
        AdLog.info("bid request onSuccess");
        this.coordinator.bidSent = false;
        if (this.coordinator.loadFired) {
            return;
        }
        // A finished other source also ends handling here, before anything is selected from the
        // response.
        if (this.coordinator.otherSource.finished) {
            return;
        }
        this.coordinator.selected = BannerAdCoordinator.selectBest(this.coordinator, response);
        if (this.coordinator.selected != null) {
            if (this.coordinator.milavexLoaded) {
                this.coordinator.cancelFirstTimeout();
            }
            // A winning BannerSource is notified with the milavex price if milavex is ready, else 0.
            // Otherwise the other source is notified with its own price.
            if (this.coordinator.selected instanceof BannerSource) {
                if (this.coordinator.milavexSource.isReady()) {
                    ((BannerSource) this.coordinator.selected).sendWinNotice(this.coordinator.milavexSource.getPrice());
                } else {
                    ((BannerSource) this.coordinator.selected).sendWinNotice(0);
                }
            } else if (this.coordinator.otherSource.isReady()) {
                this.coordinator.otherSource.notifyBidResult(PriceUtil.toBidPrice(this.coordinator.otherSource.getPrice()), "");
            }
            this.coordinator.notifySuccess();
            return;
        }
        // The response produced no winner, so this takes the same local fallback as onError.
        this.coordinator.selected = this.coordinator.pickLocal();
        if (this.coordinator.selected != null) {
            if (this.coordinator.milavexLoaded) {
                this.coordinator.cancelFirstTimeout();
            }
            this.coordinator.notifySuccess();
            return;
        }
        this.coordinator.failIfNoneReady();
    }
}
