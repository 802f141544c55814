package com.galnovo.tygsmart.ui.cash;

/** The screen a cash web page runs in: it loads a link, or runs a script in the page. */
public interface CashWebCallback {

    default void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            evaluateScript(url.substring("javascript:".length()));
        }
    }

    default void evaluateScript(String script) {
        loadUrl("javascript:" + script);
    }
}
