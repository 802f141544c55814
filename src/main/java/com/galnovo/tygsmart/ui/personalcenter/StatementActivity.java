/*
 * Shows a statement page in a WebView, with a spinner dialog to cover loading. onCreate sets up
 * the view and the dialog, builds the page URL from the saved server address and port, and starts
 * loading. The chrome client sends message 1 when progress reaches 100, and the handler then
 * dismisses the dialog on the main thread. The same handler shows the dialog when it receives
 * message 0.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

public class StatementActivity extends SlideBaseActivity {

    private WebView webView;

    //获取WebView的设置对象
    private WebSettings webSettings;

    //页面加载时使用
    private ProgressDialog progressDialog;

    //声明异步消息处理者
    private Handler handler;

    private String url;

    private String tag = StatementActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);

        setCustomTitle("声明");
        webView = (WebView) findViewById(R.id.webview);
        // With a client set, links stay inside this WebView instead of going to an outside
        // browser; the overrides below do nothing beyond that.
        webView.setWebViewClient(new StatementWebViewClient());
        progressDialog = new ProgressDialog(this);

        //设置进度条的显示样式为转动的圈圈
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setMessage("正在加载中...");
        //消息处理者处理异步消息自动在主线执行的代码，
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Message 0 shows the dialog and message 1 dismisses it; any other value does
                // nothing except call the parent handler.
                switch (msg.what) {
                    case 0:
                        //利用Dialog显示进度信息
                        progressDialog.show();
                        break;

                    case 1:
                        //当页面加载完毕，将Dialog在页面上消除
                        progressDialog.dismiss();
                        break;
                }

                //调用父类的handlerMessage方法
                super.handleMessage(msg);
            }
        };

        /**
         * 监听网页的加载进度，即视图更新
         */
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This can fire at 100 more than once, for example on later navigations, and
                // dismissing a dialog that is not showing has no effect.
                if (newProgress == 100) {
                    //消去进度对话框的消息
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //获取WebView的设置对象
        webSettings = webView.getSettings();
        //设置WebView是否支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置WebView是否保存表单数据
        webSettings.setSaveFormData(true);
        //设置WebView是否保存密码
        webSettings.setSavePassword(true);
        //设置是否支持屏幕缩
        webSettings.setSupportZoom(true);
        //显示缩放控件
        webSettings.setBuiltInZoomControls(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The defaults apply only when these keys have never been saved.
        String address = PreferenceUtil.getString(StatementActivity.this, "pref_server_address", "http://server.example");
        int port = PreferenceUtil.getInt(StatementActivity.this, "pref_server_port", 80);
        url = address + ":" + port + "/chims/mobilePage/talkback_announce.jsp";
        LogUtil.info(tag, "HTTP_ADDRESS:" + url);
        // With LOAD_NO_CACHE set above, every load fetches the page from the network rather than
        // from a cached copy.
        loadPage(webView, url);

    }

    /**
     * WebViewClient就是专门帮助WebView处理各种通知、请求事件的。
     */
    class StatementWebViewClient extends WebViewClient {

        /**
         * Overridden with empty bodies; the base class methods do nothing either, so these match
         * the default behaviour.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * 加载页面
     */
    private void loadPage(WebView webView, String address) {
        // Starts loading the given address into the given view; progress is reported through the
        // chrome client set in onCreate.
        webView.loadUrl(address);
    }
}
