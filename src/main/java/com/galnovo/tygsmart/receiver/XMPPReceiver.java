/*
 * Reacts to connectivity changes, system shutdown and a custom bootup action on behalf of
 * XMPPService. Connectivity changes are forwarded to the statically registered listeners, but only
 * while a user is logged in. Shutdown stops the service. The bootup action starts the service only
 * when stored account, password and registration flag are all present.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import java.util.ArrayList;

public class XMPPReceiver extends BroadcastReceiver {

  static String TAG = "XMPPReceiver";

  public static final String ACTION_SHUTDOWN_XMPP =
      "com.galnovo.tygsmart.action.SHUTDOWN_XMPP";

  public static final String ACTION_BOOTUP_XMPP = "com.galnovo.tygsmart.BOOTUP_XMPP";

  /**
   * This shared static list is filled by other code, and each entry is notified on every
   * connectivity change while logged in.
   */
  public static ArrayList<ConnectivityListener> listeners =
      new ArrayList<>();

  public interface ConnectivityListener {

    void onNetworkChanged();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    LogUtil.info(TAG, "action = " + action);

    if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {//网络变化
      if (!UserSession.isLoggedIn()) {
        return;
      }

      if (listeners.size() > 0) {
        for (ConnectivityListener cl : listeners) {
          cl.onNetworkChanged();
        }
      }

    } else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
      LogUtil.warn(TAG, "System shutdown, stopping service.");//系统关闭，停止服务
      context.stopService(new Intent(context, XMPPService.class));
    } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
      // 开机广播不处理
    } else if (intent.getAction().equals(ACTION_BOOTUP_XMPP)) {
      LogUtil.warn(TAG, "XMPPReceiver startService");

      //账户信息为空也不登陆
      if (TextUtils.isEmpty(PreferenceUtil.getString(context, "ACCOUNT", ""))
          || TextUtils.isEmpty(PreferenceUtil.getString(context, "PASSWORD", ""))) {
        return;
      }

      //没有注册也不让登陆xmpp
      if (!PreferenceUtil
          .getBoolean(context, "IS_REGISTER", false)) {
        return;
      }

      Intent service = new Intent(context, XMPPService.class);
      service.setAction(ACTION_BOOTUP_XMPP);
      // From Android 8, a background start needs startForegroundService, and the service must then
      // promote itself to the foreground.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(service);
      } else {
        context.startService(service);
      }
    }
  }
}
