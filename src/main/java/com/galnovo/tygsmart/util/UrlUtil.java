package com.galnovo.tygsmart.util;

import android.content.Context;
import android.text.TextUtils;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;

/**
 * Addresses of the web pages the older screens show: a page path is taken under the H5 module of
 * the server ("/ctmsH5", where the live agreement pages are); full addresses stay as they are.
 */
public class UrlUtil {

    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) return url;
        String base = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/ctmsH5");
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static String getFullUrl(Context context, String url) {
        return getFullUrl(url);
    }

    public static String buildUrl(String url) {
        return getFullUrl(url);
    }

    public static String buildUrl(Context context, String url) {
        return getFullUrl(url);
    }

    public static String formatUrl(String url) {
        return getFullUrl(url);
    }

    public static String completeUrl(Context context, String url) {
        return getFullUrl(url);
    }

    public static String completeWebUrl(Context context, String url) {
        return getFullUrl(url);
    }

    public static String toAbsoluteUrl(Context context, String url) {
        return getFullUrl(url);
    }

    public static String getWebUrl(Context context, String url) {
        return getFullUrl(url);
    }

    public static String getPageUrl(Context context, String url) {
        return getFullUrl(url);
    }

    public static String buildMallUrl(Context context, String url) {
        return getFullUrl(url);
    }

    public static String buildH5Url(Context context, String url) {
        return getFullUrl(url);
    }

    /** Adds the signed-in user's token, which the pages read. */
    public static String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Global.getToken)) return url;
        return url + (url.contains("?") ? "&" : "?") + "token=" + Global.getToken;
    }
}
