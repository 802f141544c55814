/*
 * Shows an advert page in a WebView and decides where each link the page follows is opened.
 * Callers use start or buildIntent, which put id, title, url and data extras into an intent aimed
 * at the AdvertContentInfoActivity_ subclass. onCreate reads those extras into fields. setupViews
 * runs once views are bound: it resolves a missing url from the advert id, loads the page and
 * routes any data string. AdvertWebViewClient keeps http(s) links on the advert's own host inside
 * the WebView and sends other hosts and downloads to an external browser. App-link and other
 * schemes go to the system, and back steps through WebView history before the activity finishes.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.ImagePicker;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.AppLinkLauncher;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.SelectPicWebChromeClient;
import com.galnovo.tygsmart.util.WebViewUtil;
import com.galnovo.tygsmart.uums.UUMS;

import java.net.URISyntaxException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_advert_content_info)
public class AdvertContentInfoActivity extends BaseInjectActivity {

    private static final String logTag = AdvertContentInfoActivity.class.getSimpleName();

    @ViewById
    WebView webView;

    /**
     * These are filled from intent extras in readIntentExtras. advertUrl may be replaced in
     * setupViews and is also the reference host that isAdvertHost compares against.
     */
    private String advertTitle;
    private String advertId;
    private String advertUrl;
    private String advertData;

    /**
     * Taken from the application singleton when the instance is built; in this class it is used
     * only to look up an advert url by id.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    private boolean initialized = true;

    /**
     * Passes an empty data string, so setupViews does no action routing for activities opened this
     * way.
     */
    public static void start(Context context, String toUpId, String title, String url) {
        LogUtil.debug(logTag, "--showAdvertContentInfoActivity()--");
        context.startActivity(buildIntent(context, toUpId, title, "", url));
    }

    /**
     * The extra keys must match readIntentExtras exactly, including the mixed-case id and data
     * keys. Targeting the underscore subclass is what sets the layout and binds the views.
     */
    public static Intent buildIntent(Context context, String toUpId, String title, String data, String url) {
        Intent settingsIntent = new Intent(context, AdvertContentInfoActivity_.class);
        settingsIntent.putExtra("intent_Key_id", toUpId);
        settingsIntent.putExtra("intent_key_title", title);
        settingsIntent.putExtra("intent_key_url", url);
        settingsIntent.putExtra("intent_Key_data", data);
        return settingsIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read here, before the subclass sets the content view and triggers setupViews,
        // because setupViews depends on the title and url fields.
        readIntentExtras();
    }

    private void readIntentExtras() {
        advertId = getIntent().getStringExtra("intent_Key_id");
        advertTitle = getIntent().getStringExtra("intent_key_title");
        advertUrl = getIntent().getStringExtra("intent_key_url");
        advertData = getIntent().getStringExtra("intent_Key_data");

        LogUtil.debug(logTag, "  title:" + advertTitle + "\n  id:" + advertId + "\n  url:" + advertUrl);
    }

    @AfterViews
    void setupViews() {

        setCustomTitle(advertTitle);

        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertContentInfoActivity.this.finish();
            }
        });
        back.setOnClickListener(this::onBackClicked);
        back_btn.setOnClickListener(this::onBackButtonClicked);

        // With no url but an advert id, the url is fetched from uums; for example, an empty url
        // and id A1 give the result of getAdvertContentInfo("A1"). When both are empty, loadPage
        // receives the empty or null url as it is.
        if (TextUtils.isEmpty(this.advertUrl) && !TextUtils.isEmpty(advertId)) {
            advertUrl = uums.getAdvertContentInfo(advertId);

            // The title is set again, falling back to an empty string when no title extra was
            // given.
            if (!TextUtils.isEmpty(this.advertTitle)) {
                setCustomTitle(advertTitle);
            } else {
                setCustomTitle("");
            }
        }

        LogUtil.debug(logTag, this.advertUrl);
        loadPage(this.advertUrl);

        // The data string is handed to ActionRouter only after the page load has been started.
        if (!TextUtils.isEmpty(advertData)) {
            ActionRouter.route(this, advertData);
        }
    }

    /**
     * Both back controls behave like the system back key, so they step through WebView history
     * before finishing.
     */
    private void onBackClicked(View view) {
        AdvertContentInfoActivity.this.onBackPressed();
    }

    private void onBackButtonClicked(View view) {
        AdvertContentInfoActivity.this.onBackPressed();
    }

    private void loadPage(String url) {
        // The shared setup is applied first, so the settings below override anything it set for
        // the same options.
        WebViewUtil.setup(webView);

        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Geolocation needs a database path; getDir creates or reuses a private app directory
        // named database for it.
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);

        LogUtil.info(logTag, "url:" + url);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(new AdvertWebViewClient());
        // The progress overlay shown before loadUrl is hidden once the page reports 100 percent;
        // the subclass posts hidProgress to the main thread.
        webView.setWebChromeClient(new SelectPicWebChromeClient(this.mContext) {
            @Override
            public void onProgressChanged(WebView view, int newProgess) {
                if (newProgess == 100) {
                    AdvertContentInfoActivity.this.hidProgress();
                }
                super.onProgressChanged(view, newProgess);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Each location request from a page opens a dialog. Allow, deny and cancel all
                // answer the callback with retain set to false, so the choice is not remembered
                // for later requests.
                new AlertDialog.Builder(AdvertContentInfoActivity.this)
                        .setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.setDownloadListener(new DownloadStartListener());
        webView.addJavascriptInterface(new QuekeApi(this), "quekeApi");
        // The overlay is shown before loadUrl so it covers the whole load.
        showProgress("加载中...");
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.warn(logTag, "--- onPause ---");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down through WebViewUtil before super.onDestroy runs.
        WebViewUtil.destroy(webView);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks WebView history first; the activity finishes only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    /**
     * Downloads are not saved in-app; each download url is opened in an external browser through
     * openInBrowser.
     */
    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            LogUtil.warn(logTag, "--- onDownloadStart --- url = " + url + ", userAgent = " + userAgent + ", contentDisposition = " + contentDisposition +
                    ", mimetype = " + mimetype + ", contentLength = " + contentLength);
            openInBrowser(url);
        }
    }

    private void openInBrowser(String url) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE limits the match to activities that accept browsable links.
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.setData(Uri.parse(url));
        startActivity(browser);
    }

    private class AdvertWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The WebView ignores input while a page loads and is re-enabled in onPageFinished.
            webView.setEnabled(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webView.setEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                LogUtil.warn(logTag, "跳转url为空，终止跳转");
                return false;
            }
            LogUtil.debug(logTag, "--- shouldOverrideUrlLoading ---" + url);
            // Both app-link schemes go to AppLinkLauncher, and a toast tells the user when no app
            // could be opened.
            if (url.startsWith("intent://") || url.startsWith("imeituan://")) {
                if (!AppLinkLauncher.launch(AdvertContentInfoActivity.this, url)) {
                    Toast.makeText(AdvertContentInfoActivity.this, "打开失败，请下载安装该应用", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Only the copy used for the scheme test is lower-cased; isAdvertHost compares
                // hosts ignoring case. For example, with advert host a, a link to host A stays in
                // the WebView, while a link to host b opens in the browser.
                if (isHttpUrl(url.toLowerCase())) {
                    if (!isAdvertHost(url)) {
                        openInBrowser(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (isPhoneUrl(url.toLowerCase())) {
                    dialPhone(url.toLowerCase());
                }
            } else {
                LogUtil.info(logTag, "打开第三方url:" + url);
                // Any other scheme is sent as ACTION_VIEW only when resolveActivity finds a
                // handler; otherwise it is logged and dropped.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    LogUtil.warn(logTag, "无法打开第三方url:" + url);
                }
            }
            return true;
        }
    }


    private boolean isPhoneUrl(String url) {
        return url.startsWith("tel:");
    }

    /**
     * Compares the link's host with advertUrl's host. If advertUrl is empty, or either host is
     * null, the result is false and the link opens externally.
     */
    private boolean isAdvertHost(String url) {
        String host = Uri.parse(url).getHost();
        String advertHost = TextUtils.isEmpty(advertUrl) ? null : Uri.parse(advertUrl).getHost();
        return host != null && host.equalsIgnoreCase(advertHost);
    }

    /**
     * Opens the dial screen with the number filled in rather than placing a call, so no call
     * permission is needed. A missing dialer is caught and only printed.
     */
    private void dialPhone(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openIntentUrl(String url) {
        try {
            Intent openIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            ResolveInfo mApp = getPackageManager().resolveActivity(openIntent, 0);
            if (mApp == null) {
                // No app handles the intent: send the user to the market page of its package
                openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + openIntent.getPackage()));
            }
            startActivity(openIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private boolean isHttpUrl(String urls) {
        return urls.startsWith("http://") || urls.startsWith("https://") || urls.startsWith("ftp://") || urls.startsWith("file://");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "requestCode=" + requestCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                ImagePicker.handleResult(this.mContext, true, null);
            } else if (requestCode == 2) {
                if (data != null) {
                    Uri uri = data.getData();
                    Log.d(logTag, "uri=" + uri);
                    if (uri != null) {
                        ImagePicker.handleResult(this.mContext, false, uri);
                    } else {
                        Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            ImagePicker.onPermissionResult(this.mContext);
        }
    }
}
