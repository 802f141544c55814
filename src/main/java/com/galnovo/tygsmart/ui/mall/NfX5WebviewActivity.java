/*
 * Hosts a mall web page in a WebView, opened through start with a URL, an opType and a title
 * passed as intent extras. initContentViews wires the views, installs the JavaScript bridge and
 * the page and chrome clients, then loads the URL with a fixed Referer header. Bridge calls and
 * token pushes run only when the current page's scheme and host match those of that starting URL.
 * PageWebViewClient keeps pageUrl current on each page start for that check. Login changes arrive
 * over EventBus, and file picking, camera and location permissions are routed through ImagePicker
 * and onRequestPermissionsResult.
 */
package com.galnovo.tygsmart.ui.mall;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.controller.ImagePicker;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.datasource.model.mall.ShopPageTitleBean;
import com.galnovo.tygsmart.model.bean.ActivityShareModel;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.WebViewUtil;
import com.galnovo.tygsmart.util.router.PageRouter;
import com.galnovo.tygsmart.util.share.ShareHelper;
import com.galnovo.tygsmart.util.share.ShareListener2;
import com.galnovo.tygsmart.util.share.ShareTextBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class NfX5WebviewActivity extends AbstractHoriActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView refreshView;
    private ImageView closeView;
    private ImageView backView;
    private LinearLayout shoppingMallLayout;
    /**
     * Starting URL from the intent and the reference for isTrustedUrl; while it is null or empty,
     * that check returns false for every target.
     */
    private String url;
    private String objectId;
    /**
     * Only the value 1 shows shoppingMallLayout; any other value, including the default 0, hides
     * it.
     */
    private int opType;
    private String title;
    /**
     * Written by PageWebViewClient.onPageStarted on the UI thread and read in Contact.webJsMethod,
     * which the WebView calls on a background thread, hence volatile.
     */
    private volatile String pageUrl;
    private TextView titleView;
    private static final String TAG = NfX5WebviewActivity.class.getSimpleName();

    /**
     * The extra keys here must match those read in initContentViews; the "_id" extra read there is
     * not set by this launcher.
     */
    public static void start(Context context, String url, int opType, String title)
    {
        Intent intent = new Intent(context, NfX5WebviewActivity.class);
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
    protected void initContentViews() {

        // Paired with the unregister in onPageDestroy, so login events reach onEventMainThread
        // between the two calls.
        EventBus.getDefault().register(this);
        hideTitleBar();

        webView = findViewById(R.id.x5_webview);
        backView = findViewById(R.id.iv_left_nav_);
        titleView = findViewById(R.id.tv_webview_title);
        backView.setOnClickListener(this);
        refreshView = findViewById(R.id.iv_refresh_webview);
        shoppingMallLayout = findViewById(R.id.ll_shopping_mall);
        closeView = findViewById(R.id.iv_close_current_webview);
        refreshView.setOnClickListener(this);
        closeView.setOnClickListener(this);


        // Shared WebView setup is applied first, so the JavaScript and geolocation flags set below
        // override whatever setup chose for them.
        WebViewUtil.setup(webView);
        // Page scripts reach Contact as window.contact and call contact.webJsMethod(name, args).
        webView.addJavascriptInterface(new Contact(), "contact");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        FileChooserChromeClient fileChooserChromeClient = new FileChooserChromeClient();

        webView.setWebChromeClient(fileChooserChromeClient);
        webView.setWebViewClient(new PageWebViewClient());

        // Downloads are not handled in the app; the link is handed to an external browser through
        // openInBrowser.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                NfX5WebviewActivity.this.openInBrowser(url);
            }
        });

        // Extras are read after the clients are installed, so the first load already passes
        // through PageWebViewClient.
        url = getIntent().getStringExtra("url");
        opType = getIntent().getIntExtra("opType", 0);
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // A non-empty "_id" extra is dispatched through ActionRouter before the URL loads; it does
        // not depend on url.
        objectId = getIntent().getStringExtra("_id");
        if (!TextUtils.isEmpty(objectId)) {
            ActionRouter.execute(this, objectId);
        }
        if (!TextUtils.isEmpty(url)) {
            Log.i("nfUrl==", url);
            loadUrl(webView, url);
        }
        shoppingMallLayout.setVisibility(opType==1?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
    }

    /**
     * Every load routed through here, including links caught by PageWebViewClient, carries the
     * same Referer header; the reload calls elsewhere do not pass through this method.
     */
    private void loadUrl(WebView webView, String url) {
        Log.i("nfUrl=", url);
        Map<String, String> hash = new HashMap<>();
        hash.put("Referer", "https://shop.example");
        webView.loadUrl(url, hash);
    }

    /**
     * Returns true only when target has a non-null scheme and host that equal, ignoring case, the
     * starting url's; port and path are not compared. With an https starting URL on host h, a
     * target with scheme HTTPS on host H passes, http on host h fails on scheme, and a null or
     * empty target fails.
     */
    private boolean isTrustedUrl(String target) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(url)) return false;
        Uri page = Uri.parse(target);
        Uri start = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(start.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost());
    }

    /**
     * 展示页面标题
     */
    private void setTitle(final String title) {
        // A null or empty title leaves the current title text unchanged.
        if (!TextUtils.isEmpty(title)) {
            // Posted to the UI thread because the caller, Contact.webJsMethod, runs off the main
            // thread and views may only be touched on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleView.setText(title);
                }
            });
        }
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return BaseContract.BasePresenter.INSTANCE;
    }

    /**
     * JS加入该类的方法，就能被前端JS方法调用
     */
    private final class Contact {
        /**
         * Dispatches on name and ignores unknown names. The check uses pageUrl, the URL from the
         * most recent onPageStarted.
         */
        @JavascriptInterface
        public void webJsMethod(final String name, final String args) {
            Log.d(TAG, "##JS方法:" + name + "/" + args);
            // Calls made before any page has started, or while the page's scheme or host differs
            // from the starting URL, are dropped silently.
            if (!isTrustedUrl(pageUrl)) {
                return;
            }

            if ("showPage".equals(name)) {
                PageRouter.open(NfX5WebviewActivity.this, args, false);
            } else if ("showNativeLogin".equals(name)) {
                Intent intent = new Intent(NfX5WebviewActivity.this, LoginActivity_.class);
                startActivity(intent);
            } else if ("closePage".equals(name)) {
                NfX5WebviewActivity.this.finish();
            } else if ("setTitle".equals(name)) {
                if (!TextUtils.isEmpty(args)) {
                    // A null parse result is ignored, and only the bean's title is used.
                    ShopPageTitleBean bean = JsonUtil.fromJson(args, ShopPageTitleBean.class);
                    if (bean != null) {
                        setTitle(bean.getTitle());
                    }
                }
            } else if ("share".equals(name)) {
                // shareContent parses args itself and returns early if parsing yields null.
                shareContent(args);
            }
        }
    }


    /**
     * EventBus delivers this on the main thread, as the method name requests, which the WebView
     * calls need. It runs only when the shown URL passes isTrustedUrl. The token is placed inside
     * single quotes in a javascript: URL, so the page must define setTokenSync.
     */
    public void onEventMainThread(AppEvents.LoginStateChangedEvent event) {

        Log.i("nfUrl=", "new webview token updated");
        if (!isTrustedUrl(webView.getUrl())) {
            return;
        }
        webView.loadUrl("javascript:setTokenSync('" + MerchantApp.getInstance().getAccount().getToken() + "')");
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {

        disposeAll();

    }

    /**
     * Shared by the back key and the back icon: steps back one history entry when there is one,
     * otherwise finishes the activity.
     */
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

            // Close finishes at once and skips any WebView history, unlike the back icon.
            case R.id.iv_close_current_webview:
                finish();
                break;

            case R.id.iv_left_nav_:

                disposeAll();
                break;

            case R.id.iv_refresh_webview:
                webView.reload();
                break;
        }
    }


    @Override
    public String getTitleText() {
        // The base title bar is hidden in initContentViews, so no title text is supplied.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so ImagePicker receives the picked file for the callback that
        // FileChooserChromeClient stored on it.
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera request: opens the camera as soon as CAMERA is found granted among the results.
        // Other permissions in the same batch are only logged.
        if (requestCode == ImagePicker.REQUEST_CAMERA_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i(TAG, "权限申请" + permissions[i] + "=>" + grantResults[i]);
                if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //获取相机权限，打开相机
                    ImagePicker.getInstance().openCamera(this);
                    break;
                }
            }
            // Returns here so a camera request is never also tested against the location code
            // below.
            return;
        }

        // 100 is the request code used in FileChooserChromeClient.onReceivedIcon. Only the first
        // result, coarse location, is checked before the page reloads and can ask for a position
        // again.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 定位权限已授予，重新加载页面
                webView.reload();
            }
        }
    }


    /**
     * With no app able to view the link, startActivity throws ActivityNotFoundException; it is
     * caught and logged, so a download tap then does nothing instead of crashing.
     */
    private void openInBrowser(String url) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.setData(Uri.parse(url));
        try {
            startActivity(browser);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "无法打开下载链接:" + url);
        }
    }

    class PageWebViewClient extends WebViewClient {

        /**
         * For a non-null URL this always returns true, so the WebView never navigates on its own.
         * http and https links are reloaded through loadUrl to add the Referer header, and any
         * other scheme goes to an external app. A null URL returns false and is left to the
         * WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) return false;

            // Lower-cased only for the scheme test; the original url is the one loaded or passed
            // to the Intent.
            String urlLower = url.toLowerCase();

            if (!urlLower.startsWith("http://") && !urlLower.startsWith("https://")) {

                Log.d(TAG, "打开第三方url:" + url);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // resolveActivity guards startActivity. When no app handles the scheme, the link
                // is only logged and is still consumed by returning true.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Log.e(TAG, "无法打开第三方url:" + url);
                }
                return true;
            }
            loadUrl(view, url);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Keeps pageUrl current for the bridge check in Contact.webJsMethod.
            pageUrl = url;
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_nanfeng_x5_webview;
    }

    /**
     * The two openFileChooser overloads are not overrides; older WebView versions find them by
     * signature, while onShowFileChooser serves API 21 and later. Each stores its callback on the
     * shared ImagePicker instance, and onActivityResult forwards the result there.
     */
    class FileChooserChromeClient extends WebChromeClient {

        //弹出文件选择器
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d(TAG, "onShowFileChooser2");
            ImagePicker.getInstance().uploadMessage = uploadMsg;
            ImagePicker.getInstance().showChooser(NfX5WebviewActivity.this);
        }

        //弹出文件选择器
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d(TAG, "onShowFileChooser2");
            ImagePicker.getInstance().uploadMessage = uploadMsg;
            ImagePicker.getInstance().showChooser(NfX5WebviewActivity.this);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser3");
            ImagePicker.getInstance().uploadMessageAboveL = filePathCallback;
            ImagePicker.getInstance().showChooser(NfX5WebviewActivity.this);
            // Returning true tells the WebView the callback was taken and will be answered later.
            return true;
        }

        /**
         * Uses the icon event to request the coarse and fine location permissions, so the request
         * can repeat on each icon received while they are not granted. Below API 23 nothing is
         * requested, since permissions are granted at install time.
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

            // 动态申请定位权限，应用程序才能访问地理位置
            int permissionCheck = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查该权限是否已经获取
                permissionCheck = ContextCompat.checkSelfPermission(NfX5WebviewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    //如果 没有授予该权限,就去提示用户请求
                    ActivityCompat.requestPermissions(NfX5WebviewActivity.this,
                            new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            },
                            100);
                    Log.d(TAG, "弹出提示");
                }
            }

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Asks the user for each origin. Allow, deny and cancel all answer with retain set to
            // false, so the choice is not remembered and later requests prompt again.
            new AlertDialog.Builder(NfX5WebviewActivity.this)
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Parses args into ActivityShareModel and returns early on a null result, then passes its
     * title, subtitle, picture and URL to ShareHelper for the three listed platforms. Success
     * reports fromType and shows a toast, errors go to ShareHelper.showError, and start and cancel
     * do nothing.
     */
    private void shareContent(String args) {
        Log.v(TAG, "showShare:" + args);
        final ActivityShareModel model = JsonUtil.fromJson(args, ActivityShareModel.class);
        if (model == null) {
            return;
        }
        ShareHelper.share(activityContext, model.getTitle(), model.getSubTitle(), model.getIndexPic(),
                model.getUrl(), new ShareListener2() {
                    @Override
                    public String getText(SHARE_MEDIA platform, String defaultText) {
                        // The text for each platform is built from the default text by
                        // ShareTextBuilder.
                        return ShareTextBuilder.build(defaultText, platform);
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public String getFallback(SHARE_MEDIA platform, String defaultText) {
                        return null;
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ShareTextBuilder.report(model.getFromType(), platform);
                        Toast.makeText(activityContext, "分享成功", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        ShareHelper.showError(platform, activityContext, "", throwable);
                    }
                }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ
        );
    }
}
