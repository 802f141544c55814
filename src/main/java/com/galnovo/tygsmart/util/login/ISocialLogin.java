/*
 * Base for third-party login. The constructor calls getPlatformName and registerReceiver, so
 * subclass overrides of these run before the subclass constructor body and must not rely on fields
 * it sets.
 */
package com.galnovo.tygsmart.util.login;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

public abstract class ISocialLogin {
    protected Context context;
    protected String appName;
    public LoginCallback callback;

    public ISocialLogin(Context context) {
        this.context = context;
        this.appName = getPlatformName();
        registerReceiver();
    }

    /**
     * The toast only informs the user; the method does not return early and the callback is still
     * stored.
     */
    public void login(LoginCallback callback) {
        if (!isAppInstalled()) {
            Toast.makeText(context, String.format("您没有安装%s客户端，无法登录", appName), Toast.LENGTH_SHORT).show();
        }
        this.callback = callback;
    }

    public void bind(LoginCallback callback) {
        if (!isAppInstalled()) {
            Toast.makeText(context, String.format("您没有安装%s客户端，无法绑定", appName), Toast.LENGTH_SHORT).show();
        }
        this.callback = callback;
    }

    abstract void unregisterReceiver();

    abstract void registerReceiver();

    abstract String getPlatformName();

    abstract boolean isAppInstalled();

    abstract void handleLoginResult(Map<String, Object> result);
}
