/*
 * Adapts an AdListLoader to INativeAdSource under the source id "milavex". loadAd replaces any
 * earlier loader, keeps the listener and turns the loader's callback into onLoadSuccess or
 * onLoadFail. The getters delegate to the current loader and give null, 0 or false while there is
 * none. destroy cancels and drops both the loader and the listener, so callbacks that arrive later
 * report nothing.
 */
package com.milavex.sdk.base.natives;

import com.milavex.sdk.core.AdListLoader;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.NativeAdData;
import com.milavex.sdk.api.NativeAdLoadListener;

import java.util.List;

public class MilaVexNativeSource implements INativeAdSource {
    private INativeAdSourceListener listener;
    private AdListLoader adManager;

    @Override
    public void destroy() {
        if (adManager != null) {
            adManager.cancel();
            adManager.destroy();
            adManager = null;
        }
        listener = null;
    }

    @Override
    public List<NativeAdData> getNativeAdDataList() {
        return adManager != null ? adManager.getNativeAdDataList() : null;
    }

    public AdListLoader getNativeAdManager() { return adManager; }

    @Override
    public int getPrice() {
        return adManager != null ? adManager.getBidPrice() : 0;
    }

    /**
     * The rate price is just the bid price. setRatePrice and setServerRate store nothing, and
     * getServerRate is always false.
     */
    @Override
    public int getRatePrice() {
        return getPrice();
    }

    @Override
    public boolean getServerRate() { return false; }

    @Override
    public String getSourceId() {
        return "milavex";
    }

    @Override
    public boolean isReady() {
        return adManager != null && adManager.isReady();
    }

    @Override
    public void loadAd(AdRequest request, long timeout, INativeAdSourceListener listener) {
        // The callback reads this field rather than a captured parameter, so it reports to
        // whatever listener is current when it fires, or to none after destroy.
        this.listener = listener;
        if (adManager != null) {
            adManager.destroy();
        }
        NativeAdLoadListener nativeAdLoadListener = new NativeAdLoadListener() {
            @Override
            public void onAdError(AdError adError) {
                if (MilaVexNativeSource.this.listener != null) {
                    MilaVexNativeSource.this.listener.onLoadFail(MilaVexNativeSource.this, adError);
                }
            }

            @Override
            public void onAdLoad(List<NativeAdData> list) {
                if (MilaVexNativeSource.this.listener != null) {
                    // Success is reported only when at least one ad came back; no ad is a failure.
                    if (list == null || list.isEmpty()) {
                        MilaVexNativeSource.this.listener.onLoadFail(MilaVexNativeSource.this, AdError.ERROR_NO_AD);
                        return;
                    }
                    MilaVexNativeSource.this.listener.onLoadSuccess(MilaVexNativeSource.this);
                }
            }
        };
        // Loading starts at once, and results arrive only through nativeAdLoadListener above.
        adManager = new AdListLoader(request, nativeAdLoadListener);
        adManager.loadAd();
    }

    @Override
    public void setRatePrice(int standPrice) {

    }

    @Override
    public void setServerRate(boolean asRate) {

    }
}
