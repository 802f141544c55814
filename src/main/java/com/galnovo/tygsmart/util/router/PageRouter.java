package com.galnovo.tygsmart.util.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.datasource.model.mall.ShowPageBean;
import com.galnovo.tygsmart.ui.mall.NfX5WebviewActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2;
import com.galnovo.tygsmart.util.UrlUtil;
import com.google.gson.Gson;

/**
 * Sorts the links web pages hand the app and opens a page they ask for. A link marked "x5=1" opens
 * in the shop's web page, one marked "game=1" in the game page (the markers are dropped from the
 * link then); youzan, taobao/tmall hosts and links of other apps' schemes are told apart by their
 * host and scheme.
 */
public class PageRouter {
    static final String X5 = "x5=1", GAME = "game=1";

    public static boolean isYouZanUrl(String url) {
        return host(url).endsWith("youzan.com");
    }

    public static boolean isTaobaoUrl(String url) {
        return host(url).endsWith("taobao.com") || host(url).endsWith("tmall.com");
    }

    public static boolean isThirdPartyUrl(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme != null && !scheme.startsWith("http") && !"file".equals(scheme) && !"javascript".equals(scheme);
    }

    public static boolean isX5Url(String url) {
        return url != null && url.contains(X5);
    }

    public static boolean route(String url) {
        return isX5Url(url);
    }

    public static boolean isGameUrl(String url) {
        return url != null && url.contains(GAME);
    }

    public static String getGameUrl(String url) {
        return drop(url, GAME);
    }

    public static String buildX5Url(String url, boolean withToken) {
        return convertUrl(drop(url, X5), withToken);
    }

    /** The link with the session's token added when asked, to a page of the app's own web server alone. */
    public static String convertUrl(String url, boolean withToken) {
        if (!withToken || TextUtils.isEmpty(url) || !host(url).equalsIgnoreCase(host(UrlUtil.getFullUrl("/")))) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + Global.getToken;
    }

    public static String wrapUrl(String url, boolean withToken) {
        return convertUrl(url, withToken);
    }

    public static String buildUrl(String url, boolean withToken) {
        return convertUrl(url, withToken);
    }

    /** A link without a scheme is taken as http. */
    public static String normalizeUrl(String url) {
        url = url == null ? "" : url.trim();
        return url.isEmpty() || url.contains("://") || url.startsWith("javascript:") ? url : "http://" + url;
    }

    /** Opens the page a web page asks for ({"url", "type", "title"}); closes the asking screen when asked. */
    public static void open(Activity activity, String json, boolean closeCurrent) {
        ShowPageBean page = new Gson().fromJson(json, ShowPageBean.class);
        if (page == null || TextUtils.isEmpty(page.getUrl())) {
            return;
        }
        if (isX5Url(page.getUrl())) {
            NfX5WebviewActivity.start(activity, buildX5Url(page.getUrl(), true), page.getType(), page.getTitle());
        } else {
            WebActivity2.skipToWebActivity2(activity, page.getTitle(), normalizeUrl(page.getUrl()));
        }
        if (closeCurrent) {
            activity.finish();
        }
    }

    public static void showPage(Activity activity, String json, boolean closeCurrent) {
        open(activity, json, closeCurrent);
    }

    public static void openPage(Activity activity, String json, boolean closeCurrent) {
        open(activity, json, closeCurrent);
    }

    private static String host(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    private static String drop(String url, String marker) {
        return url == null ? null : url.replace("&" + marker, "").replace(marker + "&", "").replace("?" + marker, "").replace(marker, "");
    }
}
