/*
 * A WebViewClient whose request interception depends on the flag fixed at construction. When it is
 * true, RequestInterceptor may answer a resource request using the app tag and key; a null answer
 * falls back to normal WebView loading. Every navigation URL goes to UrlLoadingHandler first. Only
 * URLs starting with "http", which includes "https", then continue to load in the WebView.
 */
package com.fo.compat.core.utils;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvalia.RequestInterceptor;
import com.torvalia.UrlLoadingHandler;

/**
 * RTB广告调起WebView
 */
class RtbWebViewClient extends WebViewClient {

    private final boolean interceptRequests;
    private final String appTag;
    private final String appKey;

    RtbWebViewClient( final String appTag,
                      final String appKey, final boolean interceptRequests) {
        this.interceptRequests = interceptRequests;
        this.appTag = appTag;
        this.appKey = appKey;
    }

    @Override
    public final void onLoadResource(final WebView view, final String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view,
                                                           final WebResourceRequest request) {
        // When interceptRequests is false, RequestInterceptor is never consulted and every request
        // loads normally.
        if (interceptRequests) {
            final WebResourceResponse pixel = RequestInterceptor.intercept(request, appTag, appKey);

            if (pixel != null) {
                return pixel;
            }
            return super.shouldInterceptRequest(view, request);
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView,
                                                 final String url) {
        // Runs for every URL before the scheme check, so the handler also sees http links that the
        // WebView then loads itself.
        UrlLoadingHandler.getInstance().handleUrl(webView, url);
        if (!url.startsWith("https") && !url.startsWith("http")) {
            // non-http(s) schemes are consumed here
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
