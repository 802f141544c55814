package com.galnovo.tygsmart.ui.cash;

import android.app.Activity;

import com.galnovo.tygsmart.datasource.model.mall.ShowPageBean;
import com.google.gson.Gson;

/**
 * Handles what a cash web page asks of the app: "setTitle" names the screen, "showPage" opens a page
 * in a new screen, "loadUrl" loads a link here, "refresh" loads the current link again, "close" ends
 * the screen.
 */
public class CashWebBridge implements DefaultWebView.JsMessageListener {

    public interface TitleListener {
        void onTitleChanged(String newTitle);
    }

    private final Activity activity;
    private final CashWebCallback callback;
    private TitleListener titleListener;
    private String currentUrl;

    public CashWebBridge(Activity activity, CashWebCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /** Loads this link in the page's screen and remembers it for "refresh". */
    public void updateUrl(String url) {
        currentUrl = url;
        callback.loadUrl(url);
    }

    @Override
    public void onJsMessage(String key, String value) {
        if ("setTitle".equals(key)) {
            if (titleListener != null) {
                titleListener.onTitleChanged(value);
            }
        } else if ("showPage".equals(key)) {
            ShowPageBean page = new Gson().fromJson(value, ShowPageBean.class);
            if (page != null) {
                CashWebViewActivity.start(activity, page.getUrl(), page.getType(), page.getTitle());
            }
        } else if ("loadUrl".equals(key)) {
            updateUrl(value);
        } else if ("refresh".equals(key) && currentUrl != null) {
            callback.loadUrl(currentUrl);
        } else if ("close".equals(key)) {
            activity.finish();
        }
    }
}
