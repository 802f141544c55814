/*
 * Shows a first-use guide page in a WebView and lets the page drive navigation. The static starter
 * counts launches in preferences and opens the guide for a result only while that count stays
 * within the limit. onCreate builds the page URL from an intent flag before the views are bound.
 * afterViews then installs a client that shows progress during loads, plus a JavaScript bridge
 * named contact. The page can close the guide with RESULT_OK or send the user to the cloud
 * intercom screen; every other exit leaves the result as RESULT_CANCELED.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.ui.BaseActivity;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.me.service.CloudIntercomActivity;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.WebViewUtil;
import com.galnovo.tygsmart.uums.UUMS;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_room_guide)
public class BindRoomGuideActivity extends BaseInjectActivity {
    /**
     * Boolean extra. When true, the guide URL gets the pushToHouseManager=1 query parameter.
     */
    public static final String INTENT_KEY_NEED_TO_CLOUD_INTERCOM = "Intent_key_need_to_Cloud_Intercom";
    private static final String TAG = "BindRoomGuideActivity";
    /**
     * Request code used by the starter, so the caller's onActivityResult can recognise the guide's
     * result.
     */
    public static final int REQUEST_CODE = 105;
    UUMS mUUMS = MerchantApp.getInstance().getUums();
    Button mBTN_other_method;
    private String mUrl;

    /**
     * Preference key of the launch counter that is compared with MAX_SHOW_TIMES.
     */
    private static final String SP_KEY_SHOW_TIMES = "sharepreference_key_show_times";
    private static final int MAX_SHOW_TIMES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the default result first, so any exit that does not go through goBack reports
        // cancellation.
        setResult(Activity.RESULT_CANCELED);
        boolean needToBindCloudIntercom = getIntent().getBooleanExtra(INTENT_KEY_NEED_TO_CLOUD_INTERCOM, false);
        String params = needToBindCloudIntercom ? "?pushToHouseManager=1" : "";
        String url = "homePage/bind_guide.html" + params;
        // mUrl is fixed here so it is ready when afterViews loads it. For example, a true flag
        // gives the path homePage/bind_guide.html?pushToHouseManager=1, which is then passed to
        // UrlUtil.getWebUrl.
        mUrl = UrlUtil.getWebUrl(this, url);
        super.onCreate(savedInstanceState);
    }

    /**
     * 启动新手指引
     * @return 当前需要展示, 并没有超过最大展示次数
     */
    public static boolean startBindRoomGuideActivity(Activity activity, boolean needToBindCloudIntercom) {
        int showedTimes = PreferenceUtil.getInt(activity, SP_KEY_SHOW_TIMES);
        LogUtil.d(TAG, "展示次数" + showedTimes);
        // The counter is written back before the check, so it grows on every call, including calls
        // that return false. If it reads 0, it becomes 1, which is not above 1, so the guide
        // starts; the next call stores 2 and returns false.
        showedTimes++;
        PreferenceUtil.putInt(activity, SP_KEY_SHOW_TIMES, showedTimes);


        if (showedTimes > MAX_SHOW_TIMES) {
            return false;
        } else {
            // Starts the subclass, because that is the class that binds the views.
            activity.startActivityForResult(new Intent(activity, BindRoomGuideActivity_.class).putExtra(INTENT_KEY_NEED_TO_CLOUD_INTERCOM, needToBindCloudIntercom), BindRoomGuideActivity.REQUEST_CODE);
            return true;
        }
    }

    @ViewById(R.id.webView)
    WebView webView;
    @AfterViews
    public void afterViews() {

        setCustomTitle("新手指引");

        // Repeats the cancelled default; only goBack from the page switches it to RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        webView.setWebViewClient(new GuideWebViewClient());
        WebViewUtil.initSettings(webView);
        // Exposes a Contact instance to page scripts under the name contact; scripts can call only
        // its @JavascriptInterface methods.
        webView.addJavascriptInterface(new Contact(), "contact");
        loadWeb(mUrl);
    }

    /**
     * Adds the title-bar buttons layout to titleCustom, and makes its first button open the cloud
     * intercom screen and close the guide.
     */
    private void initTitleButton() {
        View customRight = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(customRight);
        mBTN_other_method = (Button) findViewById(R.id.btn_one);
        mBTN_other_method.setText("去绑定");
        mBTN_other_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CloudIntercomActivity.class));
                finish();
            }
        });
    }

    private void loadWeb(String url) {
        LogUtil.i(TAG, "loadingUrl:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "--onActivityResult --" + requestCode + "　result " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        boolean isJpushMessage = false;
        // Hands every result to ActivityResultController, with the isJpushMessage flag fixed to
        // false.
        ActivityResultController.handleActivityResult(this, requestCode, resultCode, data, isJpushMessage);
    }

    private final class Contact {

        /**
         * Generic entry point: only the method name pushToHouseManager is acted on, and any other
         * name is ignored.
         */
        @JavascriptInterface
        public void webJsMethod(String methodName, String param){
            if(TextUtils.equals("pushToHouseManager", methodName)){
                pushToHouseManager();
            }
        }

        @JavascriptInterface
        public void pushToHouseManager(){
            mContext.startActivity(new Intent(mContext, CloudIntercomActivity.class));
            finish();
        }

        @JavascriptInterface
        public void goBack() {
            setResult(Activity.RESULT_OK);
            BindRoomGuideActivity.this.finish();
        }
    }

    private class GuideWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skips the progress dialog once the activity is closing.
            if (isFinishing()) {
                return;
            }
            LogUtil.v(TAG, "--onPageStarted()--" + ", url : " + url);
            showProgress("加载中");
            // The WebView is disabled while a page loads and enabled again in onPageFinished.
            webView.setEnabled(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.v(TAG, "onPageFinished" + " , url : " + url);

            hidProgress();
            webView.setEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i(TAG, "页面加载href:" + url);
            // Every link is loaded in this same WebView through loadWeb; returning true stops the
            // WebView's own handling of the link.
            loadWeb(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors are only logged before the default handling runs.
            LogUtil.v(TAG, "onReceivedError, errorCode : " + errorCode + ", failingUrl : " + failingUrl + ", description : " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.v(TAG, "onReceivedError");
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }
}
