package com.galnovo.tygsmart.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.ui.login.LoginActivity;

/**
 * Login, logout and exit for the older screens: logins run in the older MainService (which posts
 * the login events), logout is the live one.
 */
public class AppManager {
    private static final String MAIN_SERVICE = "com.galnovo.tygsmart.service.MainService";
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    private void startLogin(Context context, String account, String password, boolean mustAuth, String type) {
        Intent intent = new Intent().setClassName(context, MAIN_SERVICE)
                .putExtra("account", account).putExtra("password", password).putExtra("mustAuth", mustAuth)
                .putExtra("login_type", type);
        context.startService(intent);
    }

    /** After binding WeChat: the bound account logs in through WeChat. */
    public void startBindPage(Context context, String accountName, String accessToken, String openId, String unionId, boolean mustAuth) {
        startLogin(context, unionId, accessToken, mustAuth, "wechat_login");
    }

    public void goToLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public void logout(Context context) {
        context.stopService(new Intent().setClassName(context, MAIN_SERVICE));
        MerchantApp.getInstance().doLogout(context);
    }

    /** Ends the session and asks for a login again. */
    public void relogin(Context context) {
        logout(context);
        goToLogin(context);
    }

    public void exitApp(Context context) {
        MerchantApp.getInstance().AppExit(context);
    }

    public void finishActivity(Activity activity) {
        activity.finish();
    }

}
