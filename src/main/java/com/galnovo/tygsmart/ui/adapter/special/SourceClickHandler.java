package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.WebActivity;
import com.galnovo.tygsmart.uums.response.ShareSubjectResponse;
import com.galnovo.tygsmart.util.UrlUtil;

/**
 * What the older screens do with an advert, a blog or a topic: count an advert shown, open its
 * page, open a blog's or topic's page (H5 pages of the server), share a topic.
 */
public class SourceClickHandler {
    static final String BLOG_PAGE = "blog/blogDetail.html?id=";
    static final String TOPIC_PAGE = "special/specialDetail.html?id=";

    /** An advert came into view: counted as shown. */
    public static void reportShown(SourceList.SourceBean bean) {
        if (bean != null) {
            StatisticsController.getInstance().onEvent("ad_show", bean.adId);
        }
    }

    /** A banner page was turned to: counted as shown, as reportShown. */
    public static void handleClick(SourceList.SourceBean bean) {
        reportShown(bean);
    }

    /** An advert was tapped: counted, and its page opens when it has one. */
    public static void handleClick(Context context, SourceList.SourceBean bean) {
        if (bean == null) {
            return;
        }
        StatisticsController.getInstance().onEvent("ad_click", bean.adId);
        if (bean.getHasUrl() == 1) {
            handle(context, bean.getUrl(), String.valueOf(bean.getUrlType()));
        }
    }

    /** Opens a page of the server (a path) or of the web (a full address); nothing when empty. */
    public static void handle(Context context, String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebActivity.startToWebActivity(context, "", UrlUtil.buildUrl(context, url));
    }

    /** idAndParams: a blog's id, possibly followed by "&name=value" parameters. */
    public static void openBlogDetail(Context context, String idAndParams) {
        handle(context, BLOG_PAGE + idAndParams, "");
    }

    /** idAndParams: a topic's id, possibly followed by "&name=value" parameters. */
    public static void openTopicDetail(Context context, String idAndParams) {
        handle(context, TOPIC_PAGE + idAndParams, "");
    }

    /** Shares a topic's title and page through the phone's share sheet. */
    public static void share(Context context, String subjectId, ShareSubjectResponse subject) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject.title);
        send.putExtra(Intent.EXTRA_TEXT, subject.title + "\n" + UrlUtil.buildUrl(context, TOPIC_PAGE + subjectId));
        context.startActivity(Intent.createChooser(send, "分享"));
    }
}
