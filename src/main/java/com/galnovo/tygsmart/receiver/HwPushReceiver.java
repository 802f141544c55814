/*
 * Handles push callbacks by turning them into Message objects for the handler from
 * InitSDK.getHandler, with an MSG_* code in what and text in obj. onToken saves the token to
 * preferences before forwarding it; onPushMessage decodes the payload as UTF-8, forwards it and
 * refreshes login state. onReceive does not call these callbacks; it only logs a msg extra.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.galnovo.tygsmart.InitSDK;
import com.galnovo.tygsmart.controller.LoginState;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

public class HwPushReceiver extends BroadcastReceiver {
    private final String simpleName = getClass().getSimpleName();

    public static final int MSG_PUSH_MESSAGE = 256;
    public static final int MSG_TOKEN = 257;
    public static final int MSG_CONNECTION_STATE = 258;

    public void sendHandlerMessage(int key, String pushMsg) {
        LogUtil.d(simpleName, key +", "+pushMsg);
        // With no handler the message is dropped and only the log above remains; obtainMessage
        // targets that handler, so sendMessage delivers on its thread.
        InitSDK.PushHandler mHandler = InitSDK.getHandler();
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage();
            msg.what = key;
            msg.obj = pushMsg;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * 注册token结果信息获取
     */
    public void onToken(Context context, String token,
                        Bundle extras) {
        LogUtil.d(simpleName, "--- onToken ---");

        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ","
                + "belongId = " + belongId;
        LogUtil.d(simpleName, content);
        // Saved before forwarding, so the token is kept even when no handler exists.
        PreferenceUtil.putString(context, "shareperference_id_key", token);

        sendHandlerMessage(MSG_TOKEN, token);


    }

    /**
     * 接收Push消息、透传消息回调信息
     */
    public boolean onPushMessage(Context context, byte[] msg, Bundle bundle) {
        try {
            // An unsupported charset, a null payload or a failure in the refresh below all land in
            // the catch, and both paths return false.
            String content = "收到一条Push消息： " + new String(msg, "UTF-8");
            LogUtil.i(simpleName, content);

            sendHandlerMessage(MSG_PUSH_MESSAGE, content);

            LoginState.refresh(context, "");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 与Push Server的连接状态通知。建议在onConnectionChanged方法中监控连接状态
     */
    public void onConnectionChanged(Context context, boolean isConnected) {
        String content = "Push连接状态为:" + isConnected;
        LogUtil.d(simpleName, content);
    }

    @Override
    public void onReceive(Context context, Intent i) {
        Bundle bundle = i.getExtras();
        if (bundle != null && bundle.getString("msg") != null)
        {
            String content = bundle.getString("msg");
            LogUtil.d(simpleName, content);
        }
    }
}
