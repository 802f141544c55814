/*
 * A push service that ignores incoming data messages. It saves a refreshed push token into
 * preferences under "shareperference_id_key" only when the token is non-empty and Global.isLogin
 * is true.
 */
package com.galnovo.tygsmart.service;

import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.util.PrefUtils;

public class HonorPushService extends HonorMessageService {

  private final String logTag = getClass().getSimpleName();

  /*
   * 客户端接收服务端发来的push消息，此处不做处理
  */
  @Override
  public void onMessageReceived(HonorPushDataMsg data) {

  }

  /*
   * 客户端向服务端注册成功后，服务端会下发唯一的Token
   * 已登录时保存token
   */
  @Override
  public void onNewToken(String token) {
    Log.i(logTag, "received refresh token:" + token);
    // A token that arrives while logged out is logged but not stored.
    if (!TextUtils.isEmpty(token) && Global.isLogin) {

      PrefUtils
          .putString(MerchantApp.getInstance(), "shareperference_id_key",
              token);
    }
  }
}
