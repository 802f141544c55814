/*
 * Shows a single stored message by id, reading it from MessageDao's normal or unbound store, and
 * lays it out by message type. onCreate picks the store: an empty saved community serial means
 * re-login after unbinding, so login checking is switched off before super.onCreate. showAnnounce
 * runs after views bind and parses the type-specific JSON into title, date and body. It then
 * renders plain text, inline HTML or a remote page through loadWebContent, and marks the message
 * read when its unread flag is 0. loadWebContent keeps navigation inside the WebView except for
 * partner mall links, which open in WebActivity2.
 */
package com.galnovo.tygsmart.ui.myproperty;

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
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.SystemMessageProvider.SystemMessageConstants;
import com.galnovo.tygsmart.network.bean.AnnounceContent;
import com.galnovo.tygsmart.network.bean.BaseAnnounceContent;
import com.galnovo.tygsmart.network.bean.OrderContent;
import com.galnovo.tygsmart.network.bean.Unread;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2;
import com.galnovo.tygsmart.ui.myproperty.complaints.ComplaintsDetailActivity_;
import com.galnovo.tygsmart.ui.myproperty.repair.RepairDetailActivity_;
import com.galnovo.tygsmart.util.DateUtil;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 公告详情
 */

@EActivity(R.layout.activity_announce_info)
public class AnnounceInfoActivity extends SlideBaseActivity {
    private static final String logTag = AnnounceInfoActivity.class.getSimpleName();

    @ViewById
    TextView titleView;

    @ViewById
    TextView contentView;

    @ViewById
    TextView detailButton;

    @ViewById
    TextView timeView;

    @ViewById
    WebView webView;
    /**
     * Holds the _id extra from the starting intent; it is used both to look up the message and to
     * mark it read.
     */
    private String announceId;
    /**
     * Chooses between the normal and unbound DAO methods, for both loading and marking read.
     */
    private boolean unboundLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        unboundLogin = false; //是否是主号解绑后的重新登录
        // An empty serial, including a missing preference that falls back to the empty default,
        // counts as the unbound re-login case.
        String serial = PreferenceUtil.getString(this, "CURRENT_COMMUNITY_ORGANIZATION_SERIAL", "");
        if (TextUtils.isEmpty(serial)) {
            LogUtil.debug(logTag, "主号被解绑后的重新登录");
            //重新登录
            setLoginCheck(false);//不检测登录
            unboundLogin = true;
        }
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // getExtras is used without a null check, so the activity must be started with a bundle
        // holding _id.
        announceId = bundle.getString("_id");

        setCustomTitle("消息详情");
    }

    @AfterViews
    void showAnnounce() {
        Unread announce;
        if (!unboundLogin)
            announce = MessageDao.getInstance(mContext).getMessage(announceId);
        else
            announce = MessageDao.getInstance(mContext).getUnboundMessage(announceId);
        // announce is used without a null check, so the id must exist in the chosen store.
        LogUtil.debug(logTag, "ID=" + announceId + " type=" + announce.getType());
        String m_title = announce.getTitle();
        String m_date = DateUtil.format(announce.getDate());
        String m_content = announce.getContent();
        // Only order messages set this flag, and it decides whether the body goes to the WebView
        // as inline HTML.
        boolean hasHtml = false;
        String jsonContent = announce.getJsonContent();
        String url = null;
        // The defaults are the stored title, the formatted date and the plain content; each case
        // may replace them from jsonContent.
        switch (announce.getType()) {
            case SystemMessageConstants.TYPE_HOST_CHANGE:
            case SystemMessageConstants.TYPE_VALIDITY_CHANGE:
            // Account-change types hide the detail button and take their body from msgRemark. They
            // use the JSON publish time only when it is non-empty.
            case SystemMessageConstants.TYPE_ACCOUNT_VALID_START_OR_STOP: {
                detailButton.setVisibility(View.GONE);
                BaseAnnounceContent content = JsonUtil.fromJson(jsonContent, BaseAnnounceContent.class);
                m_content = content.getMsgRemark();
                if (!TextUtils.isEmpty(content.getPublishTime()))
                    m_date = content.getPublishTime();
            }
            break;

            case SystemMessageConstants.TYPE_ORDER: {
                // Without jsonContent, an order message keeps its stored plain content and is
                // shown as text.
                if (jsonContent != null) {
                    OrderContent content = JsonUtil.fromJson(jsonContent, OrderContent.class);
                    m_content = content.getYyContent();
                    hasHtml = true;
                }
            }
            break;

            // Announcements also take their title from JSON, and a non-empty msgPageUrl switches
            // rendering to a remote page.
            case SystemMessageConstants.TYPE_POPERTY_ANNOUNCE:
                AnnounceContent content = JsonUtil.fromJson(jsonContent, AnnounceContent.class);
                m_title = content.getTitle();
                m_content = content.getMsgRemark();
                if (!TextUtils.isEmpty(content.getPublishTime()))
                    m_date = content.getPublishTime();
                url = content.getMsgPageUrl();
                setCustomTitle("公告详情");
                break;

            // The JSON is parsed when the button is clicked, not here, and the complaint detail
            // screen receives the id as define_detail_id.
            case SystemMessageConstants.TYPE_POPERTY_COMPLAIN: { //投诉处理
                detailButton.setVisibility(View.VISIBLE);
                detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseAnnounceContent content = JsonUtil.fromJson(jsonContent, BaseAnnounceContent.class);
                        Intent intent = new Intent(mContext, ComplaintsDetailActivity_.class);
                        intent.putExtra("define_detail_id", content.getId());
                        startActivity(intent);
                    }
                });
            }
            break;
            // Repair messages pass the same parsed id, under intent_Key_id, to the repair detail
            // screen.
            case SystemMessageConstants.TYPE_POPERTY_ORDER: { //报修处理
                detailButton.setVisibility(View.VISIBLE);
                detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseAnnounceContent content = JsonUtil.fromJson(jsonContent, BaseAnnounceContent.class);
                        Intent intent = new Intent(mContext, RepairDetailActivity_.class);
                        intent.putExtra("intent_Key_id", content.getId());
                        startActivity(intent);
                    }
                });
            }
                break;

            default:
                break;
        }
        titleView.setText(m_title);
        timeView.setText(m_date);

        // For example, an order message with an HTML body and no url hides the text view and loads
        // the HTML inline with no base URL. An announcement with a page url hides the detail
        // button and loads that page instead.
        if (TextUtils.isEmpty(url)) {
            if (hasHtml) {
                contentView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(null, m_content, "text/html", "UTF-8", null);
            } else
                contentView.setText(m_content);
        } else {
            detailButton.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadWebContent(url);
        }

        // The message is marked read only when getUnread returns 0, through the DAO method that
        // matches the store it was read from.
        if (announce.getUnread() == 0) {
            if (!unboundLogin)
                MessageDao.getInstance(mContext).markRead(announceId, null);
            else
                MessageDao.getInstance(mContext).markUnboundRead(announceId, null);
        }
    }

    /**
     * This runs again for each link the page follows, so settings and clients are re-applied and a
     * new progress overlay is shown before every load.
     */
    private void loadWebContent(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        LogUtil.info(logTag, "url:" + url);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgess) {
                super.onProgressChanged(view, newProgess);
                // Hides the overlay from showProgress once the page reports 100 percent.
                if (newProgess == 100) {
                    hidProgress();
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.warn(logTag, "url = " + url);
                // Any url containing the partner mall host opens in WebActivity2 instead of being
                // loaded here.
                if (url.startsWith("http://partner-mall.example") || url.startsWith("https://partner-mall.example") || url.contains("partner-mall.example")) {
                    WebActivity2.skipToWebActivity2(mContext, "", url, 0, "", 2);
                } else
                    loadWebContent(url);
                // Always returns true, since every url is handled either by WebActivity2 or by a
                // fresh loadWebContent call.
                return true;
            }
        });
        showProgress("加载中...");
        webView.loadUrl(url);
    }
}
