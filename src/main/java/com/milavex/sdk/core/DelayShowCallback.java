/*
 * Task callback that, while the owner's rewardView is still alive, records a "delay_s" event and
 * reports the interstitial show; the passed exception is never read.
 */
package com.milavex.sdk.core;

class DelayShowCallback extends TaskExecutor.TaskCallback {
    DelayShowCallback(InterstitialAd owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void callback(Exception e) {
        if (Lifecycle.isAlive(this.owner.rewardView)) {
            Logger2.debug("delayShow inter alive");
            // A null ad unit counts as not routing the show to the media callback; when
            // showToMediaCallBack is set, nothing is reported.
            if (this.owner.adUnit == null ||
                    !this.owner.adUnit.showToMediaCallBack) {
                if (this.owner.getSessionManager() != null) {
                    ((AdManager) this.owner.getSessionManager()).reportEvent(this.owner.adUnit, "delay_s", this.owner.buildTrackingParams());
                }
                InterstitialAd.reportShow(this.owner);
                return;
            }
            return;
        }
        Logger2.debug("delayShow inter dead");
    }

    final InterstitialAd owner;
}
