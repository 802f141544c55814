package com.galnovo.tygsmart.controller;

import android.content.Context;
import android.content.Intent;

import com.galnovo.tygsmart.network.bean.OrderContent;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.ui.me.service.MessageInfoActivity;

/** Push state of the older code: which push service, and whether a push brought the app online. */
public class LoginState {
    /** Set when a push arrived; the offline-push controller then opens its target once. */
    public static boolean isOfflineToOnline;

    public static void refresh(Context context, String message) {
        isOfflineToOnline = true;
    }

    /** An order message opens the stored system message with that id (as the live XMPP side does). */
    public static Intent createIntent(Context context, OrderContent content, long messageId) {
        return new Intent(context, MessageInfoActivity.class).putExtra("_id", String.valueOf(messageId));
    }
}
