/*
 * Starts payments through the WeChat SDK or the Alipay app, and closes the payment screen once it
 * succeeds. Each getInstance call builds a new router around the context it is given.
 * isAlipayInstalled checks against that stored context, while every other method uses the context
 * passed to it.
 */
package com.galnovo.tygsmart.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.galnovo.tygsmart.util.WXConstants;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** The payment apps of the older screens: WeChat pay (the live WXConstants call) and Alipay. */
public class ActivityRouter {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private final Context context;

    private ActivityRouter(Context context) {
        this.context = context;
    }

    /**
     * Not a singleton: each call returns a new router bound to this context, which only
     * isAlipayInstalled, and so aliPay's check, reads.
     */
    public static ActivityRouter getInstance(Context context) {
        return new ActivityRouter(context);
    }

    public boolean isWxPaySupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
        // Both conditions must hold: the app is installed, and it supports at least the SDK's
        // minimum payment API level. An older installed app gives false.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /** Pays the prepaid order (WeChat's fields as the server sends them). */
    public void wxPay(String orderInfo, Context context) {
        try {
            JSONObject o = new JSONObject(orderInfo);
            // optString yields an empty string for any absent field instead of throwing, so only
            // malformed JSON reaches the catch; package falls back to Sign=WXPay.
            WXConstants.wxPay(context, o.optString("partnerid"), o.optString("prepayid"), o.optString("noncestr"),
                    o.optString("timestamp"), o.optString("package", "Sign=WXPay"), o.optString("sign"));
        } catch (JSONException e) {
            Toast.makeText(context, "订单信息有误", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isAlipayInstalled() {
        try {
            // Any installed version counts; the lookup throws NameNotFoundException when the
            // package is absent, which maps to false.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hands the signed order to the Alipay app. */
    public void aliPay(String orderInfo, Context context) {
        if (!isAlipayInstalled()) {
            Toast.makeText(context, "您还没有安装支付宝", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uri.encode escapes the whole order string, so its own & and = signs stay inside the
        // single orderInfo query value.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp?orderInfo=" + Uri.encode(orderInfo))));
    }

    /** The payment page reported success: it closes with RESULT_OK. */
    public void onPaymentSuccess(Activity activity) {
        // The result is set before finish so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
