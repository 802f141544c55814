/*
 * Web chrome client for an AdContainer that logs page console errors and shows short page titles
 * in the container's title view.
 */
package com.milavex.sdk.core;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final AdContainer container;

    WebViewChromeClient(AdContainer container) {
        this.container = container;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        ConsoleMessage.MessageLevel level = cm.messageLevel();
        // Only ERROR messages are logged, and every level returns false, ERROR included through
        // fall-through.
        switch (level) {
            case ERROR:
                AdLog.error("onConsoleMessage " + cm.message());
            default:
                return false;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Only short, non-URL titles are shown in the title bar.
        if (title != null && !title.isEmpty() && !title.startsWith("http") && title.length() <= 10) {
            if (container.titleView != null) {
                container.titleView.setVisibility(View.VISIBLE);
                container.titleView.setText(title);
            }
        } else if (container.titleView != null) {
            container.titleView.setVisibility(View.GONE);
            return;
        }

    }
}
