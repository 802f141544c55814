/*
 * Hosts a full-screen WebView whose start address comes from the url extra. The address is made
 * absolute when it does not begin with http, and common parameters are appended unless a command
 * extra is present. The page talks to the app through the contact bridge, which can close the
 * screen, open further instances of this activity, share an image, or pass an event to statistics;
 * calls that touch views are moved to the UI thread first. On later resumes the page's
 * refreshData() is called. The page client shows progress during loads, sends links on other hosts
 * to outside apps, and replaces a failed start page with a local error page.
 */
package com.galnovo.tygsmart.ui.mall;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AppStateController;
import com.galnovo.tygsmart.controller.ImagePicker;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.model.bean.ShareBean;
import com.galnovo.tygsmart.model.bean.UrlBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.PullableWebView;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.util.SelectPicWebChromeClient;
import com.galnovo.tygsmart.util.ShareContentBuilder;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.WebViewUtil;
import com.galnovo.tygsmart.util.share.ShareHelper;
import com.galnovo.tygsmart.util.share.ShareListener;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fullscreen_web)
public class FullScreenWebActivity extends SlideBaseActivity {

    /**
     * Evaluated on the running class, so for the FullScreenWebActivity_ subclass the log tag reads
     * FullScreenWebActivity_.
     */
    private final String TAG = getClass().getSimpleName();

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String COMMAND = "command";

    private String currentUrl;
    /**
     * Last token sent to the page through setToken(); it starts null, so the first token compared
     * in onResume always counts as changed.
     */
    private String currentToken;//记录当前的token

    @ViewById
    PullableWebView webView;

    /**
     * Decides in onResume between calling the page's refreshData() and pushing a changed token.
     */
    private boolean refreshOnResume = true;
    /**
     * Lets onResume skip the resume that directly follows onCreate, since init has just loaded the
     * page.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitle();
        final Intent intent = getIntent();
        currentUrl = intent.getStringExtra(KEY_URL);

        String command = intent.getStringExtra(COMMAND);

        if (currentUrl != null) {

            // Anything not beginning with http, such as a relative path, is handed to
            // UrlUtil.toAbsoluteUrl; https addresses also begin with http and are kept as given.
            if (!currentUrl.startsWith("http")) {
                currentUrl = UrlUtil.toAbsoluteUrl(mContext, currentUrl);
            }

            // skipToNormalWebView sets the command extra to showNormalWebView, so pages opened
            // that way load their address unchanged, while showUrl sets no command and its pages
            // get the common parameters.
            if (command == null) {//不等于空不拼接公共参数
                currentUrl = UrlUtil.appendCommonParams(currentUrl);
            }

            LogUtil.debug(TAG, "currentUrl = " + currentUrl);
        }
    }

    @AfterViews
    public void init() {
        webView.setWebViewClient(new FullScreenPageClient());
        WebViewUtil.initSettings(webView);
        webView.addJavascriptInterface(new Contact(), "contact");
        // The chrome client comes from SelectPicWebChromeClient and is extended only to log
        // console output and react to one error.
        webView.setWebChromeClient((new SelectPicWebChromeClient(mContext) {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.debug(TAG, consoleMessage.message());
                //uncaught referenceError :refreshData is not defined
                if (consoleMessage.message().contains("Uncaught ReferenceError: refreshData")) {
                    loadWeb(currentUrl);
                }
                return super.onConsoleMessage(consoleMessage);
            }
        }));
        loadWeb(currentUrl);
    }


    //刷新数据
    @Override
    public void onResume() {
        super.onResume();
        hideSoftKeyboard();
        if (firstResume) {//oncreat执行loadurl，onresume执行refresh,会让页面刷新两次
            firstResume = false;
            return;
        }

        if (refreshOnResume) { //默认true
            if (webView != null) {
                // Runs the page's own refreshData() in the current document instead of navigating,
                // so the page keeps its address.
                webView.loadUrl("javascript:refreshData()");
            }
        } else {
            // Pushes the token only when it differs from the last one sent.
            String token = MerchantApp.getInstance().getUserInfo().getToken();
            if (!token.equals(currentToken)) {
                currentToken = token;
                if (webView != null)
                    webView.loadUrl("javascript:setToken('" + currentToken + "')");
            }
        }
    }

    public void loadWeb(String url) {
        // A null or empty address is ignored, which also covers onCreate finding no url extra.
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(TAG, "");
            return;
        }
        LogUtil.info(TAG, "loadingUrl:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        LogUtil.debug(TAG, "--- onPause ---");
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // The WebView is torn down by WebViewUtil before the parent's onDestroy runs.
        WebViewUtil.destroy(webView);
        super.onDestroy();
    }


    //加载出错的页面
    void loadFailtUrl(int errcode) {
        // Replaces the page with an HTML page bundled in the app's assets.
        loadWeb("file:///android_asset/html5/loading/notFount.htm");
    }

    /**
     * Exposed to page script under the name contact. WebView invokes these methods on its own
     * background thread, not the UI thread, which is why work that touches views is posted to the
     * UI thread.
     */
    private final class Contact {

        @JavascriptInterface
        public void goBack() {
            finish();
        }

        @JavascriptInterface
        public void showActivity(String url, String command) {
            LogUtil.info(TAG, "showActivity:" + url);
            if (!isFastDoubleClick()) {
                showUrl(url, command);
            }
        }

        @JavascriptInterface
        public void showActivity(String url) {
            LogUtil.info(TAG, "showActivity:" + url);
            if (!isFastDoubleClick()) {
                showUrl(url, "");
            }
        }

        @JavascriptInterface
        public void webJsMethod(String command, final String jsonData) {
            LogUtil.debug(TAG, "command : " + command + "; jsonData : " + jsonData);
            // Commands are compared after trimming, so " share " matches share; a null command and
            // any unknown command are ignored.
            if (command == null)
                return;

            if ("share".equals(command.trim())) {
                showShare(jsonData);
            }
            //跳转简单网页
            else if ("showNormalWebView".equals(command.trim())) {
                skipToNormalWebView(command, jsonData);
            }
            //百度统计
            else if ("baiduStatistics".equals(command.trim())) {
                LogUtil.debug(TAG, "--- 执行到百度统计接口 ---");
                // Hops to the UI thread because this method runs on the WebView's bridge thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsController.getInstance().onEvent(jsonData);
                    }
                });
            }
        }
    }

    //跳webview
    void skipToNormalWebView(String command, String jsonData) {
        // jsonData must parse into a UrlBean; when JsonUtil returns null, nothing is opened.
        UrlBean urlBean = (UrlBean) JsonUtil.fromJson(jsonData, UrlBean.class);
        if (urlBean != null) {
            String url = urlBean.getUrl();
            Intent intent = new Intent(this, FullScreenWebActivity_.class);
            intent.putExtra(FullScreenWebActivity.KEY_URL, url);
            // The command here is always showNormalWebView, so the new instance sees a non-null
            // command and skips appendCommonParams.
            intent.putExtra(FullScreenWebActivity.COMMAND, command);
            startActivity(intent);
        }
    }

    @UiThread
    protected void showShare(String jsonData) {
        ShareBean shareData = (ShareBean) JsonUtil.fromJson(jsonData, ShareBean.class);
        Object permission = PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null result from PermissionUtil is treated as granted; any other value shows an
        // explanation for storage access instead of sharing, and the share is not retried here.
        if (permission == null) {
            shareing(shareData);
        } else {
            MerchantApp.permissionTip.show(this, "使用读取手机存储权限说明", "用于选取图片");
        }
    }

    private void shareing(ShareBean shareData) {
        if (shareData != null) {
            // The share image is drawn from the award name and the original picture address; if no
            // bitmap comes back, nothing is shared and no callback runs.
            Bitmap bitmap_ = ShareContentBuilder.buildShareBitmap(this, shareData.getAwardName(), shareData.getPicOriginalUrl());
            // Copied into finals so the success callback can report them after the share
            // completes.
            final int totalFufen = shareData.getTotalFufen();
            final String fufenActivityId = shareData.getFufenActivityId();
            if (bitmap_ != null) {
                ShareHelper.shareImage(this, bitmap_, new ShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Tells the page first, then reports the platform, the points total and
                        // the activity id to AppStateController.
                        jsIsSharesuccess();
                        //点击分享成功回调
                        AppStateController.getInstance().onShareSuccess(FullScreenWebActivity.this, share_media, totalFufen, fufenActivityId);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ShareHelper.handleError(share_media, FullScreenWebActivity.this, "", throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }
                }, "", "", SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
            }
        }
    }

    /**
     * 分享成功后的 js方法
     */
    private void jsIsSharesuccess() {
        webView.loadUrl("javascript:isSharesuccess()");
    }

    @UiThread
    protected void showUrl(String url, String command) {
        // Starts a new instance rather than navigating this WebView, so Back from it returns to
        // the current page; no command extra is set, so onCreate appends the common parameters.
        Intent intent = new Intent(this, FullScreenWebActivity_.class);
        intent.putExtra(FullScreenWebActivity.KEY_URL, url);
        startActivity(intent);
    }

    //与打开时的页面同一主机的才是本应用的页面
    private boolean isOwnPage(String url) {
        // Hosts are compared against the start address ignoring case; an address with no host,
        // such as a tel: or mailto: link, counts as outside.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentUrl).getHost());
    }

    private class FullScreenPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Once the activity is finishing, no progress is shown and the view is not disabled.
            if (isFinishing()) {
                return;
            }
            LogUtil.debug(TAG, "--onPageStarted()--, url : " + url);
            showProgress("");
            webView.setEnabled(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String paramString) {
            LogUtil.debug(TAG, "onPageFinished , url : " + paramString);
            // The subclass posts hidProgress to the main looper, so it runs after this callback
            // returns.
            hidProgress();
            webView.setEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(TAG, "" + url);
            // If no app can handle the intent, the link is silently dropped; in both cases
            // returning true stops the WebView from loading it.
            if (!isOwnPage(url)) {//外部链接交给外部应用打开，不在带 contact 接口的本页加载
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;
            }
            // Own-host links go through loadWeb, so they are logged and empty ones ignored; true
            // is returned because the load has already been started here.
            loadWeb(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.debug(TAG, "onReceivedError, errorCode : " + errorCode + ", failingUrl : " + failingUrl + ", description : " + description);
            // Only a failure of the start address, compared exactly including any appended
            // parameters, swaps in the error page; failures of other resources go to the default
            // handler.
            if (failingUrl.equals(currentUrl)) {
                loadFailtUrl(errorCode);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only logs, then leaves the request to the default handling.
            LogUtil.debug(TAG, "onReceivedError");
            super.onReceivedError(view, request, error);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            String url = request.getUrl().toString();
            LogUtil.debug(TAG, "onReceivedHttpError, reqUrl : " + url + ", currentUrl : " + currentUrl);
            // Follows the same exact-match rule as onReceivedError: an HTTP error status on the
            // start address, say 404, loads the local error page, while errors on sub-resources go
            // to the default handler.
            if (url.equals(currentUrl)) {
                loadFailtUrl(errorResponse.getStatusCode());
            } else {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }
    }

    @Click({R.id.imgBtn_back, R.id.imgBtn_close})
    void clickOpts(View v) {
        // The back and close buttons both simply finish the screen; the WebView's own history is
        // not walked back.
        switch (v.getId()) {
            case R.id.imgBtn_back:
                finish();
                break;
            case R.id.imgBtn_close:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera result carries no URI; ImagePicker is told the result came from the
        // camera.
        if (requestCode == ImagePicker.REQUEST_CAMERA && resultCode == RESULT_OK) {
            ImagePicker.handleResult(mContext, true, null);
        } else if (requestCode == ImagePicker.REQUEST_GALLERY && resultCode == RESULT_OK) {
            // A gallery result with no data intent is dropped silently; one with data but no URI
            // shows a toast.
            if (data != null) {
                Uri resultUri = data.getData();
                Log.d(TAG, "uri=" + resultUri);
                if (resultUri != null) {
                    ImagePicker.handleResult(mContext, false, resultUri);
                } else {
                    Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Every other combination, including a cancelled camera or gallery result, is passed
            // on to SocialShareKit.
            SocialShareKit.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ImagePicker.REQUEST_PERMISSION:
                // Only the ImagePicker request code is handled, and the grant results are not
                // examined here.
                ImagePicker.onCameraPermissionResult(mContext);
                break;
        }
    }
}
