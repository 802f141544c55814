/*
 * Shows one stored message in full. onCreate reads the message id from the intent; once views are
 * bound, loadMessage fetches the record through ActionRouter and picks the title, date and body by
 * message type. It then shows plain text, loads HTML it wrote to a file, or loads a page URL, and
 * finally marks the message read. loadWebPage configures the WebView and shows progress until
 * loading reaches 100. It catches every link the page opens, sending some to WebActivity2 and
 * loading the rest back through itself.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.SystemMessageProvider.SystemMessageConstants;
import com.galnovo.tygsmart.model.bean.AnnounceContent;
import com.galnovo.tygsmart.model.bean.BaseAnnounceContent;
import com.galnovo.tygsmart.model.bean.OrderContent;
import com.galnovo.tygsmart.model.bean.Unread;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2;
import com.galnovo.tygsmart.ui.myproperty.complaints.ComplaintsDetailActivity_;
import com.galnovo.tygsmart.ui.myproperty.repair.RepairDetailActivity_;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.DateUtil;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.UrlUtil2;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_info)
public class MessageInfoActivity extends  SlideBaseActivity {

    private static final String TAG = MessageInfoActivity.class.getSimpleName();

    /**
     * Used both when writing the order HTML and when building the file path for the WebView; both
     * must use the same name.
     */
    private static final String HTML_FILE_NAME = "messageInfo.html";

    @ViewById
    TextView titleView;

    @ViewById
    TextView contentView;

    @ViewById
    TextView moreView;

    @ViewById
    TextView dateView;

    @ViewById
    WebView webView;

    /**
     * Set in onCreate and read in loadMessage. The subclass sets the layout, and so runs
     * loadMessage, only after this class's onCreate returns.
     */
    private String messageId;

    /**
     * A field because the link handler in loadWebPage passes it to WebActivity2 as the page title.
     */
    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry the message id as a String extra under "_id".
        this.messageId = getIntent().getExtras().getString("_id");
        setCustomTitle("消息详情");

    }

    @AfterViews
    void loadMessage() {
        // The stored message for the current user supplies the defaults below (formatted date and
        // plain content), which the switch may override by type.
        Unread unread = ActionRouter.getUnread(mContext, messageId, ActionRouter.getCurrentUserId(mContext));
        LogUtil.debug(TAG, "ID=" + messageId + " type=" + unread.getType());

        // Fallback title; only the announcement case replaces it, with the area name.
        title = "示例社区";
        String date = DateUtil.formatDate(unread.getDate());
        String content = unread.getContent();
        String pageUrl = null;
        // Set only by the order case, and only if the file write succeeds; a non-empty pageUrl
        // still takes precedence below.
        boolean isHtmlContent = false;

        final String jsonContent = unread.getJsonContent();

        switch (unread.getType()) {

            //公告
            case SystemMessageConstants.TYPE_POPERTY_ANNOUNCE: {
                AnnounceContent announceContent = JsonUtil.fromJson(jsonContent, AnnounceContent.class);
                title = announceContent.getAreaName();
                content = announceContent.getMsgRemark();
                // A non-empty publish time replaces the stored date; null or empty keeps the
                // formatted one.
                if (!TextUtils.isEmpty(announceContent.getPublishTime())) {
                    date = announceContent.getPublishTime();
                }
                pageUrl = announceContent.getMsgPageUrl();

                setCustomTitle("公告详情");
                break;
            }

            //订单通知
            case SystemMessageConstants.TYPE_ORDER: {
                // Without JSON, the order message falls back to the stored plain content.
                if (jsonContent != null) {
                    OrderContent orderContent = JsonUtil.fromJson(jsonContent, OrderContent.class);
                    content = orderContent.getYyContent();
                    isHtmlContent = true;

                    try {
                        // html to file
                        if (!content.contains("UTF-8") && !content.contains("utf-8")) {
                            content = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" + content;
                        }
                        UrlUtil2.saveHtmlFile(this, content, HTML_FILE_NAME);
                        LogUtil.info(TAG, "html content : " + content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If writing the file throws, the content is shown as text and no file is
                        // loaded.
                        isHtmlContent = false;
                    }
                }
                break;
            }

            case SystemMessageConstants.TYPE_ACCOUNT_VALID_START_OR_STOP:
            case SystemMessageConstants.TYPE_VALIDITY_CHANGE:
            case SystemMessageConstants.TYPE_HOST_CHANGE: {
                // These three types share one JSON shape and open no detail screen, so the more
                // link is hidden.
                moreView.setVisibility(View.GONE);
                BaseAnnounceContent baseAnnounceContent = JsonUtil.fromJson(jsonContent, BaseAnnounceContent.class);
                content = baseAnnounceContent.getMsgRemark();
                if (!TextUtils.isEmpty(baseAnnounceContent.getPublishTime())) {
                    date = baseAnnounceContent.getPublishTime();
                }
                break;
            }

            case SystemMessageConstants.TYPE_POPERTY_COMPLAIN: {
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The JSON is parsed only when the link is tapped, not while the message
                        // loads.
                        BaseAnnounceContent baseAnnounceContent = JsonUtil.fromJson(jsonContent, BaseAnnounceContent.class);
                        Intent intent = new Intent(mContext, ComplaintsDetailActivity_.class);
                        intent.putExtra("define_detail_id", baseAnnounceContent.getId());
                        startActivity(intent);
                    }
                });
                break;
            }

            case SystemMessageConstants.TYPE_POPERTY_ORDER: {
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseAnnounceContent baseAnnounceContent = JsonUtil.fromJson(jsonContent, BaseAnnounceContent.class);
                        Intent intent = new Intent(mContext, RepairDetailActivity_.class);
                        // The repair screen reads the id under this key, which differs from the
                        // complaint screen's key.
                        intent.putExtra("intent_Key_id", baseAnnounceContent.getId());
                        startActivity(intent);

                    }
                });
                break;
            }

        }


        titleView.setText(title);
        dateView.setText(date);

        // Precedence: a page URL loads in the WebView; otherwise HTML content loads from its file;
        // otherwise the text view shows the content.
        if (TextUtils.isEmpty(pageUrl)) {
            //content  url to html content
            if (isHtmlContent) {
                contentView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Built from the cache directory and HTML_FILE_NAME, the same name passed to
                // saveHtmlFile above.
                String htmlFilePath = "file:///" + getCacheDir().getPath() + File.separator + HTML_FILE_NAME;
                LogUtil.info(TAG, "html url : " + htmlFilePath);
                loadWebPage(htmlFilePath);

            } else {
                contentView.setText(content);
            }

        } else {
            //url
            moreView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadWebPage(pageUrl);
        }

        // Runs for every type, including types no case matches, after the message is displayed.
        ActionRouter.markRead(mContext, messageId);
    }



    /**
     * Called again for each link the page opens that is not sent to WebActivity2, so the settings
     * and both clients are reapplied and progress is shown on every such load.
     */
    private void loadWebPage(String url) {
        // 获取webSetting对象，首先得获得webview对象
        WebSettings webSet = webView.getSettings();
        // 支持JavaScript
        webSet.setJavaScriptEnabled(true);
        // 网页当中保存表单数据
        webSet.setSaveFormData(true);
        // 设置密码自动填充
        webSet.setSavePassword(true);
        // 设置是否支持缩放
        webSet.setSupportZoom(false);
        // 设置是否可放大或缩小
        webSet.setBuiltInZoomControls(false);
        // 设置缓存形式
        webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 单列布局
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        LogUtil.verbose(TAG, "url:" + url);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is hidden only at 100. The subclass posts hidProgress to the main
                // thread.
                if (newProgress == 100) {
                    hidProgress();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.info(TAG, "url = " + url);
                // The contains test alone decides this branch, since a match on either prefix also
                // contains the text. Matching links open in WebActivity2 with the message title.
                if (url.startsWith("http://estate.example") || url.startsWith("https://estate.example") || url.contains("estate.example")) {
                    WebActivity2.skipToWebActivity2(mContext, title, url, 0, "", 2);
                } else {
                    loadWebPage(url);
                }
                // Returning true keeps the WebView from navigating on its own. Other links go
                // through loadWebPage, so the progress indicator appears for them too.
                return true;
            }
        });
        // Shown before loading starts, and cleared by the chrome client when progress reaches 100.
        showProgress("加载中...");
        webView.loadUrl(url);
    }
}
