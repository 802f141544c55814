/*
 * Receives broadcasts from the intercom side and dispatches on the action string. Startup, SIP and
 * do-not-disturb checks go to SessionManager. Do-not-disturb switching and missed calls go to
 * NotificationFactory. Unlock results become a message that is logged and, depending on the door
 * session state, either posted as a retry event on EventBus or shown as a toast. Some actions are
 * only logged or ignored.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.NotificationFactory;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.ActionHelper;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.NetworkUtil;

import de.greenrobot.event.EventBus;

/**
 * 云对讲广播接收器
 */

public class VdoorReceiver extends BroadcastReceiver {

  public static final String TAG = "VdoorReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.galnovo.tygsmart.action.vdoor.startup.finish")) {
      // 对讲返回登录结果
      LogUtil.info(TAG, "对讲APP返回登录结果" + "startupFinish");
      // Login completion is handled entirely by SessionManager; this receiver keeps no state of
      // its own.
      SessionManager.onStartupFinish();
    } else if (action.equals("com.galnovo.tygsmart.action.vdoor.sip.status")) {
      //SIP注册结果
      String regResult = intent.getStringExtra("regResult");
      LogUtil.info(TAG, "对讲APP返回SIP注册结果" + "regResult:" + regResult);
      // The raw regResult string is passed through unparsed, so it may be null when the extra is
      // absent.
      SessionManager.handleSipStatus(context, regResult);

    } else if (action.equals("com.galnovo.tygsmart.action.vdoor.login.status")) {
      int code = intent.getIntExtra("code", 0);
      String text = intent.getStringExtra("text");
      LogUtil.info(TAG, "对讲APP返回门禁平台登录结果" + "regResult:" + text);
    } else if (action.equals("com.galnovo.tygsmart.action.vdoor.call.forbiden.res")) {
      //免打扰
    } else if (action.equals("com.galnovo.tygsmart.action.START_UNDISTURB")) {
      //开启免打扰
      LogUtil.warn(TAG, "开启免打扰");
      NotificationFactory.getInstance(context).startUndisturb();
    } else if (action.equals("com.galnovo.tygsmart.action.CANCEL_UNDISTURB")) {
      //取消免打扰
      LogUtil.info(TAG, "结束免打扰");
      NotificationFactory.getInstance(context).cancelUndisturb();
    } else if (action.equals("com.galnovo.tygsmart.action.CHECK_UNDISTURB")) {
      //免打扰
      LogUtil.info(TAG, "检查免打扰");
      SessionManager.checkUndisturb(context);
    } else if (action.equals("com.galnovo.tygsmart.action.vdoor.missedcall.noti")) {
      LogUtil.info(TAG, "未接来电通知");
      //未接来电通知
      String callName = intent.getStringExtra("callName");
      String callNum = intent.getStringExtra("callNum");
      // The number comes before the name here, the reverse of the order in which they are read.
      NotificationFactory.getInstance(context).addMissedCallNotice(callNum, callName);
    } else if (action.equals("action.vdoor.incoming_call")) {
      //来电通知
      String cellName = intent.getStringExtra("cell_name");
      String deviceName = intent.getStringExtra("device_name");
      LogUtil.debug(TAG, "云对讲来电通知\n" +
          "    小区名：" + cellName +
          " 设备名：" + deviceName);
    } else if (action.equals("action.vdoor.answer_call")) {
      //接电话通知
      LogUtil.info(TAG, "云对讲接电话通知");
    } else if (action.equals("com.galnovo.tygsmart.action.vdoor.openlock.res")) {
      //开锁结果
      LogUtil.debug(TAG, "VDoorService向社区app报告开锁指令发送结果");

      // A missing "ret" extra defaults to 1, so an unlock result without a code is handled as a
      // failure.
      int result = intent.getIntExtra("ret", 1);
      String msg = "未知错误";
      switch (result) {
        case 1:
          msg = "开门失败";
          // The failure retry or toast only happens when the agreement check for the main activity
          // returns true; otherwise the failure is only logged.
          if (AgreementController.getInstance().isAgreementRequired("com.galnovo.tygsmart.ui.homepage.MainActivity_")) {
            if (SessionManager.isDoorConnected) {
              EventBus.getDefault().post(new AppEvents.DoorRetryEvent());
              // Returning here skips the closing log, so a retried failure leaves no "开门结果" line.
              return;
            } else {
              TipsToast.showSimple(context, msg, Toast.LENGTH_LONG);
            }
          }
          break;
        case 0:
          msg = "开门成功";

          // A successful unlock resets ActionHelper before the advert event is posted.
          ActionHelper.getInstance().reset();
          if (AgreementController.getInstance().isAgreementRequired("com.galnovo.tygsmart.ui.homepage.MainActivity_")) {
            EventBus.getDefault().post(new AppEvents.AdvertDialogEvent());
          }
          break;
        case 3:
          msg = "设备不在线";
          // With ret=3 and a connected door session, a DoorRetryEvent is posted and no toast
          // appears, although msg is still logged as "设备不在线".
          if (SessionManager.isDoorConnected) {
            EventBus.getDefault().post(new AppEvents.DoorRetryEvent());
          } else {
            TipsToast.showTips(context, msg, Toast.LENGTH_SHORT);
          }
          break;
        case 2:
          int networkType = NetworkUtil.getNetworkType(context);
          // Network type 0 is treated as no network, so a toast is shown instead of a retry.
          if (networkType == 0) {//无网
            msg = "您的网络开小差了，请检查您的网络";
            TipsToast.showSimple(context, "您的网络开小差了，请检查您的网络", Toast.LENGTH_LONG);
          } else {
            msg = "正在连接，请稍后重试";
            if (SessionManager.isDoorConnected) {
              EventBus.getDefault().post(new AppEvents.DoorRetryEvent());
            } else {
              TipsToast.showSimple(context, msg, Toast.LENGTH_LONG);
            }
          }
          break;
        // Any other code leaves msg as "未知错误", which is only logged.
        default:
          break;
      }

      LogUtil.debug(TAG, "开门结果：" + msg);

    }
  }

  private void showToast(Context context, String msg) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

}
