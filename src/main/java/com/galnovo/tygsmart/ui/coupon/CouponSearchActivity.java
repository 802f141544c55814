/*
 * Hosts a search page where a native CouponSearchView overlay collects a keyword or a hot-search
 * pick and a web page in DefaultWebView shows the results. initContentViews builds the page URL
 * from token, user id, version, timestamp, device and intent extras but does not load it; the
 * first keyword or hot-search id appended to it triggers the one loadUrl. Later searches go to the
 * already loaded page by calling its searchFuntion script through evaluateScript, and firstLoad
 * records which of the two paths applies. hasKeyword decides whether closing the overlay finishes
 * the activity or only hides the overlay, and initData fetches hot searches for the overlay.
 */
package com.galnovo.tygsmart.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.cash.CashWebBridge;
import com.galnovo.tygsmart.ui.cash.CashWebCallback;
import com.galnovo.tygsmart.ui.cash.DefaultWebView;
import com.galnovo.tygsmart.ui.coupon.bean.HotSearchBean;
import com.galnovo.tygsmart.util.UrlBuilder;

import java.net.URLEncoder;
import java.util.List;

public class CouponSearchActivity extends AbstractHoriActivity implements CashWebCallback {
    /**
     * Set once in initContentViews and extended by a single query parameter on the first search;
     * later searches never read it again.
     */
    private String url;
    private DefaultWebView webView;
    private boolean pageLoaded = false;
    private CouponSearchView searchView;
    private ImageView backButton;
    private ImageView clearButton;
    /**
     * True once a keyword was passed in or any search was made, meaning a results page exists
     * behind the overlay.
     */
    private boolean hasKeyword = false;
    private TextView keywordView;
    private List<HotSearchBean.ListBean> hotSearchList;
    /**
     * True until the web page has been loaded once; afterwards searches are sent to the page as
     * script calls.
     */
    private Boolean firstLoad = true;

    private int type = 1;

    /**
     * Both overloads put the same three extras; initContentViews reads type with a default of 1
     * and appends categoryInfo only when it is non-empty.
     */
    public static void start(Activity activity, String keyword, int type, String categoryInfo) {
        Intent intent = new Intent(activity, CouponSearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", type);
        intent.putExtra("categoryInfo", categoryInfo);
        activity.startActivity(intent);
    }

    public static void start(Context context, String keyword, int type, String categoryInfo) {
        Intent intent = new Intent(context, CouponSearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", type);
        intent.putExtra("categoryInfo", categoryInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_couponsearch;
    }

    @Override
    protected void initContentViews() {
        hideTitleBar();
        backButton = findViewById(R.id.back);
        clearButton = findViewById(R.id.clean);
        keywordView = findViewById(R.id.keyword);
        searchView = findViewById(R.id.searchview);
        searchView.setSearchListener(new CouponSearchView.SearchListener() {
            @Override
            public void onKeywordSearched(String keyword) {
                // The cancel button in CouponSearchView sends this sentinel instead of a real
                // keyword; with no search done there is no page to go back to, so the activity
                // finishes.
                if (keyword.equals("cLoSeThEpAge")) {
                    if (!hasKeyword) {
                        finish();
                    } else {
                        searchView.setVisibility(View.GONE);
                    }
                } else {
                    // Setting the text fires the TextWatcher below, which does the actual load or
                    // script call.
                    hasKeyword = true;
                    keywordView.setText(keyword);
                }
            }

            @Override
            public void onHotSearchSelected(String keyword) {
                // Clearing the text fires the watcher with empty text, which only hides the clear
                // button, so a hot-search pick never also runs a keyword search.
                keywordView.setText("");
                clearButton.setVisibility(View.GONE);
                hasKeyword = true;
                //如果是第一次加载则用加载一次webview。否则交互刷新数据
                if (firstLoad) {

                    try {
                        // First search: the id becomes a query parameter and the page loads once;
                        // firstLoad then routes every later pick to the script path.
                        url += "&id=" + keyword;
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    firstLoad = false;
                    webView.loadUrl(url);
                } else {
                    // The page is already loaded, so the pick is passed to its searchFuntion with
                    // an empty keyword; escapeJs stops a quote in the id from ending the string
                    // literal.
                    evaluateScript("javascript:searchFuntion({id:'" + escapeJs(keyword) + "',keyword:''})");
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the text; the watcher then hides this button and runs no search.
                keywordView.setText("");
            }
        });
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the overlay prefilled with the current keyword so it can be edited.
                searchView.setKeyword(keywordView.getText().toString().trim());
                searchView.setVisibility(View.VISIBLE);
                searchView.focusKeyword();
            }
        });
        keywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text only hides the clear button, so clearing the field
                // never starts a search.
                if (s.toString().trim().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    if (firstLoad) {
                        try {
                            // URLEncoder turns spaces into plus signs, so "red tea" is appended as
                            // "&keyword=red+tea".
                            url += "&keyword=" + URLEncoder.encode(s.toString().trim(), "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        firstLoad = false;
                        webView.loadUrl(url);
                    } else {
                        // Same script call as the hot-search path, with the id empty and the
                        // keyword filled in instead.
                        evaluateScript("javascript:searchFuntion({id:'',keyword:'" + escapeJs(s.toString().trim()) + "'})");
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webview);
        webView.setActivity(this);
        webView.addJsProcessor(new CashWebBridge(this, this));
        // Every link the page follows is loaded into this same view; returning true stops the
        // system from handling the navigation itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                if (!pageLoaded) {
                    pageLoaded = true;
                }
                return true;
            }
        });
        // The URL is only assembled here; loading waits for the first search so the keyword or id
        // can be part of it.
        String categoryInfo = getIntent().getStringExtra("categoryInfo");
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder
                .host("yxhdH5")
                .path("virtual/membership/index.html#/search?")
                .appendToken()
                .appendUserId()
                .appendVersion()
                .appendTimestamp();
        url = urlBuilder.build();
        url+="&deviceType=OAID";
        // Adds a device identifier read from system settings as a query parameter.
        url+="&deviceValue="+ Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // Falls back to 1 when the starter passed no type.
        url += "&type=" + getIntent().getIntExtra("type", 1);

        if (!TextUtils.isEmpty(categoryInfo)) {
            url += "&categoryInfo=" + categoryInfo;
        }
        String keyword = getIntent().getStringExtra("keyword");
        // No keyword was passed, so the overlay is shown at once and the keyboard is raised after
        // a 500 ms delay.
        if (TextUtils.isEmpty(keyword)) {
            hasKeyword = false;
            searchView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchView.focusKeyword();
                }
            }, 500);
        } else {
            // setText fires the watcher, which appends the keyword and loads the page, so url and
            // webView must already be set before this point.
            hasKeyword = true;
            keywordView.setText(keyword);
        }
    }

    // Escapes a value placed inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the overlay open after a search only hides the overlay; otherwise the default
        // handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView.getVisibility() == View.VISIBLE && hasKeyword) {
                searchView.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        webView.destroy();
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // The only data load on start is the hot-search request.
        disposeAll();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return BaseContract.BasePresenter.EMPTY;
    }

    @Override
    public void evaluateScript(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
        });
    }

    private void disposeAll() {
        // onSuccess runs the continuation only when the request succeeded; the list is shown only
        // when it is non-empty, and the view update is posted to the UI thread.
        MerchantApp.getInstance().getApiService()
                .getHotSearch()
                .onSuccess(new Continuation<HotSearchBean, Void>() {
                    @Override
                    public Void then(Task<HotSearchBean> task) throws Exception {
                        HotSearchBean hotSearchBean = task.getResult();
                        if (hotSearchBean.getList() != null && hotSearchBean.getList().size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    searchView.showHotSearch(hotSearchBean.getList());
                                }
                            });
                        }
                        return null;
                    }
                });
    }
}
