// Stand-in for Xiaomi MiPush: registering records the app id, nothing is sent.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    static String registeredAppId;

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
    }
}
