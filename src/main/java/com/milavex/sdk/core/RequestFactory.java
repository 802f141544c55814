/*
 * Validates preconditions for an ad load and, if they pass, queues an AdsRequest on the shared
 * request queue. Each failed check reports through onLoadFailed and returns, so the callback
 * receives either a failure or a queued request but not both.
 */
package com.milavex.sdk.core;

import android.text.TextUtils;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.manager.AdSdkConfig;

import java.net.URL;

public abstract class RequestFactory {

    public static void loadAd(RequestInfo adInfo, AdLoadCallback adRequestCallback) {
        // The queue is checked before any configuration is read, so a missing queue is reported as
        // a network error.
        if (NetworkHolder.getRequestQueue() == null) {
            adRequestCallback.onLoadFailed(AdError.ERROR_AD_NETWORK.getErrorCode(), "request queue exception", null, adInfo);
            return;
        }
        try {
            String addUrl = AdSdkConfig.getInstance().getAdUrl();
            // An empty configured URL is reported as a bad request rather than a network error.
            if (TextUtils.isEmpty(addUrl)) {
                AdError adError = AdError.ERROR_AD_BAD_REQUEST;
                adRequestCallback.onLoadFailed(adError.getErrorCode(), adError.getMessage(), null, adInfo);
                return;
            }
            // throws if the URL is malformed
            new URL(addUrl).getHost();
            // Connectivity is checked only after the URL has parsed.
            if (!NetworkStatus.isNetworkAvailable()) {
                adRequestCallback.onLoadFailed(AdError.ERROR_AD_NETWORK.getErrorCode(), "no network exception", null, adInfo);
                return;
            }

            AdsRequest adRequest = new AdsRequest(addUrl, adInfo, adRequestCallback);
            NetworkHolder.getRequestQueue().add(adRequest);

        } catch (Throwable e) {
            AdLog.e("RequestFactory loadAd error: ", e);
            // Any throwable, including a malformed URL, is reported with the network error code
            // and the exception's own message.
            adRequestCallback.onLoadFailed(AdError.ERROR_AD_NETWORK.getErrorCode(), e.getMessage(), null, adInfo);
        }
    }


}
