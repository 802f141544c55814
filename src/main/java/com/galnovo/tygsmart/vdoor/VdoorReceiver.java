/*
 * Receives broadcasts whose log messages attribute them to the intercom app, and routes each
 * action string to VdoorController or MerchantApp.xmppManager, logging most of them. On startup
 * completion it first hands over the response and then requests a configuration reload. The SIP
 * status is passed on with its regResult, do-not-disturb is started, ended or checked, and
 * missed-call notices carry the caller's name and number. Actions that are not listed are ignored.
 */
package com.galnovo.tygsmart.vdoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnovo.tygsmart.MerchantApp;

public class VdoorReceiver extends BroadcastReceiver {

    public static final String TAG = "VdoorReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared in turn against distinct literals, so at most one branch runs for
        // each broadcast.
        if (action.equals("com.galnovo.tygsmart.action.vdoor.startup.finish")) {
            Log.i(TAG, "对讲APP返回登录结果startupFinish");
            // onStartUpRsp runs before reloadConfigReq, so the startup reply is handled before the
            // configuration is requested.
            VdoorController.onStartUpRsp();
            VdoorController.reloadConfigReq(context);
        } else if (action.equals("com.galnovo.tygsmart.action.vdoor.sip.status")) {
            String regResult = intent.getStringExtra("regResult");
            Log.i(TAG, "对讲APP返回SIP注册结果regResult:" + regResult);
            VdoorController.onSipStatus(context, regResult);
        } else if (action.equals("com.galnovo.tygsmart.action.vdoor.login.status")) {
            int code = intent.getIntExtra("code", 0);
            String str = intent.getStringExtra("text");
            Log.i(TAG, "对讲APP返回门禁平台登录结果regResult:" + str);
        } else if (action.equals("com.galnovo.tygsmart.action.vdoor.call.forbiden.res")) {
        } else if (action.equals("com.galnovo.tygsmart.action.START_UNDISTURB")) {
            Log.d(TAG, "开启免打扰");
            MerchantApp.xmppManager.notifyUndisturb();
        } else if (action.equals("com.galnovo.tygsmart.action.CANCEL_UNDISTURB")) {
            Log.i(TAG, "结束免打扰");
            MerchantApp.xmppManager.cancelUndisturb();
        } else if (action.equals("com.galnovo.tygsmart.action.CHECK_UNDISTURB")) {
            Log.i(TAG, "检查免打扰");
            VdoorController.handleUndisturb(context);
        } else if (action.equals("com.galnovo.tygsmart.action.vdoor.missedcall.noti")) {
            Log.i(TAG, "未接来电通知");
            String deviceName = intent.getStringExtra("callName");
            // callName becomes the device name and callNum the device id, and notifyMissedCall
            // takes the id first.
            String deviceId = intent.getStringExtra("callNum");
            MerchantApp.xmppManager.notifyMissedCall(deviceId, deviceName);
        } else if (action.equals("action.vdoor.incoming_call")) {
            // This action and answer_call lack the package prefix of the others and are only
            // logged.
            String cellName = intent.getStringExtra("cell_name");
            String deviceName = intent.getStringExtra("device_name");
            Log.v(TAG, "云对讲来电通知\n    小区名：" + cellName + " 设备名：" + deviceName);
        } else if (action.equals("action.vdoor.answer_call")) {
            Log.i(TAG, "云对讲接电话通知");
        } else if (action.equals("com.galnovo.tygsmart.action.vdoor.openlock.res")) {
            Log.v(TAG, "VDoorService向社区app报告开锁指令发送结果");
        }
    }
}
