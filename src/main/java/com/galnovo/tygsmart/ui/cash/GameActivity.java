/*
 * An activity that shows a web game page in DefaultWebView with an optional banner ad below it.
 * initContentViews reads the URL and the ad settings from the intent, sizes the ad container,
 * registers CashWebBridge as the JS listener and loads the page. The refresh timer loops: each
 * time it finishes it calls showAd, and showAd restarts it. The timer stops in onPagePause and
 * restarts, together with token injection, in onPageResume. Because this class implements
 * CashWebCallback, the bridge can ask it to load URLs, and destroy removes the bridge before the
 * WebView is destroyed.
 */
package com.galnovo.tygsmart.ui.cash;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.widget.TencentAd.TencentBannerAdView;
import com.galnovo.tygsmart.widget.ttad.TTAdView;

public class GameActivity extends AbstractHoriActivity  implements CashWebCallback {

    private DefaultWebView webView;
    private static final String logTag = GameActivity.class.getSimpleName();
    private String url;
    private CashWebBridge gameWebViewClient;
    private RelativeLayout gameContainer;
    private TTAdView ttAdView;
    private RelativeLayout ttAdContainer;
    private TencentBannerAdView tencentAdView;
    private float bannerWidth;
    private float bannerHeight;
    /**
     * Seconds between ad refreshes. A value of 0 means no timer is created.
     */
    private int refreshSeconds;
    private CountDownTimer refreshTimer ;
    /**
     * Ad network selector: 4 means the Tencent view and 2 the TT view. It defaults to 2 when the
     * intent has no value.
     */
    private int   thirdAdType;
    private String adSlotPic;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_game;
    }

    @Override
    protected void initContentViews() {
        webView = findViewById(R.id.wv_game);
        ttAdView = findViewById(R.id.ads_tt_view);
        tencentAdView = findViewById(R.id.ads_tencent_view);
        gameContainer = findViewById(R.id.rl_game);
        ttAdContainer = findViewById(R.id.rl_ttcontainer);
        Intent intent =  getIntent();
        url = intent.getStringExtra("url");
        thirdAdType = intent.getIntExtra("thirdAdPic", 2);
        adSlotPic = intent.getStringExtra("adSlotPic");
        bannerWidth= intent.getFloatExtra("bannerAdWidth",0);
        bannerHeight = intent.getFloatExtra("bannerAdHeight",0);
        refreshSeconds =  intent.getIntExtra("bannerRefreshSec",0);
        // Only runs when a banner width is given. The container height follows the banner's aspect
        // ratio across the screen width. Example: a 600x100 banner on a 1080-pixel-wide screen
        // gives a height of 180. A height of 0 leaves the layout unchanged.
        if (Float.compare(bannerWidth, 0) != 0 && Float.compare(bannerWidth, 0) != 0) {
            int height = (int) ((bannerHeight * getResources().getDisplayMetrics().widthPixels) / bannerWidth);
            if (height != 0) {
                ViewGroup.LayoutParams linearParams = ttAdContainer.getLayoutParams();
                linearParams.height = height;
                ttAdContainer.setLayoutParams(linearParams);
            }
        }
        int type = intent.getIntExtra("type", 0);
        initTitleBar();
        loadPageUrl(url);
        if(type == 8){
            //h5不显示广告
            ttAdContainer.setVisibility(View.GONE);
        }else {
            if( TextUtils.isEmpty(adSlotPic) ) {
                ttAdContainer.setVisibility(View.GONE);
            }else {
                // The first showAd runs before the timer exists, so it starts no timer. The
                // countdown starts only from onPageResume or from a later showAd call.
                showAd(thirdAdType, adSlotPic );
                if (refreshSeconds != 0) {
                    createRefreshTimer();
                }
            }
        }
        String id = getIntent().getStringExtra("_id");
        if (!TextUtils.isEmpty(id))
            ActionRouter.reportOpen(this,id);
    }

    /**
     * Each call resets the chosen view and binds a fresh SourceBean that holds only the slot and
     * an empty source URL. Cancelling and then starting the timer restarts its full countdown. Any
     * type other than 4 or 2 changes nothing.
     */
    private void showAd(int adType, String slotPic){
        if(adType == 4){
            tencentAdView.reset();
            ttAdView.setVisibility(View.GONE);
            tencentAdView.setVisibility(View.VISIBLE);
            SourceList.SourceBean sourceBean = new SourceList.SourceBean();
            sourceBean.setThirdAdSlot(slotPic);
            sourceBean.setSourceURL("");
            tencentAdView.setAdWidth(getResources().getDisplayMetrics().widthPixels).bindSource(sourceBean);
            if(refreshTimer!= null) {
                refreshTimer.cancel();
                refreshTimer.start();
            }
        }else if(adType == 2) {
            ttAdView.reset();
            ttAdView.setVisibility(View.VISIBLE);
            tencentAdView.setVisibility(View.GONE);
            SourceList.SourceBean sourceBean = new SourceList.SourceBean();
            sourceBean.setThirdAdSlot(slotPic);
            sourceBean.setSourceURL("");
            ttAdView.bindPosition(null, this);
            ttAdView.bindSource(sourceBean,0);
            ttAdView.showAd();
            if(refreshTimer!= null) {
                refreshTimer.cancel();
                refreshTimer.start();
            }
        }

    }
    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return BaseContract.BasePresenter.EMPTY;
    }

    /**
     * Also sets the activity, which DefaultWebView needs for intents and file choosers. It must
     * run before loadPageUrl so that the bridge and the title hook are in place for the first
     * page.
     */
    private void initTitleBar() {
        webView.setActivity(this);
        gameWebViewClient = new CashWebBridge(this, this);
        webView.addJsProcessor(gameWebViewClient);
        webView.setExternalWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = webView.getTitle();
                if(!TextUtils.isEmpty(title))
                    setTitleText(title);
            }

        });
    }


    @Override
    protected void initData() {

    }


    private void loadPageUrl(String url) {
        LogUtil.info(logTag, "load url:" + url);

        webView.loadUrl(url);

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Re-sends the session token to the page on every resume. DefaultWebView skips this if the
        // page has left the origin of its first URL.
        webView.injectToken();
        if (refreshTimer != null){
            LogUtil.debug(logTag, "重启广告刷新计时器");
            refreshTimer.cancel();
            refreshTimer.start();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (refreshTimer != null){
            LogUtil.debug(logTag, "暂停广告刷新计时器");
            refreshTimer.cancel();
        }
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // The bridge is unregistered before destroy, although destroy also clears every listener.
        if(gameWebViewClient != null)
            webView.removeJsProcessor(gameWebViewClient);
        webView.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webView.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Bridge calls arrive off the UI thread, and WebView methods must run on the UI thread, so the
     * load is posted there. runOnUiThread runs it at once when it is already on the UI thread.
     */
    @Override
    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
    private void createRefreshTimer(){

        // A duration of refreshSeconds times 1000 ms with one-second ticks that do nothing.
        // Example: 30 seconds means showAd runs 30000 ms after each start.
        refreshTimer = new CountDownTimer(refreshSeconds * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtil.debug(logTag, "===ww- 广告每隔"+refreshSeconds+"s刷新");
                showAd(thirdAdType, adSlotPic);
            }
        };
    }

    /**
     * Empty at first. onPageFinished later sets the page's own title when it has one.
     */
    @Override
    public String getTitleText() {
        return "";
    }

}
