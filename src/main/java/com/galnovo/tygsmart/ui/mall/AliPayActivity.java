/*
 * Shows a web page in a WebView, taking its address from the "url" intent extra read in onCreate
 * and loading it once init has bound the view. The page gets a JavaScript bridge named returnBut.
 * Its clickOnAndroid call sends the user to tab 1 of MainActivity and then opens MyOrderActivity_
 * on top. The page client keeps the WebView disabled from the start of each page load until that
 * load finishes, and the pull-to-refresh callbacks do nothing.
 */
package com.galnovo.tygsmart.ui.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.personalcenter.MyOrderActivity_;
import com.galnovo.tygsmart.ui.widget.PullToRefreshLayout;
import com.galnovo.tygsmart.ui.widget.PullableWebView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.WebViewUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web)
public class AliPayActivity extends SlideBaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private final static String TAG = "AliPayActivity";

    @ViewById
    PullableWebView webView;
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Read before the views exist; init later hands this value to loadUrl, so whatever the
        // extra holds, including null, goes straight to the WebView.
        currentUrl = intent.getStringExtra("url");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    public void init() {
        setCustomTitle("");
        webView.setWebViewClient(new WebPageClient());
        WebViewUtil.initSettings(webView);
        // Page script reaches the bridge under the name returnBut, so this string must match what
        // the page calls.
        webView.addJavascriptInterface(new ReturnButtonBridge(), "returnBut");
        loadUrl(currentUrl);
    }

    public void loadUrl(String url) {
        LogUtil.info(TAG, "webViewUrl:" + url);
        webView.loadUrl(url);
    }


    //返回到首页
    private void openMainTab(int tabIndex) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // With CLEAR_TOP, if a MainActivity is already in the task, the activities above it are
        // finished instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("selected_tab", tabIndex);
        startActivity(intent);
    }

    private final class ReturnButtonBridge {

        @JavascriptInterface
        public void clickOnAndroid() {
            LogUtil.warn(TAG, "clickOnAndroid被调用");
            // Order matters: MainActivity is started first and the order list second, so the order
            // list ends up on top and Back from it lands on the main screen at tab 1.
            openMainTab(1);
            Intent intent = new Intent(mContext, MyOrderActivity_.class);
            startActivity(intent);
        }

    }

    private class WebPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webView.setEnabled(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webView.setEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(TAG, "" + url);
            view.loadUrl(url);
            return false; //返回false；
        }
    }

    /**
     * Both refresh callbacks are left empty, so nothing here reloads the page on a pull or
     * load-more gesture.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

}
