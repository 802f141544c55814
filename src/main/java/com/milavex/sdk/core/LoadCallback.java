/*
 * Reacts to the result of an AdLoader request: failure clears the loader's loading flag and
 * notifies failure with no AdError, and success only posts SiteChangedTask when the site-changed
 * flag was set.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;

class LoadCallback implements ResponseListener2 {

    final boolean siteChanged;
    final AdLoader owner;

    LoadCallback(AdLoader owner, boolean siteChanged) {
        this.owner = owner;
        this.siteChanged = siteChanged;
    }

    @Override
    public void onErrorResponse(final HttpRequestException ex) {
        this.owner.loading = false;
        this.owner.notifyLoadFailed((AdError) null);
        AdLog.warn(ex.getMessage());
    }

    @Override
    public void onSuccess() {
        if (this.siteChanged) {
            TaskExecutors.INSTANCE.getDefaultExecutor().post(new SiteChangedTask(this));
        }
    }
}
