/*
 * Exposes two methods to WebView JavaScript: one returns JSON login options holding the stored
 * account as userId, the other opens a given url through the launcher.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galnovo.tygsmart.util.taobao.TaobaoLauncher;
import com.galnovo.tygsmart.util.PreferenceUtil;

/**
 * 呼叫本机组件的接口类
 */
class QuekeApi {

    private Activity mActivity;

    public QuekeApi(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public String initQuekeLoginOptions() {
        // An absent USER_ACCOUNT preference yields an empty userId string; the value is inserted
        // without escaping.
        return "{\"channelCode\":\"YOUR_CHANNEL_CODE\" , \"userId\":\""
                + PreferenceUtil.getString(mActivity.getBaseContext(), "USER_ACCOUNT", "")
                + "\"}";
    }

    @JavascriptInterface
    public void quekeCallTaobao(String url) {
        TaobaoLauncher.getInstance().openPage(mActivity, "", "", "", "", url);
    }

}
