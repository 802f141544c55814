/*
 * Shows a list dialog of invitation routes and reports the outcome through a ShareListener. WeChat
 * and QQ hand the title, content and link to the util.share ShareHelper. The text-message route
 * and the later route only notify the listener, which does the rest itself. Each outcome fires
 * several callbacks with different names, one after another.
 */
package com.galnovo.tygsmart.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends an invitation: its page to WeChat or QQ (as util.share.ShareHelper does), or by text
 * message to the invited phone (the screen then asks for the code), or later. The screens name the
 * outcomes differently; each overrides its own.
 */
public class ShareHelper {

    /**
     * Every method has an empty default, so a listener overrides only the ones it uses.
     */
    public interface ShareListener {
        default void onStart() {
        }

        default void onComplete() {
        }

        default void onSuccess() {
        }

        default void onShareSuccess() {
        }

        default void onError(Throwable error) {
        }

        default void onShareError(Throwable error) {
        }

        /** The invitation goes by text message to this phone. */
        default void onAuthCode(String phone) {
        }

        default void onSmsInvite(String phone) {
        }

        default void onSuccess(String phone) {
        }

        default void onLater() {
        }

        default void onInviteLater() {
        }

        default void onFinish() {
        }

        default void onCancel() {
        }

        default void onShareCancel() {
        }

        default void onDismiss() {
        }
    }

    /**
     * Starts as a listener that does nothing, so share works before any listener is set.
     */
    private ShareListener listener = new ShareListener() { };

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Despite its name this shows the dialog at once, exactly as showShare does.
     */
    public void setShareInfo(Context context, String title, String content, String imageUrl, String link, String phone) {
        share(context, title, content, imageUrl, link, phone);
    }

    public void showShare(Context context, String title, String content, String imageUrl, String link, String phone) {
        share(context, title, content, imageUrl, link, phone);
    }

    public void share(Context context, String title, String content, String imageUrl, String link, String phone) {
        List<String> names = new ArrayList<>();
        names.add("微信好友");
        names.add("QQ好友");
        // The text-message row appears only when a phone is given. Rows are then told apart by
        // name, because that row shifts the index of the later row: it is 3 with a phone and 2
        // without.
        if (!TextUtils.isEmpty(phone)) names.add("短信邀请");
        names.add("稍后邀请");
        new AlertDialog.Builder(context).setTitle("发送邀请").setItems(names.toArray(new String[0]), (d, which) -> {
            String name = names.get(which);
            listener.onStart();
            if ("短信邀请".equals(name)) {
                listener.onAuthCode(phone);
                listener.onSmsInvite(phone);
                listener.onSuccess(phone);
            } else if ("稍后邀请".equals(name)) {
                listener.onLater();
                listener.onInviteLater();
                listener.onFinish();
            } else {
                try {
                    // WeChat and QQ are always rows 0 and 1, so the index picks the platform.
                    com.galnovo.tygsmart.util.share.ShareHelper.send(context, which == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ,
                            title, content, link, null);
                    listener.onComplete();
                    listener.onSuccess();
                    listener.onShareSuccess();
                } catch (Exception e) {
                    listener.onError(e);
                    listener.onShareError(e);
                }
            }
        }).setOnCancelListener(d -> {
            listener.onCancel();
            listener.onShareCancel();
            listener.onDismiss();
        }).show();
    }
}
