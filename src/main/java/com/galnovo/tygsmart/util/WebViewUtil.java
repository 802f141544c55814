/*
 * Gives the WebViews one shared set of settings. configure, setup and setupWebView all just call
 * initSettings. destroy detaches a view and frees it.
 */
package com.galnovo.tygsmart.util;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings the older web screens share: scripts, storage, pages fitted to the screen. */
public class WebViewUtil {

    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Compatibility mode lets an https page load some http content instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public static void configure(WebView webView) {
        initSettings(webView);
    }

    public static void setup(WebView webView) {
        initSettings(webView);
    }

    public static void setupWebView(WebView webView) {
        initSettings(webView);
    }

    /** Takes the view out of its parent and frees it. */
    public static void destroy(WebView webView) {
        // A null view is ignored.
        if (webView == null) return;
        // The view is removed from its parent before destroy(), so the layout no longer holds a
        // view that is being destroyed.
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.stopLoading();
        // The view must not be used again after this call.
        webView.destroy();
    }
}
