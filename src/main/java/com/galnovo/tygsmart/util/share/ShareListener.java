/*
 * The callbacks ShareHelper calls for the chosen platform. Every method has an empty default, so
 * implementers override only the ones they need.
 */
package com.galnovo.tygsmart.util.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** How a share went, per platform. */
public interface ShareListener {
    default void onStart(SHARE_MEDIA media) {
    }

    default void onResult(SHARE_MEDIA media) {
    }

    default void onError(SHARE_MEDIA media, Throwable error) {
    }

    default void onCancel(SHARE_MEDIA media) {
    }
}
