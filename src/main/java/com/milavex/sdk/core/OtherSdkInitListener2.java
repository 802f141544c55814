/*
 * Continues a splash load after the other ad SDK finishes initialising. A failure, or a hidden
 * hot-splash request, marks that SDK as done. If the milavex result is already in, the load is
 * then settled with the milavex ad or an error. A normal success starts the gdt source's own ad
 * load with the shared request and the overall timeout, with the loader itself receiving the
 * result.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.common.RuntimeAdBridge;

/**
 * 其他SDK初始化完成的回调
 */
class OtherSdkInitListener2 implements RuntimeAdBridge.InitCallback2 {
    final SplashAdCoordinator adLoader;
    final boolean hiddenHotSplash;

    OtherSdkInitListener2(SplashAdCoordinator adLoader, boolean hiddenHotSplash) {
        this.adLoader = adLoader;
        this.hiddenHotSplash = hiddenHotSplash;
    }

    @Override // com.milavex.sdk.base.common.RuntimeAdBridge.InitCallback2
    public void onFail(int typeId, int errorCode, String message) {
        AdLog.info("other sdk init fail");
        AdLog.debugTag("-adgainsdk", "other init fail, providerId=" + typeId + " code=" + errorCode + " msg=" + message);
        // gdtLoaded is set before the timeout check, so the flag is recorded even when nothing
        // else happens.
        this.adLoader.gdtLoaded = true;
        // With no live timeout task there is nothing left to settle, so the callback stops here.
        if (this.adLoader.timeoutTask == null || this.adLoader.timeoutTask.isCancelled()) {
            return;
        }
        this.adLoader.cancelTimeouts();
        // If the milavex result is already in, the outcome is decided here: its ad if present, else
        // lastError or ERROR_AD_REQUEST. Otherwise the milavex callback decides.
        if (this.adLoader.milavexLoaded) {
            if (this.adLoader.milavexSource.getAd() != null) {
                // A source that was already chosen is kept; milavex is used only when none was
                // set.
                if (this.adLoader.currentSource == null) {
                    this.adLoader.currentSource = this.adLoader.milavexSource;
                }
                this.adLoader.fireLoadSuccess();
                return;
            }
            this.adLoader.fireLoadFail(this.adLoader.lastError != null ? this.adLoader.lastError : AdError.ERROR_AD_REQUEST);
        }
    }

    @Override // com.milavex.sdk.base.common.RuntimeAdBridge.InitCallback2
    public void onSuccess(String typeId) {
        MilaVexSdk.getInstance().setInit2(true);
        AdLog.info("other sdk init success");
        // Hidden hot-splash requests never load from the gdt source. They settle the same way as
        // onFail, but without checking the timeout task first.
        if (this.hiddenHotSplash) {
            AdLog.info("hidden hot splash request, skip other sdk after init");
            this.adLoader.gdtLoaded = true;
            this.adLoader.cancelTimeouts();
            if (this.adLoader.milavexLoaded) {
                if (this.adLoader.milavexSource.getAd() != null) {
                    if (this.adLoader.currentSource == null) {
                        this.adLoader.currentSource = this.adLoader.milavexSource;
                    }
                    this.adLoader.fireLoadSuccess();
                    return;
                }
                this.adLoader.fireLoadFail(this.adLoader.lastError != null ? this.adLoader.lastError : AdError.ERROR_AD_REQUEST);
                return;
            }
            return;
        }
        if (this.adLoader.timeoutTask == null || this.adLoader.timeoutTask.isCancelled()) {
            return;
        }
        this.adLoader.gdtSource.load(this.adLoader.request, this.adLoader.allTimeoutMs, this.adLoader);
    }
}
