// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): SDK init and start.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

import stub.ads.AdPlaceholder;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();
    private static final IMediationManager MEDIATION = new IMediationManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Only keeps the config and ignores the context; the SDK's own init sets itself up with that
     * context.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Calls back on the main thread: success once init has run, else fail. */
    public static void start(final Callback callback) {
        AdPlaceholder.post(() -> {
            if (config == null) {
                callback.fail(4000, "init not called");
            } else {
                ready = true;
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static IMediationManager getMediationManager() {
        return MEDIATION;
    }
}
