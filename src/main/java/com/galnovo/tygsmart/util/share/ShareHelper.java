/*
 * share and shareImage both go through pick, which shows a dialog of platforms. The user's choice
 * is passed to send, and the listener hears onStart, then either onResult or onError. send either
 * uses the WeChat SDK or builds one ACTION_SEND intent, which goes straight to QQ or through the
 * system chooser. handleError turns the exception from send into a toast, recognising the "not
 * install" message.
 */
package com.galnovo.tygsmart.util.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galnovo.tygsmart.util.WXConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a page (or a picture) to a platform the user picks: WeChat friends or moments through
 * the WeChat SDK, QQ through the QQ app, "more" through the system's share sheet. A platform whose
 * app is missing answers onError with "... not install".
 */
public class ShareHelper {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.MORE};
    /**
     * The labels shown in the picker. pick looks up each label by the platform's enum ordinal.
     */
    private static final String[] NAMES = {"微信好友", "朋友圈", "QQ好友", "更多"};

    /** Offers the given platforms (all when none are named). */
    public static void share(Context context, String title, String text, String imageUrl, String url, ShareListener listener,
                             SHARE_MEDIA... platforms) {
        // No bitmap is passed, so send shares the url as a web page.
        pick(context, listener, platforms, media -> send(context, media, title, text, url, null));
    }

    public static void shareImage(Context context, Bitmap bitmap, ShareListener listener) {
        // Offers every platform, with no title or text.
        shareImage(context, bitmap, listener, null, null);
    }

    public static void shareImage(Context context, Bitmap bitmap, ShareListener listener, String title, String text,
                                  SHARE_MEDIA... platforms) {
        // The url is null and the bitmap is set, so send shares the picture.
        pick(context, listener, platforms, media -> send(context, media, title, text, null, bitmap));
    }

    /**
     * A send step that may throw, so pick can turn a failure into onError for the chosen platform.
     */
    private interface Sender {
        void send(SHARE_MEDIA media) throws Exception;
    }

    private static void pick(Context context, ShareListener listener, SHARE_MEDIA[] offered, Sender sender) {
        // A null or empty list of platforms falls back to all four in PLATFORMS.
        final SHARE_MEDIA[] platforms = offered == null || offered.length == 0 ? PLATFORMS : offered;
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) names[i] = NAMES[platforms[i].ordinal()];
        new AlertDialog.Builder(context).setTitle("分享到").setItems(names, (d, which) -> {
            // The index of the clicked item maps back into the same platforms array used to build
            // the labels.
            SHARE_MEDIA media = platforms[which];
            // onResult follows only when send returns without throwing. It means the request was
            // handed to the app, not that the user finished sharing.
            listener.onStart(media);
            try {
                sender.send(media);
                listener.onResult(media);
            } catch (Exception e) {
                listener.onError(media, e);
            }
        }).setOnCancelListener(d -> listener.onCancel(SHARE_MEDIA.MORE)).show();
    }

    /** Hands the page (or the picture when {@code bitmap} is set) to the platform's app. */
    public static void send(Context context, SHARE_MEDIA media, String title, String text, String url, Bitmap bitmap) throws Exception {
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
            // The message contains "not install", which handleError looks for to show the install
            // hint.
            if (!api.isWXAppInstalled()) throw new Exception("weixin not install");
            // A bitmap is sent as an image; otherwise the url is sent as a web page.
            WXMediaMessage message = new WXMediaMessage(bitmap != null ? new WXImageObject(bitmap) : new WXWebpageObject(url));
            message.title = title;
            message.description = text;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time makes each request's transaction id differ from the previous one.
            req.transaction = "share_" + System.currentTimeMillis();
            req.message = message;
            // Friends go to a chat session and moments go to the timeline.
            req.scene = media == SHARE_MEDIA.WEIXIN ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        if (bitmap != null) {
            // The picture is written to the app's cache folder and shared through a FileProvider
            // content uri. The read-permission flag lets the receiving app open it.
            File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            send.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.galnovo.tygsmart.fileprovider", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // A text share uses the title as the subject and "title url" as the text.
            send.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, title + " " + url);
        }
        if (media == SHARE_MEDIA.QQ) {
            try {
                // The package lookup works as the check that QQ is installed. Without it, the
                // intent below would have no app to open.
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new Exception("qq not install");
            }
            // The intent is limited to the QQ package, so no chooser is shown.
            context.startActivity(send.setPackage(QQ_PACKAGE));
        } else {
            // MORE, or any platform other than QQ and WeChat, goes through the system chooser.
            context.startActivity(Intent.createChooser(send, "分享到"));
        }
    }

    /** Tells the user why a share failed (the platform's app missing, or else). */
    public static void handleError(SHARE_MEDIA media, Context context, String message, Throwable error) {
        // An error whose message contains "not install" shows the install hint: QQ for QQ, WeChat
        // for any other platform. Any other case shows "分享失败" followed by the message when one is
        // given.
        String text = error != null && String.valueOf(error.getMessage()).contains("not install")
                ? (media == SHARE_MEDIA.QQ ? "您还没有安装QQ" : "您还没有安装微信") : "分享失败" + (message == null ? "" : message);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showError(SHARE_MEDIA media, Context context, String message, Throwable error) {
        handleError(media, context, message, error);
    }

    public static void handleShareError(SHARE_MEDIA media, Context context, String message, Throwable error) {
        handleError(media, context, message, error);
    }
}
