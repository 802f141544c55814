package com.galnovo.tygsmart.util.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** The Pangle ad SDK's manager, once InitSDK has started the SDK. */
public class AdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
