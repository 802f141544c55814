package com.galnovo.tygsmart.util.share;

import com.galnovo.tygsmart.util.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The text shared on a platform (the page's own text), and the log line of a share made. */
public class ShareTextBuilder {

    public static String build(String text, SHARE_MEDIA media) {
        return text;
    }

    public static void report(String fromType, SHARE_MEDIA media) {
        LogUtil.info("ShareTextBuilder", "shared " + fromType + " to " + media);
    }

    public static void onShareSuccess(String fromType, SHARE_MEDIA media) {
        report(fromType, media);
    }
}
