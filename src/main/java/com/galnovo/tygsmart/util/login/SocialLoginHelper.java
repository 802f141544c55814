package com.galnovo.tygsmart.util.login;

import android.content.Context;

/** Makes the social login of a platform (WeChat) and releases it when its screen goes. */
public class SocialLoginHelper {
    public enum Platform { WECHAT }

    public static ISocialLogin create(Context context, Platform platform) {
        return new WeChatLogin(context);
    }

    /** Stops listening for the platform's answer. */
    public static void release(ISocialLogin login) {
        if (login != null) login.unregisterReceiver();
    }
}
