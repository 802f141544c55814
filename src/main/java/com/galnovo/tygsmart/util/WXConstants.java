/*
 * Static helpers that hand work to the installed WeChat app through its OpenSDK: launching a mini
 * program, opening a customer-service chat, starting a payment and sharing a mini-program card.
 * Each method builds its own IWXAPI with APP_ID, checks that WeChat is installed, fills one
 * request and passes it to sendReq, so no state is shared between calls. The two boolean methods
 * report failure by returning false, while wxPay and shareMiniPro show a toast instead.
 * bmpToByteArray produces the size-limited thumbnail that sharing needs.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import java.io.ByteArrayOutputStream;

public class WXConstants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 跳转小程序
     *
     * @param context
     * @param userName 微信原始ID.
     * @param path     小程序跳转链接.
     * @return 微信已安装并已发起跳转时为true
     */
    public static boolean goToMiniProgram(Context context, String userName, String path) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, APP_ID);
        if (iwxapi.isWXAppInstalled()) { //判断微信是否安装
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // An empty or null path leaves req.path unset, so only userName selects the mini
            // program.
            if (!TextUtils.isEmpty(path)) { //判断小程序跳转链接,有可能传递为null
                req.path = path;
            }
            req.miniprogramType = 0;
            iwxapi.sendReq(req);
            return true;
        }
        return false;
    }

    public static boolean goToWechat(Context context) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, APP_ID);
        if (iwxapi.isWXAppInstalled()) { //判断微信是否安装
            // The chat request is sent only when the installed WeChat reports a support level of
            // at least this constant. An older WeChat returns false, the same result as having no
            // WeChat installed.
            if (iwxapi.getWXAppSupportAPI() >= 0x2800073A) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_CORP_ID"; // 企业ID
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
                iwxapi.sendReq(req);
                return true;
            }
        }
        return false;
    }


    /**
     * All payment fields are passed through unchanged into PayReq. The outcome of sendReq is
     * neither checked nor returned, so the caller cannot tell from this method whether payment
     * started.
     */
    public static void wxPay(Context context, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (api.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = APP_ID;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.packageValue = packageValue;
            request.sign = sign;
            api.sendReq(request);
        } else
            TipsToast.showSimpleShort(context, "您还没有安装微信", 0);
    }

    public static void shareMiniPro(Context context, String webpageUrl, String title, String description, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);

        if (!api.isWXAppInstalled()) {
            TipsToast.showSimpleShort(context, "您还没有安装微信", 0);
            return;
        }

        Log.e("uums", "正在调起微信分享");
        WXMiniProgramObject obj = new WXMiniProgramObject();
        obj.webpageUrl = webpageUrl;
        obj.miniprogramType = 0; // 正式版:0，测试版:1，体验版:2
        obj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        // The same webpageUrl string is used both as the web page URL and as the mini program page
        // path.
        obj.path = webpageUrl;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        WXMediaMessage wxMediaMessage = new WXMediaMessage(obj);
        wxMediaMessage.title = title;
        wxMediaMessage.description = description;
        // With a limit of 32 KB the PNG is kept when it is small enough; otherwise the thumbnail
        // is a JPEG from the loop below.
        wxMediaMessage.thumbData = bmpToByteArray(bitmap, 32 * 1024);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is built from the current time, so two shares started in the same millisecond
        // get the same value.
        req.transaction = "tyg_" + System.currentTimeMillis();
        // WXSceneSession targets a chat session rather than another sharing scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = wxMediaMessage;
        api.sendReq(req);
    }


    // 逐步降低JPEG质量重新压缩，直到不超过size字节或质量已降到下限
    public static byte[] bmpToByteArray(final Bitmap bmp, int size) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        while (true) {
            byte[] result = output.toByteArray();
            // Example with size 32768: a 50 KB PNG fails the check, so a JPEG at quality 100 is
            // written and options drops to 90. JPEGs at 90, 80 and so on follow. After the
            // quality-20 JPEG, options is 10, so that output is returned even if it is still
            // larger than size.
            if (result.length <= size || options == 10) {
                return result;
            }
            // Reset is needed so each attempt replaces the previous bytes instead of appending to
            // them.
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
    }

}
