/*
 * Shows a mall web page in a DefaultWebView inside a LazyFragment with pull-to-refresh. Views are
 * wired only in onLazyLoad, which loads a home URL built with the token, organization sequence,
 * user id and a timestamp, and remembers the token and organization sequence used. Each onVisible
 * compares these with the current account and session: if they are unchanged the token is
 * re-injected, otherwise the home URL is rebuilt and loaded. The JavaScript bridge calls back into
 * loadUrl, which posts the load to the UI thread.
 */
package com.galnovo.tygsmart.ui.mall;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.cash.CashWebBridge;
import com.galnovo.tygsmart.ui.cash.CashWebCallback;
import com.galnovo.tygsmart.ui.cash.DefaultWebView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.UrlBuilder;

public class NfysMallFragment extends LazyFragment implements View.OnClickListener,
        OnRefreshListener,
        CashWebCallback {

    private DefaultWebView webView;
    private ImageView refreshView;
    private ImageView backView;
    private SmartRefreshLayout refreshLayout;
    private View rootView;
    private TextView titleView;
    private String homeUrl;
    private boolean initialized = false;
    private static final String TAG = NfysMallFragment.class.getSimpleName();
    /**
     * Token and organizationSeq from the last loadHomeUrl; onVisible compares against them to
     * choose between a token re-injection and a full reload.
     */
    private String token = null;
    private String organizationSeq = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation; a reused view is first detached from its old
        // parent, since a view that still has a parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_nfys_mall, container, false);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onLazyLoad() {
        initView();
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * All view lookups happen here rather than in onCreateView, so webView stays null until
     * onLazyLoad runs; onDestroy checks for that.
     */
    private void initView() {
        webView = rootView.findViewById(R.id.wv);
        backView = rootView.findViewById(R.id.iv_left_nav);
        titleView = rootView.findViewById(R.id.tv_title);
        backView.setOnClickListener(this);
        refreshView = rootView.findViewById(R.id.iv_refresh_webview);
        refreshView.setOnClickListener(this);

        refreshLayout = rootView.findViewById(R.id.srl_cash);
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(getActivity()).setArrowResource(R.drawable.pull_icon_big));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);

        // Only pull-down refresh is used; with load-more off, the footer set above never triggers.
        refreshLayout.setEnableLoadMore(false);

        webView.setActivity(getActivity());

        // CashWebBridge gets this fragment as its CashWebCallback, which is how page scripts reach
        // loadUrl below.
        webView.addJsProcessor(new CashWebBridge(getActivity(), this));

        webView.setExternalWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress("加载中...", true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hidProgress();
            }
        });

        loadHomeUrl();


    }

    private void loadHomeUrl() {

        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.module("yxhdH5").path("virtual/membership/index.html#/").appendToken().appendOrganizationSeq().appendUserId().appendTimestamp();

        homeUrl = urlBuilder.build();

        // Stored so onVisible can detect a token change.
        token = MerchantApp.getInstance().getAccount().getToken();

        webView.loadUrl(homeUrl);


        // organizationSeq is updated only when a session exists; otherwise it keeps its earlier
        // value.
        if (UserSession.instance != null) {
            organizationSeq = UserSession.instance.getOrganizationSeq();
        }
    }

    @Override
    public void onVisible() {
        LogUtil.info(TAG, "onLazyResume");

        // Example: same token but the organization sequence changed from A to B gives false, so
        // loadHomeUrl reloads with fresh parameters. A null UserSession.instance also gives false.
        boolean sameSession = MerchantApp.getInstance().getAccount().getToken().equals(token)
                && UserSession.instance != null
                && UserSession.instance.getOrganizationSeq().equals(organizationSeq);


        if (sameSession) {
            webView.injectToken();
        } else {
            Log.d(TAG, "小区/TOKEN发生改变，刷新URL");
            loadHomeUrl();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }


    /**
     * Does nothing when webView is null or has no history.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_left_nav:
                break;

            case R.id.iv_refresh_webview:
                webView.reload();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        webView.handlePermissionResult(requestCode, permissions, grantResults);
    }


    @Override
    public void loadUrl(final String url) {
        // The bridge may call this off the main thread, and WebView calls must run on the UI
        // thread, so the load is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is dismissed at once rather than when the reload finishes; the
        // onPageStarted callback shows load progress instead.
        this.refreshLayout.finishRefresh();
        webView.reload();
    }
}
