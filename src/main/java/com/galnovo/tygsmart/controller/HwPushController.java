/*
 * Requests and deletes a push token through HmsInstanceId on new threads. A token that comes back
 * is stored in preferences and sent as MSG_TOKEN to the handler from InitSDK.getPushHandler; a
 * request error is sent as MSG_PUSH_ERROR. register and unregister act only when
 * LoginState.useHuaweiPush() is true, and both token calls also stop when
 * UserSession.isPushDisabled(). The HuaweiApiClient callbacks and the helpers they reach check the
 * connection and otherwise only write log lines. getInstance shares one controller, and release
 * clears it.
 */
package com.galnovo.tygsmart.controller;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.galnovo.tygsmart.InitSDK;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

public class HwPushController implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {

    public static final int REQUEST_CODE = 170;
    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    //消息的“what”字段
    public static final int MSG_PUSH_ERROR = 256;
    public static final int MSG_TOKEN = 257;

    HuaweiApiClient apiClient;

    private final String tag = getClass().getSimpleName();
    private static volatile HwPushController instance;
    private Context context;

    /**
     * The context is kept as given.
     */
    public HwPushController(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept.
     */
    public static HwPushController getInstance(Context context) {
        if (null == instance) {
            synchronized (HwPushController.class) {
                if (null == instance) {
                    instance = new HwPushController(context);
                }
            }
        }
        return instance;
    }

    public void register() {
        if (LoginState.useHuaweiPush()) {
            requestToken();
        }
    }

    /**
     * 由客户端异步获取token
     */
    private void requestToken() {

        if (UserSession.isPushDisabled()) {
            return;
        }

        LogUtil.trace(tag, "getToken:begin");

        new Thread() {
            @Override
            public void run() {
                try {
                    //读取appId
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    //输入token标识"HCM"
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                    Log.i(tag, "get token:" + token);
                    if(!TextUtils.isEmpty(token)) {
                        saveToken(token);
                    }
                    LogUtil.trace(tag, "get token:" + token);

                } catch (ApiException e) {
                    Log.e(tag, "get token failed, " + e);
                    LogUtil.trace(tag, "get token failed, " + e);
                    dispatchMessage(MSG_PUSH_ERROR, e.getMessage());
                }

            }
        }.start();
    }

    /**
     * Writes the token to preferences before dispatching it, so the stored value is already
     * current when the handler receives MSG_TOKEN.
     */
    public void saveToken(String token) {
        LogUtil.trace(tag, "sending token to server. token:" + token);
        // 将token存储在手机本地
        PreferenceUtil.putString(context, "shareperference_id_key", token);
        dispatchMessage(MSG_TOKEN, token);
    }

    /**
     * Drops the message when InitSDK has no push handler. When called from a worker thread,
     * delivery happens on that handler's looper thread.
     */
    public void dispatchMessage(int what,String result) {
        LogUtil.info(tag, what + ", " + result);
        InitSDK.PushHandler pushHandler = InitSDK.getPushHandler();
        if (null == pushHandler)
            return;
        Message msg = pushHandler.obtainMessage();
        msg.what = what;
        msg.obj = result;
        pushHandler.sendMessage(msg);
    }

    public void unregister() {
        if (LoginState.useHuaweiPush()) {
            deleteToken();
        }
    }

    /**
     * 由客户端删除token
     */
    private void deleteToken() {

        if (UserSession.isPushDisabled()) {
            return;
        }

        LogUtil.trace(tag, "deleteToken:begin");

        // 在子线程中调用删除接口
        new Thread() {
            @Override
            public void run() {
                try {
                    //读取appId
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    //输入token标识"HCM"
                    String tokenScope = "HCM";
                    HmsInstanceId.getInstance(context).deleteToken(appId, tokenScope);
                    Log.i(tag, "deleteToken success.");
                    LogUtil.trace(tag, "deleteToken success");

                } catch (ApiException e) {
                    Log.e(tag, "deleteToken failed." + e);
                    LogUtil.trace(tag, "deleteToken failed." + e);
                }
            }
        }.start();
    }

    /**
     * Clearing the static instance makes the next getInstance call build a new controller with a
     * fresh context.
     */
    public void release() {
        if(apiClient.isConnecting() || apiClient.isConnected()) {
            apiClient.disconnect();
        }
        this.context = null;
        apiClient = null;
        instance = null;
    }

    @Override
    public void onConnected() {
        LogUtil.info(tag, "HuaweiApiClient 连接成功");
        //主动获取push token
        fetchTokenSync();
        //主动获取push 连接状态
        checkPushConnectionState();
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtil.trace(tag,"HuaweiApiClient 连接断开");
        LogUtil.trace(tag,"HuaweiApiClient 重连");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.trace(tag,"HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
    }

    /**
     * 异步方法获取push token
     */
    private void fetchTokenAsync() {
        if(!apiClient.isConnected()) {
            LogUtil.trace(tag,"获取token失败，原因：HuaweiApiClient未连接");
            return;
        }
        LogUtil.trace(tag,"异步接口获取push token");
    }

    /**
     * 同步方法获取push token
     */
    private void fetchTokenSync() {
        if(!apiClient.isConnected()) {
            LogUtil.trace(tag,"获取token失败，原因：HuaweiApiClient未连接");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                LogUtil.trace(tag,"同步接口获取push token");
            }
        }.start();
    }

    /**
     * 主动获取push 连接状态
     */
    private void checkPushConnectionState() {
        if(!apiClient.isConnected()) {
            LogUtil.info(tag,"获取PUSH连接状态失败，原因：HuaweiApiClient未连接");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                LogUtil.trace(tag,"开始获取PUSH连接状态");
            }
        }.start();
    }

    /**
     * 设置是否接收push透传消息
     */
    private void setPassThroughEnabled(boolean enabled) {
        // The flag only decides which log line is written.
        if(!apiClient.isConnected()) {
            LogUtil.trace(tag,"设置是否接收push消息失败，原因：HuaweiApiClient未连接");
            return;
        }
        if(enabled) {
            LogUtil.trace(tag,"允许应用接收push透传消息");
        } else {
            LogUtil.trace(tag,"禁止应用接收push透传消息");
        }
    }

    /**
     * 设置是否接收push通知消息
     */
    private void setNotificationBarEnabled(boolean enabled) {
        // As above, the flag only decides which log line is written.
        if(!apiClient.isConnected()) {
            LogUtil.trace(tag,"设置是否接收push通知消息失败，原因：HuaweiApiClient未连接");
            return;
        }
        if(enabled) {
            LogUtil.trace(tag,"允许应用接收push通知栏消息");
        } else {
            LogUtil.trace(tag,"禁止应用接收push通知栏消息");
        }
    }

    public void cleanup() {
    }
}
