// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: SDK init. startWithAppId reports success on the main
// thread.
package com.velrilio.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import stub.ads.AdPlaceholder;

public class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();
    private final Map<String, String> customMap = new HashMap<>();
    private boolean ready;

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public void initCustomMap(Map<String, String> map) {
        customMap.putAll(map);
    }

    public void setDebugEnable(boolean debug) {
    }

    /**
     * Unlike the real SDK, which registers with its servers, this only rejects an empty appId; the
     * context and config are ignored.
     */
    public void startWithAppId(Context context, String appId, WMAdConfig config, final WindMillAdInitListener l) {
        AdPlaceholder.post(() -> {
            if (appId == null || appId.isEmpty()) {
                l.onInitFailed(600000, "appId is empty");
            } else {
                ready = true;
                l.onInitSuccess();
            }
        });
    }

    public boolean isInit() {
        return ready;
    }
}
