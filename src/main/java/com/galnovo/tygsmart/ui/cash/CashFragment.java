/*
 * Hosts a web page in a DefaultWebView with pull-to-refresh inside a lazily loaded fragment, and
 * remembers the login token and organization seq used for the last load. CashFragment_ binds the
 * view fields and then calls initViews, which sets up the web view and the refresh layout. The
 * first lazy load captures both values and loads the page. Each later visit compares them with the
 * current session, and either re-injects the token or reloads. Page scripts reach native code
 * through a CashWebBridge, which can call back loadUrl, and through JsInterface, which is exposed
 * as "contact" and dispatches on an action string.
 */
package com.galnovo.tygsmart.ui.cash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.pay.MiniProgramLauncher;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.mall.X5WebviewActivity;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.UrlBuilder;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.router.PageRouter;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_h_cash)
public class CashFragment extends LazyFragment implements OnRefreshListener, CashWebCallback {

    private static final String TAG = "CashFragment";
    /**
     * These view fields are filled by CashFragment_ from the layout ids before initViews runs, so
     * they must not be used earlier.
     */
    @ViewById(R.id.wv_cash)
    DefaultWebView webView;
    @ViewById(R.id.srl_cash)
    SmartRefreshLayout refreshLayout;
    @ViewById(R.id.tv_commodity_name)
    TextView commodityNameView;
    @ViewById(R.id.tv_cash_rule)
    TextView ruleTextView;
    /**
     * Token and organizationSeq hold the values captured by the last loadData; onVisible compares
     * them with the current session to choose between a token re-injection and a full reload.
     */
    private String token = null;
    /**
     * Every loadData call loads this same address; links opened by the page go through the bridge
     * and do not change it.
     */
    private String url = UrlUtil.buildUrl(mContext, "article/index.html#");
    private String organizationSeq = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its views were bound.
        if (webView != null) {
            webView.destroy();
        }
    }

    @AfterViews
    public void initViews() {
        LogUtil.info(TAG, "initViews");
        // The web view is configured before the refresh layout, and loading only starts later,
        // from onLazyLoad.
        initWebView();
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setArrowResource(R.drawable.pull_icon_big));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        // Only pull-down refresh is used; the footer is set but load-more stays disabled.
        refreshLayout.setEnableLoadMore(false);

        ruleTextView.setOnClickListener(this::showCashRule);
    }

    private void showCashRule(View v) {
        // This local url shadows the field, so opening the rule page leaves the fragment's own
        // page address unchanged.
        String url = new UrlBuilder().setModule("yxhdH5").setPath("virtual/view/index.html#/virtulerule")
                .build();
        LogUtil.info(TAG, "赚现金规则说明URL：" + url);
        X5WebviewActivity.startWithOptions(mContext, url, false, false);
    }

    private void loadData() {
        LogUtil.info(TAG, "loadViews");
        LogUtil.info(TAG, "##############load url:" + url);
        // The token and organization seq are captured before the load, so onVisible later compares
        // against the values this load used. If no organization is selected, organizationSeq keeps
        // its previous value, which is null on the first load.
        token = MerchantApp.getInstance().getUserInfo().getToken();
        if (UserSession.currentOrganization != null) {
            organizationSeq = UserSession.currentOrganization.getOrganizationSeq();
        }
        webView.loadUrl(url);
        // Debug output only; the result is not used.
        LogUtil.debug(TAG, String.valueOf(EventBus.getDefault().isRegistered(this)));
    }

    private void initWebView() {
        LogUtil.info(TAG, "initWebView");
        webView.setActivity(getActivity());
        // The bridge receives this fragment as its CashWebCallback, which is how page actions
        // reach loadUrl.
        webView.addJsProcessor(new CashWebBridge(getActivity(), this));
        // A progress dialog is shown when each page starts loading and hidden when it finishes.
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
        // Page JavaScript reaches JsInterface.webJsMethod through the global object named
        // "contact".
        webView.addJavascriptInterface(new JsInterface(), "contact");
    }

    private String transformUrl(String url) {
        return PageRouter.normalizeUrl(PageRouter.convertUrl(url, true));

    }

    @Override
    public void onLazyLoad() {
        LogUtil.info(TAG, "onFirstInit");
        loadData();
    }

    @Override
    public void onVisible() {
        LogUtil.info(TAG, "onLazyResume");
        if (MerchantApp.getInstance().getUserInfo().getToken().equals(this.token)) {
            if (UserSession.currentOrganization != null
                    && UserSession.currentOrganization.getOrganizationSeq().equals(organizationSeq)) {
                webView.injectToken();
            } else {
                LogUtil.info(TAG, "小区/TOKEN发生改变，刷新URL");
                loadData();
            }
        } else {
            LogUtil.info(TAG, "小区/TOKEN发生改变，刷新URL");
            loadData();
        }
        LogUtil.debug(TAG, url);
    }

    @Override
    public void onFirstInvisible() {
        LogUtil.info(TAG, "onFirstUserInvisible");
    }

    @Override
    public void onInvisible() {
    }

    public void onEventMainThread(AppEvents.SyncEvent event) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is closed at once rather than after the page finishes; the
        // reload's own progress dialog covers the wait, and the token is injected again.
        this.refreshLayout.finishRefresh();
        webView.reload();
        webView.injectToken();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so that permission requests started by the page can
        // complete.
        webView.handlePermissionResult(requestCode, permissions, grantResults);
    }


    @Override
    public void loadUrl(String newUrl) {
        // The bridge may call this from a non-UI thread, and the WebView may only be touched on
        // the UI thread, so the load is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(newUrl);
            }
        });
    }

    private final class JsInterface {

        /**
         * Web调用Native的方法
         */
        @JavascriptInterface
        public void webJsMethod(String action, String params) {
            if ("showPage".equals(action)) {
                // The params string is passed unchanged to PageRouter.
                PageRouter.showPage(getActivity(), params, false);
            } else if ("showNativeLogin".equals(action)) {
                Intent intent = new Intent(mContext, LoginActivity_.class);
                startActivity(intent);
            } else if ("sendParamToApp".equals(action)) {
                // The params must be a JSON object with "appId" and "path"; bad JSON or a missing
                // key throws JSONException, which is only logged. Any action not matched above is
                // ignored.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String appId = jsonObject.getString("appId");
                    String path = jsonObject.getString("path");
                    // A false result from launch shows a message asking the user to install WeChat
                    // first.
                    if (!MiniProgramLauncher.launch(mContext, appId, path)) {
                        showMsg("请先安装微信");
                    }
                } catch (JSONException e) {
                    LogUtil.info(TAG, "sendParamToApp params invalid: " + e.getMessage());
                }
            }
        }
    }
}
