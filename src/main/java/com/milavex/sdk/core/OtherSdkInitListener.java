/*
 * Handles the other SDK's init result for a SourceCallback that waits on both this SDK and the
 * milavex source. On success it marks the second init as done and, while the first timeout is
 * pending, starts loading the other source with the owner's request and timeout. On failure it
 * marks the other side as loaded, cancels all timeouts and, if the milavex source already finished
 * loading, settles the result from it.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.common.RuntimeAdBridge;

class OtherSdkInitListener implements RuntimeAdBridge.InitCallback2 {
    final SourceCallback owner;

    OtherSdkInitListener(SourceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int providerId, int errorCode, String errorMsg) {
        AdLog.info("other sdk init fail");
        AdLog.logWithTag("-adgainsdk", "other init fail, providerId=" + providerId + " code=" + errorCode + " msg=" + errorMsg);
        this.owner.otherLoaded = true;
        // A null or already-cancelled first timeout skips everything below, so a late failure only
        // updates otherLoaded.
        if (this.owner.firstTimeoutTask != null && !this.owner.firstTimeoutTask.isCancelled()) {
            this.owner.cancelAllTimeout();
            if (this.owner.milavexLoaded) {
                SourceCallback source;
                if (this.owner.milavexSource.isReady()) {
                    // milavexSource is chosen only when no source has been selected yet; an
                    // existing choice is kept.
                    if (this.owner.selected == null) {
                        source = this.owner;
                        source.selected = source.milavexSource;
                    }
                    this.owner.notifySuccess();
                } else {
                    source = this.owner;
                    // Reports the last recorded error, or ERROR_AD_REQUEST when none was recorded.
                    SourceCallback.notifyLoadFail(source, this.owner.lastError != null ? this.owner.lastError : AdError.ERROR_AD_REQUEST);
                }
            }

        }
    }

    @Override
    public void onSuccess(String msg) {
        MilaVexSdk.getInstance().setInit2(true);
        AdLog.info("other sdk init success");
        if (this.owner.firstTimeoutTask != null && !this.owner.firstTimeoutTask.isCancelled()) {
            this.owner.otherSource.load(this.owner.request, this.owner.timeoutMs, this.owner);
        }
    }
}
