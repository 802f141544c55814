// Stand-in for the Xiaomi market self-update SDK (com.xiaomi.market.sdk). No market app runs here, so update() answers
// status 5 (no update info) on the main thread and arrange() has nothing to hand the download to.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class XiaomiUpdateAgent {
    public static final int NO_UPDATE_INFO = 5;
    private static XiaomiUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener l) {
        listener = l;
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUpdateReturned(NO_UPDATE_INFO, null);
            }
        });
    }

    public static void arrange() {
    }
}
