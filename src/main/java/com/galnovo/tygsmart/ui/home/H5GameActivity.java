/*
 * Shows a web game page in a WebView and pairs it with rewarded-video ads from a provider chosen
 * by a stored config. initViews sets up the WebView, loads the page for the stored account and
 * preloads an ad through showAd(). The page asks for playback through the Contact bridge, which
 * shows the ad loaded earlier. When a close event arrives, the page's closeAd(type) is called and
 * the next ad is preloaded. Both the back key and the title back button step back through web
 * history before leaving the screen.
 */
package com.galnovo.tygsmart.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.tobid.TobidAdRewardVideo;
import com.galnovo.tygsmart.ad.ttad.TTAdRewardVideo;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.PrefUtils;

import de.greenrobot.event.EventBus;

public class H5GameActivity extends SlideBaseActivity {

    private WebView mWebView;

    private final String TAG = getClass().getSimpleName();
    private String account;
    private ViewGroup.MarginLayoutParams params;

    /**
     * Provider code read from "reward_video_ad_config". 2 selects TTAdRewardVideo, 11 selects
     * TobidAdRewardVideo, and any other value, including the default 0, neither loads nor shows an
     * ad.
     */
    private int mLoadAdhubFlag;
    private String mThirdAdSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with the unregister in onDestroy, so close events reach onEventMainThread only
        // while this screen exists.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initViews(){

        addCommonLayout(R.layout.activity_h5game_layout, "逸玩乐园");
        mWebView = findViewById(R.id.h5_game_wv);

        // Page scripts see Contact under the name DsmJSInterface and can call only its
        // @JavascriptInterface method.
        mWebView.addJavascriptInterface(new Contact(), "DsmJSInterface");

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 设置DomStorage可用
        settings.setDomStorageEnabled(true);
        // 设置加载时使用宽视图端
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);

        // Returning true after loadUrl keeps every followed link inside this WebView.
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "url :::: " + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // On the game address the WebView gets a -280 px top margin, which pulls it up
                // under the title area. Any other page goes back to a zero margin. params is read
                // before loadUrl runs, so it is already set when the first page finishes.
                if(url.contains("https://open.anyigame.cn/?channel=10006&id=")){
                    params.setMargins(params.leftMargin, -280, params.rightMargin, params.bottomMargin);
                }else{
                    params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                }

                mWebView.setLayoutParams(params);
                super.onPageFinished(view, url);
            }
        });

        params = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();

        account = PrefUtils.getString(MerchantApp.getInstance(), "ACCOUNT", "13579246810");
        mWebView.loadUrl("https://open.anyigame.cn/?channel=10006&id=" + account);
        showAd();

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is web history; otherwise the default handling runs
        // and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(mWebView.canGoBack()){
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private final class Contact{

        /**
         * Shows only an ad that the activity's showAd() already loaded. It returns without action
         * when that provider's SDK flag is false or the config is neither 2 nor 11.
         */
        @JavascriptInterface
        public void showAd(){

            Log.d(TAG, "##JS方法:showAd");
            if(mLoadAdhubFlag == 2){
                if(!Global.isSdkReadyTTAd){
                    return;
                }
               TTAdRewardVideo.getInstance(H5GameActivity.this).showRewardVideoAd();
            }else if(mLoadAdhubFlag == 11){
                if(!Global.isSdkReadyWindMill){
                    return;
                }
                TobidAdRewardVideo.getInstance(H5GameActivity.this).showRewardVideoAd();
            }

        }
    }

    /**
     * Loads rather than shows the rewarded ad. The config is reread on each call, so a changed
     * value takes effect at the next preload.
     */
    private void showAd() {

        mLoadAdhubFlag = PrefUtils.getInt(this, "reward_video_ad_config", 0);
        mThirdAdSlot = PrefUtils.getString(this, "reward_video_ad_code_id", "");

        Log.e(TAG, "mLoadAdhubFlag == " + mLoadAdhubFlag + "\nmThirdAdSlot == " + mThirdAdSlot);

        if(mLoadAdhubFlag == 2){//穿山甲
            if(!Global.isSdkReadyTTAd){
                return;
            }
            TTAdRewardVideo.getInstance(this).loadRewardVideoAd(mThirdAdSlot);

        }else if(mLoadAdhubFlag == 11){
            if(!Global.isSdkReadyWindMill){
                return;
            }
            TobidAdRewardVideo.getInstance(this).loadRewardVideoAd(mThirdAdSlot);
        }
    }

    public void onEventMainThread(ALLEvents.TygRewardVideoCloseAd event) {

        Log.d(TAG, "##调用closeAd方法，对应的type为:::::: " + event.type);
        // Passes event.type to the page's closeAd function, then loads another ad for the next
        // request.
        mWebView.evaluateJavascript("closeAd(" + event.type + ")", null);
        showAd();
    }
}
