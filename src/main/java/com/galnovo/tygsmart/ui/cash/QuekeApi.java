/*
 * The JavaScript object that DefaultWebView exposes as "quekeApi". initQuekeLoginOptions returns a
 * JSON string built from a fixed channel code and the stored account, which is empty when none is
 * saved. quekeCallTaobao passes the page's appKey to TaobaoLauncher along with four empty strings.
 */
package com.galnovo.tygsmart.ui.cash;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.taobao.TaobaoLauncher;

class QuekeApi {
    private Activity mActivity;

    public QuekeApi(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public String initQuekeLoginOptions(){
        String account = PreferenceUtil.getString(this.mActivity.getBaseContext(), "USER_ACCOUNT", "");
        return  "{\"channelCode\":\"YOUR_CHANNEL_CODE\" , \"userId\":\""+account+"\"}";
    }

    @JavascriptInterface
    public void quekeCallTaobao(String appKey){
        TaobaoLauncher.getInstance().launch(mActivity, "", "", "", "", appKey);
    }
}
