/*
 * MiPushMessageReceiver takes the "message" extra from each broadcast, logs it with the action,
 * and posts the text to InitSDK's push handler under the same message code the Huawei receiver
 * uses.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.galnovo.tygsmart.InitSDK;
import com.galnovo.tygsmart.util.LogUtil;

/** Xiaomi push's messages and errors: their text goes to the app's push handler, as Huawei's do. */
public class MiPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "MiPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("message");
        LogUtil.d(TAG, intent.getAction() + ", " + content);
        InitSDK.PushHandler handler = InitSDK.getHandler();
        // The message is dropped when no handler is set yet or the intent carries no message
        // extra.
        if (handler != null && content != null) {
            Message msg = handler.obtainMessage(HwPushReceiver.MSG_PUSH_MESSAGE, content);
            handler.sendMessage(msg);
        }
    }
}
