/*
 * Finishes an AdListLoader run: caches any loaded ads, passes the loaded list (even null or empty)
 * to the listener, then calls onLoadFinished.
 */
package com.milavex.sdk.core;

class AdListLoadCallback extends TaskExecutor.TaskCallback {
    final AdListLoader owner;

    AdListLoadCallback(AdListLoader owner) { this.owner = owner; }

    @Override
    public void callback(Exception e) {
        if (owner.loadedAds != null && !owner.loadedAds.isEmpty()) {
            owner.cachedAds.addAll(owner.loadedAds);
        }
        if (owner.listener != null) {
            owner.listener.onAdLoad(owner.loadedAds);
        }
        AdListLoader.onLoadFinished(owner);
    }

}
