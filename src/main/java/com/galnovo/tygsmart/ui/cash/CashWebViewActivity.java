/*
 * Full-screen web page activity that start() launches with "url", "opType" and "title" extras.
 * initContentViews hides the base title bar, wires its own back, refresh and close buttons,
 * records a visit when an "_id" extra is present, loads the url, and adjusts the toolbar according
 * to opType. It then attaches a CashWebBridge, whose title callbacks update the title text on the
 * UI thread. The token is injected again on every resume and on each login-state event. UrlEvent
 * passes new addresses to the bridge. Back steps through web history first and finishes only when
 * no history is left.
 */
package com.galnovo.tygsmart.ui.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * 赚现金webview
 */
public class CashWebViewActivity extends AbstractHoriActivity implements View.OnClickListener, CashWebCallback {

    private static final String TAG = "CashWebViewActivity";

    private DefaultWebView webView;

    private ImageView leftNavButton;

    private ImageView refreshButton;

    private ImageView closeButton;

    private LinearLayout mallLayout;

    private TextView titleText;

    /**
     * 网页操作类型：0-隐藏商城栏，1-隐藏刷新和关闭按钮，3-自定义标题
     */
    private int opType;

    private String url;

    private String title;

    private String pageId;

    private CashWebBridge jsBridge;

    /**
     * @param context 上下文
     * @param url     网页地址
     * @param opType  操作类型
     * @param title   标题
     */
    public static void start(Context context, String url, int opType, String title) {
        // start() never sets "_id", so pageId is only present when another caller's intent carries
        // it.
        Intent intent = new Intent(context, CashWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("opType", opType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_cash_webview;
    }

    @Override
    protected void initContentViews() {
        // Registered here and unregistered in onPageDestroy; the onEventMainThread handlers below
        // depend on this registration.
        EventBus.getDefault().register(this);
        hideTitleBar();
        webView = (DefaultWebView) findViewById(R.id.webView);
        leftNavButton = (ImageView) findViewById(R.id.iv_left_nav_);
        titleText = (TextView) findViewById(R.id.tv_webview_title);

        leftNavButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.iv_refresh_webview);
        mallLayout = (LinearLayout) findViewById(R.id.ll_shopping_mall);
        closeButton = (ImageView) findViewById(R.id.iv_close_current_webview);
        refreshButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        url = getIntent().getStringExtra("url");
        // When the extra is absent it defaults to 0, which hides the mall bar.
        opType = getIntent().getIntExtra("opType", 0);
        pageId = getIntent().getStringExtra("_id");
        if (!TextUtils.isEmpty(pageId)) {
            ActionRouter.recordVisit(this, pageId);
        }
        if (!TextUtils.isEmpty(url)) {
            LogUtil.verbose("Url==", url);
            loadUrl(webView, url);
        }
        // opType 2 changes nothing, and the title extra is read only for opType 3.
        if (opType == 0) {
            mallLayout.setVisibility(View.GONE);
        } else if (opType == 1) {
            refreshButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else if (opType == 2) {

        } else if (opType == 3) {
            title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }
        webView.setActivity(this);
        jsBridge = new CashWebBridge(this, this);
        webView.addJsProcessor(jsBridge);
        // Title callbacks may arrive off the UI thread, so the update is posted with
        // runOnUiThread.
        jsBridge.setTitleListener(new CashWebBridge.TitleListener() {
            @Override
            public void onTitleChanged(String newTitle) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        title = newTitle;
                        if (titleText != null) {
                            titleText.setText(newTitle);
                        }

                    }
                });
            }
        });

    }


    private void loadUrl(WebView webView, String currentUrl) {
        webView.loadUrl(currentUrl);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // This page has no presenter and returns the shared empty one.
        return BaseContract.BasePresenter.EMPTY;
    }

    /**
     * 登录成功或退出登录回调
     */
    public void onEventMainThread(AppEvents.LoginStateChangedEvent event) {
        // EventBus delivers onEventMainThread handlers on the main thread, so the WebView can be
        // touched directly.
        webView.injectToken();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // Teardown unregisters from EventBus, detaches the bridge if it was created, and then
        // destroys the WebView.
        EventBus.getDefault().unregister(this);
        if (jsBridge != null) {
            webView.removeJsProcessor(jsBridge);
        }
        webView.destroy();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // The token is re-injected on every resume, so a login made elsewhere reaches the page.
        webView.injectToken();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; disposeAll decides between going back in web history
        // and finishing.
        disposeAll();
    }

    public void disposeAll() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_current_webview: {
                // 关闭当前界面
                finish();
                break;
            }
            case R.id.iv_refresh_webview: {
                // 刷新界面
                webView.reload();
                break;
            }
            case R.id.iv_left_nav_: {
                // 返回上一页
                disposeAll();
                break;
            }
        }
    }

    @Override
    public void loadUrl(String newUrl) {
        // Bridge callbacks may come from a non-UI thread, so the load is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(newUrl);
            }
        });
    }

    public void onEventMainThread(AppEvents.UrlEvent event) {
        // The new address is handed to the bridge without loading it here.
        jsBridge.updateUrl(event.url);
    }
}
