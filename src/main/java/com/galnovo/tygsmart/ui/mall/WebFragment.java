/*
 * Hosts a pull-to-refresh WebView page inside the mall screen and links it to native screens. The
 * start URL comes from the fragment arguments and is loaded once the view is bound. A JavaScript
 * object named "contact" lets the page open other screens, show dialogs, request login, start
 * chats, share and report statistics, while PageWebViewClient sends links to other hosts to
 * outside apps and swaps a failed main page for a bundled error page. currentUrl and historyStack
 * are shared by loadWeb, the error handlers and the page callbacks, and on each resume after the
 * first the page is either asked to refresh or given a new token.
 */
package com.galnovo.tygsmart.ui.mall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.ActivityShareModel;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.ui.widget.PullToRefreshLayout;
import com.galnovo.tygsmart.ui.widget.PullableWebView;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.WebViewUtil;
import com.galnovo.tygsmart.util.AppEvents.HomePageEvent;
import com.galnovo.tygsmart.util.share.ShareHelper;
import com.galnovo.tygsmart.util.share.ShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 加载外部webview界面
 */
@EFragment(R.layout.activity_web)
public class WebFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = "WebFragment";

    /**
     * Found by id and assigned in the subclass's view callback just before init runs, so it is
     * null until the view exists; onResume checks for null for that reason.
     */
    @ViewById
    PullableWebView webView;

    /**
     * 添加列表
     */
    Stack<String> historyStack = new Stack<>();

    /**
     * The raw URL last passed to loadWeb, before formatting; history de-duplication, error
     * matching and the console-error reload all compare against or reuse it.
     */
    private String currentUrl;
    /**
     * Last token sent to the page through setToken; it starts null, so the first non-null token
     * read on resume always differs and gets sent.
     */
    private String currentToken;
    /**
     * Nothing in this class assigns it after it is set, so each resume after the first takes the
     * refreshData branch.
     */
    private boolean refreshOnResume = true;
    /**
     * Skips the first onResume, because init already loads the page and a refresh call then would
     * be redundant.
     */
    private boolean firstResume = true;

    /**
     * Returns the subclass rather than this class, because that subclass binds webView and runs
     * init; the URL is stored under "url" and read back in onCreate.
     */
    public static WebFragment_ newInstance(String url) {
        WebFragment_ fragment = new WebFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取fragment参数
        if (getArguments() != null) {
            // Only the raw URL is kept here; formatting happens later in loadWeb.
            currentUrl = getArguments().getString("url");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else if (refreshOnResume) {
            if (null != webView) {
                webView.loadUrl("javascript:refreshData()");
            }
        } else {
            // Pushes the current service token into the page only when it changed since the last
            // push, which avoids a JavaScript call on every resume.
            String token = MerchantApp.getInstance().getService().getToken();
            if (!token.equals(currentToken)) {
                currentToken = token;
                if (null != webView) {
                    webView.loadUrl("javascript:setToken('" + currentToken + "')");
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    public void init() {
        // The client is set before the first load so that URL checks and error handling already
        // cover the start page.
        webView.setWebViewClient(new PageWebViewClient());
        WebViewUtil.setupWebView(webView);
        // Exposes Contact to page scripts as window.contact; its methods run on a WebView thread
        // rather than the UI thread.
        webView.addJavascriptInterface(new Contact(), "contact");
        loadWeb(currentUrl);

        final WebFragment outThis = this;

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.debug(TAG, "console: " + consoleMessage.message());
                // A missing refreshData function shows up only as a console error, so this
                // fallback reloads the whole page from currentUrl.
                if (consoleMessage.message().contains("Uncaught ReferenceError: refreshData")) {
                    outThis.loadWeb(outThis.currentUrl);
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * An empty or null URL is logged and ignored, leaving both the WebView and the history
     * unchanged.
     */
    public void loadWeb(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(TAG, "无网页地址");
            return;
        }

        // Only the formatted URL goes to the WebView, while history and currentUrl keep the raw
        // one, so later equality checks use the unformatted form.
        String webViewUrl = UrlUtil.formatUrl(url);
        LogUtil.info(TAG, "webViewUrl:" + webViewUrl);
        webView.loadUrl(webViewUrl);

        // Recording comes after loadUrl, so currentUrl still names the previous page while the
        // load is being started.
        addUrlHistory(url);
    }

    /**
     * Shows the bundled not-found page in place of the page that failed to load.
     */
    void loadFailtUrl(int errorCode) {
        loadWeb("file:///android_asset/html5/loading/notFount.htm");
        // When the failing URL differs from the error page, loadWeb pushes the error page and this
        // pop removes it again, so the failed URL stays on top of the stack while currentUrl now
        // names the error page.
        historyStack.pop();
    }

    private final class Contact {

        @JavascriptInterface
        public void goBack(String goHome) {
            // Finishes the host activity whatever value the page passes in.
            getActivity().finish();
        }

        @JavascriptInterface
        public void showActivity(String url) {
            LogUtil.info(TAG, "showActivity:" + url);
            showUrl(url);
        }

        @JavascriptInterface
        public void showActivity(String url, String title) {
            LogUtil.info(TAG, "showActivity:" + url);
            showUrl(url, title);
        }

        @JavascriptInterface
        public void setTitle(String title) {
            LogUtil.info(TAG, "setTitle:" + title);
        }

        @JavascriptInterface
        public void alert(String title, String msg) {
            LogUtil.info(TAG, "alert:" + title + msg);
            // Passes on to the fragment's @UiThread alert, which shows the dialog on the main
            // thread.
            WebFragment.this.alert(title, msg);
        }

        @JavascriptInterface
        public boolean needLogin(String token) {
            LogUtil.info(TAG, "needLogin:" + token);
            // An empty token, or one equal to the literal compared here, opens the login screen
            // with mustAuth set; the boolean tells the page whether login was started.
            if (TextUtils.isEmpty(token) || "00000000000000000000000000000000".equals(token)) {
                Intent i = new Intent(mContext, LoginActivity_.class);
                i.putExtra("mustAuth", true);
                startActivity(i);
                return true;
            }
            return false;
        }

        @JavascriptInterface
        public void chatWith(String jid) {
            LogUtil.info(TAG, "contactByJid:" + jid);
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("jid", jid);
            intent.putExtra("sneak", true);
            // setFlags replaces any earlier flags before the other two are added; NO_HISTORY keeps
            // the chat screen off the back stack once it is left, and NEW_TASK lets it start from
            // this context.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @JavascriptInterface
        public void clearHistory() {
            // Empties the fragment's URL history; the next loadWeb then always records its URL,
            // because an empty stack forces a push.
            historyStack.removeAllElements();
        }

        @JavascriptInterface
        public void showCart(int count) {
        }

        @JavascriptInterface
        public void hideCart() {
        }

        // 跳普通webView[WebActivity2]
        @JavascriptInterface
        public void showActivitySpecial(final String url, final String title, final int type, final String data) {
            LogUtil.info(TAG, "showActivitySpecial(), url = " + url + ", title = " + title + ", type = " + type + ", data = " + data);
            // Starting the next screen is moved to the UI thread, since this method runs on a
            // WebView thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebActivity2.skipToWebActivity2(mContext, title, url, type, data, WebActivity2.SKIP_NULL);
                }
            });
        }

        // 一个万能的Js传值方法，可以传一个方法名，然后传一个JSON数据，由原生去确认要做的事情
        @JavascriptInterface
        public void webJsMethod(final String meghodName, final String jsonData) {
            LogUtil.debug(TAG, "command : " + meghodName + "; jsonData : " + jsonData);

            // A null command is ignored, while a non-null one is matched after trimming, so "
            // share " also counts as share.
            if (meghodName == null) {
                return;
            }

            // Unknown command names fall through every branch and do nothing.
            if ("share".equals(meghodName.trim())) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShare(jsonData);
                    }
                });
            } else if ("showNormalWebView".equals(meghodName.trim())) {

            } else if ("baiduStatistics".equals(meghodName.trim())) {
                LogUtil.debug(TAG, "--- 执行到百度统计接口 ---");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON from the page is passed unchanged to the statistics controller
                        // on the UI thread.
                        StatisticsController.getInstance().report(jsonData);
                    }
                });
            }
        }

        // 跳转到首页
        @JavascriptInterface
        public void popToHomePage() {
            LogUtil.warn(TAG, "--- 跳转到首页 ---");
            // Posts a HomePageEvent with an empty argument on the default EventBus before
            // finishing, so subscribers get it while this activity is closing.
            EventBus.getDefault().post(new HomePageEvent(""));
            getActivity().finish();
        }
    }

    @UiThread
    protected void showUrl(String url) {
        Intent intent = new Intent(mContext, WebActivity2_.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @UiThread
    protected void showUrl(String url, String title) {
        Intent intent = new Intent(mContext, WebActivity2_.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * The parameter shadows the field, so this.currentUrl is the previous URL and currentUrl is
     * the new one.
     */
    private void addUrlHistory(String currentUrl) {
        // Pushes when the stack is empty or the URL changed. For example, with stack [A] and
        // current A, loading A again pushes nothing and loading B gives [A, B].
        if (historyStack.size() == 0 || !this.currentUrl.equals(currentUrl)) {
            LogUtil.info(TAG, "添加到访问记录:" + currentUrl);
            historyStack.push(currentUrl);

        }

        // currentUrl is updated even when nothing was pushed.
        this.currentUrl = currentUrl;

    }

    //与打开时的页面同一主机的才是本应用的页面
    private boolean isOwnPage(String url) {
        // Compares the link host, ignoring case, with the host of the formatted start URL from the
        // arguments; a URL with no host never counts as own.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(UrlUtil.formatUrl(getArguments().getString("url"))).getHost());
    }

    /**
     * Shows progress while pages load, routes link clicks by host, and replaces the page with the
     * error page when the main URL fails.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, final String url, final Bitmap favicon) {
            // No progress dialog is shown once the host activity is closing.
            if (getActivity().isFinishing()) {
                return;
            }
            showProgress("加载中");
            // The view stays disabled until onPageFinished, so the page ignores input while it
            // loads.
            WebFragment.this.webView.setEnabled(false);

            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView webView, String url) {

            WebFragment.this.hidProgress();
            WebFragment.this.webView.setEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogUtil.info(TAG, "页面加载href:" + url);
            // Returning true stops the WebView from loading the link itself, so a link that no app
            // can handle just does nothing.
            if (!isOwnPage(url)) {//外部链接交给外部应用打开，不在带 contact 接口的本页加载
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starting only when an activity resolves the intent avoids
                // ActivityNotFoundException.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;
            }
            // loadWeb records history and starts its own load of the formatted URL; returning
            // false also lets the WebView go on with the original request.
            loadWeb(url);
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.debug(TAG, "onReceivedError, errorCode : " + errorCode + ", failingUrl : " + failingUrl + ", description : " + description);

            // Only a failure of the URL last loaded through loadWeb swaps in the error page;
            // failures of other URLs get the default handling.
            if (failingUrl.equals(currentUrl)) {
                loadFailtUrl(errorCode);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.debug(TAG, "onReceivedError");
            super.onReceivedError(view, request, error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            String reqUrl = request.getUrl().toString();
            LogUtil.debug(TAG, "onReceivedHttpError, reqUrl : " + reqUrl);

            // An HTTP error status counts only when the request URL equals currentUrl exactly, and
            // then gets the same error-page swap.
            if (reqUrl.equals(currentUrl)) {
                loadFailtUrl(errorResponse.getStatusCode());
            } else {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }
    }

    @UiThread
    public void alert(String title, String msg) {
        // Passes the host activity to the dialog helper, which shows the title and message as an
        // alert.
        com.galnovo.tygsmart.util.dialog.DialogMaker.showAlertDialog(getActivity(), title, msg);
    }

    // 显示分享对话框
    private void showShare(String jsonData) {
        // The page's JSON is turned into the share model whose title, subtitle, image and URL feed
        // the share sheet.
        ActivityShareModel shareModel = (ActivityShareModel) JsonUtil.fromJson(jsonData, ActivityShareModel.class);

        // Offers WeChat, WeChat Moments and QQ as targets; a successful result shows a toast and
        // errors go to the helper's error handler.
        ShareHelper.share(mContext, shareModel.getTitle(), shareModel.getSubTitle(), shareModel.getIndexPic(), shareModel.getUrl(), new ShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ShareHelper.handleShareError(share_media, mContext, "", throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
