/*
 * Displays one stored message. It looks up the row whose id arrives in the "_id" extra and fills
 * in the title and date. It then shows the text body or, when the message JSON carries a page URL,
 * hides the text and loads that page in a WebView. The row is marked read after it is displayed.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.network.bean.AnnounceContent;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息详情
 */
public class MessageInfoActivity extends SlideBaseActivity
{

    private static final String TAG = MessageInfoActivity.class.getSimpleName();

    WebView webview;
    TextView titleView,
            date,
            more,
            content;
    private String title;

    private String id;

    private static final String FILENAME = "messageInfo.html";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        addCommonLayout(R.layout.activity_message_info, "消息详情");

        titleView = (TextView) findViewById(R.id.titleView);
        content = (TextView) findViewById(R.id.content);
        more = (TextView) findViewById(R.id.more);
        date = (TextView) findViewById(R.id.date);
        webview = (WebView) findViewById(R.id.webview);

        

        // The starting Intent must carry extras containing "_id"; without extras getExtras()
        // returns null and this line throws.
        id = getIntent().getExtras().getString("_id");

        init();
    }

    private void init()
    {
        Unread un = ChatDAO.getInstance(MessageInfoActivity.this).getUnreadById(id, ChatDAO.getInstance(this).getUnreadIsDirectly());
        // The lookup is assumed to find a row; a null un fails here on getType().
        Log.v(TAG, "ID=" + id + " type=" + un.getType());

        // The fallback for a row without JSON (a bind or unbind message); the area name from the
        // message JSON takes its place.
        title = "青禾苑";

        String _date = getTime(un.getDate());
        String content = un.getContent();
        String json = un.getJsonContent();
        int type = un.getType();

        String remark = content;
        String urlPath = null;
        // When JSON is present, its area name, remark and page URL override the row's values, and
        // its publish time replaces the formatted date only if non-empty.
        if (!TextUtils.isEmpty(json)) {
            AnnounceContent annCon = GsonUtil.json2bean(json, AnnounceContent.class);
            title = annCon.getAreaName();
            remark = annCon.getMsgRemark();
            _date = TextUtils.isEmpty(annCon.getPublishTime())?_date : annCon.getPublishTime();
            urlPath = annCon.getMsgPageUrl();
        }
        titleView.setText(title);
        date.setText(_date);
        // Without a URL the plain remark is shown; otherwise the text views are hidden and the
        // WebView takes their place.
        if (TextUtils.isEmpty(urlPath))
        {
            this.content.setText(remark);
        }
        else
        {
            more.setVisibility(View.GONE);
            this.content.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            loadWeb(urlPath);
        }

        // Runs on both display paths, after the views are filled.
        ChatDAO.getInstance(this).updataMessageReadStatus(id);
    }


    private void loadWeb(String url)
    {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        Log.d(TAG, "url:" + url);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                super.onProgressChanged(view, progress);
                if (progress == 100)
                {
                    // The dialog shown before loadUrl closes only when the page reports 100
                    // percent.
                    DialogMaker.hidProgress();
                }
            }
        });

        webview.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every link the page follows goes back through loadWeb, which reapplies the
                // settings, shows the progress dialog again and loads the link in this WebView;
                // returning true stops the WebView from handling the URL itself.
                Log.e(TAG, "url = " + url);
                loadWeb(url);
                return true;
            }
        });

        DialogMaker.showProgress(this, "加载中...");
        webview.loadUrl(url);
    }

    public String getTime(long time)
    {
        // A new formatter is built on each call, using the device's default locale and time zone.
        // time is epoch milliseconds, so 0 gives "1970-01-01 00:00" in UTC.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(new Date(time));
    }
}
