/*
 * Activity that shows a URL in a WebView under its own top bar with back, refresh and share icons
 * and a title taken from the loaded page. Two launchers set the intent extras that decide whether
 * refresh and the loading indicator are offered and whether an ad view is reported. When type is 1
 * with a non-empty reqId, the first finished page load reports the ad once; back steps through web
 * history before closing.
 */
package com.galnovo.tygsmart.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.util.WebViewUtil;

public class X5WebviewActivity extends AbstractHoriActivity implements View.OnClickListener {
    private WebView webView;
    private String url;
    private ImageView shareView;
    private ImageView refreshView;
    private ImageView leftNavView;
    private TextView titleView;
    private int type;
    private String reqId;
    private int action;

    /**
     * Both default to true and are overwritten from the intent in initContentViews; start() sets
     * neither, so screens opened with it keep both.
     */
    private boolean allowRefresh = true;
    private boolean showLoading = true;
    private boolean fromBackground;
    /**
     * Set after the first report, so redirects or later page loads in the same activity don't
     * report again.
     */
    private boolean adReported;   // 是否已经上报

    /**
     * Sets type and reqId for ad reporting; with isFromBackground true the task is sent behind
     * right away in initContent.
     */
    public static void start(Context context, String url, int type, String reqId, boolean isFromBackground) {
        Intent intent = new Intent(context, X5WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("reqId", reqId);
        intent.putExtra("isFromBackground", isFromBackground);
        context.startActivity(intent);
    }

    /**
     * Leaves type unset, so it reads as 0 and no ad report is made.
     */
    public static void startWithOptions(Context context, String url, boolean canRefresh, boolean showLoading){
        Intent intent = new Intent(context, X5WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("allowRefresh", canRefresh);
        intent.putExtra("showLoading", showLoading);
        context.startActivity(intent);
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        fromBackground = getIntent().getBooleanExtra("isFromBackground", false);
        // Moves the whole task behind other tasks, so a background launch does not bring this
        // screen to the front.
        if (fromBackground){
            moveTaskToBack(true);
        }
    }

    @Override
    protected void initContentViews() {
        // The base title bar is hidden because this layout has its own bar with the title view and
        // icons.
        hideTitleBar();
        webView = (WebView) findViewById(R.id.x5_webview);
        leftNavView = (ImageView) findViewById(R.id.iv_left_nav_);
        titleView = (TextView) findViewById(R.id.tv_webview_title);
        leftNavView.setOnClickListener(this);
        shareView = (ImageView) findViewById(R.id.iv_share_webview);
        refreshView = (ImageView) findViewById(R.id.iv_refresh_webview);
        shareView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        WebViewUtil.setupWebView(webView);
        webView.setWebViewClient(new X5WebViewClient());
        url = getIntent().getStringExtra("url");
        allowRefresh =  getIntent().getBooleanExtra("allowRefresh", true);
        showLoading = getIntent().getBooleanExtra("showLoading", true);
        if (!allowRefresh){
            refreshView.setVisibility(View.GONE);
        }
        // Nothing is loaded for an empty or missing URL, leaving a blank page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // reqId and action are read only for type 1; for other types reqId stays null and
        // onPageFinished skips the report.
        if (type == 1) {
            reqId = intent.getStringExtra("reqId");
            action = intent.getIntExtra("action", 0);
        }
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return BaseContract.BasePresenter.EMPTY;
    }

    class X5WebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // The same flag governs show and hide, so the indicator never gets shown without being
            // hidden.
            if (showLoading) {
                showLoading();
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (showLoading){
                hideProgress();
            }
            // The title comes from the page's title after each finished load and changes as the
            // user navigates.
            titleView.setText(webView.getTitle());
            // Reports with action code 4 no matter which action value came in the intent.
            if (type == 1 && !TextUtils.isEmpty(reqId) && !adReported) {
                reportAdCount(reqId, 4);
                adReported = true;
            }
        }
    }

    /**
     * Sends the request id, action and current user id to the service's ad count report.
     */
    private void reportAdCount(String reqId, int action) {
        MerchantApp.getInstance().getService().reportAppStAdCount(reqId, action, SessionManager.getUserId());
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public void onBackPressed() {
        // Base back handling is not called, so back first goes back in the web page and only then
        // closes the screen.
        disposeAll();
    }

    /**
     * 网页可后退时后退，否则关闭页面
     */
    public void disposeAll() {
        // A null webView, which happens before the views are bound, closes the screen directly.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and refresh icons are handled; other clicked views fall through with no
        // action.
        switch (v.getId()) {
            case R.id.iv_left_nav_:
                disposeAll();
                break;
            case R.id.iv_refresh_webview:
                webView.reload();
                break;
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_x5_webview;
    }

    @Nullable
    @Override
    public String getTitleText() {
        return null;
    }
}
