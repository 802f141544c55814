package com.galnovo.tygsmart.util.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** A share listener that may also pick the shared text per platform and hear which platform was chosen. */
public interface ShareListener2 extends ShareListener {

    default void onStart(SHARE_MEDIA media) {
    }

    default void onPlatformSelected(SHARE_MEDIA media) {
    }

    default String getShareTitle(SHARE_MEDIA media, String action) {
        return null;
    }

    default String getShareContent(SHARE_MEDIA media, String action) {
        return null;
    }

    default String getText(SHARE_MEDIA media, String defaultText) {
        return defaultText;
    }

    default String getFallback(SHARE_MEDIA media, String defaultText) {
        return null;
    }
}
