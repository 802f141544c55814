/*
 * Cancellable task callback: when it fires and has not been cancelled, it reports a full timeout
 * to the owning interstitial coordinator through the static onAllTimeout.
 */
package com.milavex.sdk.core;

class AbortCallback extends TaskRunner.TaskCallback {
    final InterstitialAdCoordinator owner;

    AbortCallback(InterstitialAdCoordinator owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Exception e) {
        if (!this.isCancelled()) {
            InterstitialAdCoordinator.onAllTimeout(this.owner);
        }
    }
}
