package com.milavex.sdk.core;

class AdCacheCallback extends TaskExecutor.TaskCallback {
    AdCacheCallback(AdCacheLoader adCacheLoader) {
        this.owner = adCacheLoader;
    }

    /**
     * Signals cache success if a listener is set and the task finished without an exception.
     */
    @Override
    public void callback(Exception exception) {
        if (exception == null && this.owner.cacheListener != null) {
            this.owner.cacheListener.onAdCacheSuccess();
        }
    }

    final AdCacheLoader owner;
}
