/*
 * A WebView that configures itself on construction and exposes two JavaScript bridges, "contact"
 * and "quekeApi". Its client first offers each navigation to an optional external WebViewClient.
 * Otherwise it reloads http and https links itself with an extra Referer header, and hands any
 * other scheme to an app through an ACTION_VIEW intent. Two pieces of state are shared across the
 * class: the activity, which must be set through setActivity before intents or file choosers can
 * open, and the list of JS listeners that webJsMethod calls. The first real URL passed to
 * loadUrl(String) becomes the start origin, and only a page on that origin may receive
 * injectToken. destroy drops the activity and the listeners before the WebView itself is torn
 * down.
 */
package com.galnovo.tygsmart.ui.cash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ImagePicker;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.WebViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultWebView extends WebView {
    /**
     * Callback that receives each key/value pair the page sends through contact.webJsMethod.
     */
    public interface JsMessageListener {
        public void onJsMessage(String key, String value);
    }

    private String logTag = DefaultWebView.class.getSimpleName();

    private Activity activity;

    /**
     * Copy-on-write, because the bridge iterates this list on the WebView's JavaScript thread
     * while UI code may add or remove listeners at the same time.
     */
    private List<JsMessageListener> jsProcessors = new CopyOnWriteArrayList<JsMessageListener>();

    public Activity getActivity() {
        return this.activity;
    }

    public DefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DefaultWebView(Context context) {
        super(context);
        initView();
    }

    /**
     * Clears the activity and the listeners first, so a late bridge call or navigation after
     * destroy finds no listener and starts no intent.
     */
    public void destroy() {
        this.activity = null;
        this.jsProcessors.clear();
        super.destroy();
    }

    private void initView() {
        LogUtil.info(logTag, "#############  initView");
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebViewUtil.configure(this);
        WebSettings webSettings = getSettings();
        webSettings.setGeolocationEnabled(true);
        // Replaces the default user agent completely with a fixed mobile Chrome string, then
        // appends ";lxj-user" so that pages can match that marker.
        String userAgent = "Mozilla/5.0 (Linux; Android 6.0.1; SM-G920V Build/MMB29K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.98 Mobile Safari/537.36";
        userAgent = userAgent + ";" + "lxj-user";
        webSettings.setUserAgentString(userAgent);
        // Downloads are never handled in the view: the URL goes to openInBrowser, and if no app
        // resolves it, the URL is only logged.
        setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DefaultWebView.this.openInBrowser(url);
            }
        });
        setWebChromeClient(new FileChooserChromeClient());

        addJavascriptInterface(new Contact(), "contact");
        // The view must be created with an Activity context, otherwise this cast throws
        // ClassCastException while the view is being built.
        addJavascriptInterface(new QuekeApi((Activity) getContext()), "quekeApi");

        setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The external client gets the first say, and if it returns true the navigation is
                // treated as consumed here as well.
                if ((DefaultWebView.this.externalWebViewClient != null) && (DefaultWebView.this.externalWebViewClient.shouldOverrideUrlLoading(view, request))) {
                    return true;
                }
                final String url;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                return handleUrlLoading(url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ((DefaultWebView.this.externalWebViewClient != null) && (DefaultWebView.this.externalWebViewClient.shouldOverrideUrlLoading(view, url))) {
                    return true;
                }
                return handleUrlLoading(url);
            }

            private boolean handleUrlLoading(final String url) {
                LogUtil.info(DefaultWebView.this.logTag, "#############  shouldOverrideUrlLoading " + url);

                String lowUrl = url.toLowerCase();
                if ((lowUrl.startsWith("http://")) || (lowUrl.startsWith("https://"))) {
                    Map<String, String> extraHeaders = new HashMap();
                    extraHeaders.put("Referer", "https://partner.example");
                    loadUrl(url, extraHeaders);
                    return true;
                }
                // Other schemes are handed to an external app
                LogUtil.info(DefaultWebView.this.logTag, "打开第三方url:" + url);
                if (activity != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        LogUtil.debug(DefaultWebView.this.logTag, "无法打开第三方url:" + url);
                    }
                } else {
                    LogUtil.debug(DefaultWebView.this.logTag, "activity not set");
                }

                return true;
            }

            // The default behaviour runs first, then the external client is notified, so that a
            // host activity can react, for example by reading the page title.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (DefaultWebView.this.externalWebViewClient != null) DefaultWebView.this.externalWebViewClient.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (DefaultWebView.this.externalWebViewClient != null) DefaultWebView.this.externalWebViewClient.onPageFinished(view, url);
            }

            @TargetApi(23)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (DefaultWebView.this.externalWebViewClient != null) DefaultWebView.this.externalWebViewClient.onReceivedHttpError(view, request, errorResponse);
            }
        });
    }

    private void openInBrowser(String url) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
        browseIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browseIntent.setData(Uri.parse(url));
        // Both an activity and an app that can handle a BROWSABLE VIEW intent are needed. Without
        // either, the URL is only logged.
        if ((this.activity != null) && (browseIntent.resolveActivity(this.activity.getPackageManager()) != null)) {
            this.activity.startActivity(browseIntent);
        } else {
            LogUtil.debug(this.logTag, "cannot open url:" + url);
        }
    }

    public void addJsProcessor(JsMessageListener jsProcessor) {
        LogUtil.info(this.logTag, "addJsProcessor:" + jsProcessor);
        this.jsProcessors.add(jsProcessor);
    }

    public void removeJsProcessor(JsMessageListener jsProcessor) {
        LogUtil.info(this.logTag, "removeJsProcessor:" + jsProcessor);
        this.jsProcessors.remove(jsProcessor);
    }

    public void setExternalWebViewClient(WebViewClient externalWebViewClient) {
        this.externalWebViewClient = externalWebViewClient;
    }

    /**
     * Optional client that is offered every navigation first and is told about page start, page
     * finish and HTTP errors.
     */
    private WebViewClient externalWebViewClient;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first non-javascript URL passed to loadUrl(String). It stays fixed for the life of the
     * view and defines the origin that injectToken accepts.
     */
    private String startUrl;

    public void loadUrl(String url) {
        // The check skips javascript: URLs so that injectToken's own calls never become the start
        // URL.
        if (this.startUrl == null && url != null && !url.startsWith("javascript:")) {
            this.startUrl = url;
        }
        super.loadUrl(url);
    }

    private boolean isStartOrigin(String target) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(this.startUrl)) return false;
        Uri page = Uri.parse(target);
        Uri start = Uri.parse(this.startUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(start.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost())
                && page.getPort() == start.getPort();
    }

    /**
     * Does nothing unless the current page is on the start origin. Otherwise it calls the page's
     * setTokenSync with the session token quoted in single quotes, as a javascript: URL that does
     * not touch startUrl.
     */
    public void injectToken() {
        if (!isStartOrigin(getUrl())) return;
        LogUtil.verbose(this.logTag, "inject token");
        loadUrl("javascript:setTokenSync('" + MerchantApp.getInstance().getUserInfo().getToken() + "')");
    }

    /**
     * Acts only on ImagePicker's camera request code. It opens the camera at the first CAMERA
     * entry that was granted and ignores the rest. It expects permissions and grantResults to be
     * the same length.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ImagePicker.REQUEST_CAMERA_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i(this.logTag, "权限申请" + permissions[i] + "=>" + grantResults[i]);
                if ((Manifest.permission.CAMERA.equals(permissions[i])) && (grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    ImagePicker.getInstance().openCamera(getActivity());
                    return;
                }
            }
        }
    }

    private final class Contact {
        private Contact() {
        }

        /**
         * Runs on the WebView's JavaScript thread, not the UI thread. Every registered listener is
         * called in the order it was registered, with the same key and value.
         */
        @JavascriptInterface
        public void webJsMethod(String key, String value) {
            LogUtil.info(DefaultWebView.this.logTag, "##JS方法:" + key + "/" + value);
            if (DefaultWebView.this.jsProcessors != null) {
                Iterator iterator = DefaultWebView.this.jsProcessors.iterator();
                while (iterator.hasNext()) {
                    DefaultWebView.JsMessageListener processor = (DefaultWebView.JsMessageListener) iterator.next();
                    processor.onJsMessage(key, value);
                }
            } else {
                LogUtil.error(DefaultWebView.this.logTag, "jsProcessor not set");
            }
        }
    }

    private class FileChooserChromeClient extends WebChromeClient {
        private FileChooserChromeClient() {
        }

        /**
         * Stores the single-file callback on the ImagePicker singleton, which delivers the picked
         * file later. With no activity, the callback is kept nowhere and nothing is shown.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            LogUtil.info(DefaultWebView.this.logTag, "openFileChooser");
            if (DefaultWebView.this.activity == null) {
                LogUtil.debug(DefaultWebView.this.logTag, "activity not set");
            } else {
                ImagePicker.getInstance().singleCallback = uploadFile;
                ImagePicker.getInstance().showChooser(DefaultWebView.this.activity);
            }
        }

        public void openFileChooserWithType(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            LogUtil.info(DefaultWebView.this.logTag, "openFileChooser2");
            if (DefaultWebView.this.activity == null) {
                LogUtil.debug(DefaultWebView.this.logTag, "activity not set");
            } else {
                ImagePicker.getInstance().singleCallback = uploadFile;
                ImagePicker.getInstance().showChooser(DefaultWebView.this.activity);
            }
        }

        /**
         * Returning false without an activity tells the WebView the request was not handled.
         * Returning true commits ImagePicker to answer filePathCallback later, because the WebView
         * accepts no new chooser until it is answered.
         */
        @SuppressLint({"NewApi"})
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.info(DefaultWebView.this.logTag, "onShowFileChooser");
            if (DefaultWebView.this.activity == null) {
                LogUtil.debug(DefaultWebView.this.logTag, "activity not set");
                return false;
            }
            ImagePicker.getInstance().multiCallback = filePathCallback;
            ImagePicker.getInstance().showChooser(DefaultWebView.this.activity);
            return true;
        }

        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            // Guests return straight away. Otherwise the only effect is a log entry when no
            // activity is set.
            if (UserSession.isGuest()) return;
            if (DefaultWebView.this.activity == null) {
                LogUtil.debug(DefaultWebView.this.logTag, "activity not set");
            }
        }

        /**
         * Allow, deny and cancelling the dialog each answer the callback once. The last argument,
         * false, means the choice is not remembered for later requests from this origin.
         */
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(getContext())
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }
}
