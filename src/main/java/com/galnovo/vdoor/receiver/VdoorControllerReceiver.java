/*
 * Receives control broadcasts whose actions are prefixed with the host app id, strips that prefix
 * and routes each action to ServiceWorker, SipCallFactory, EventManager or preference storage.
 * register must run before any broadcast arrives; it keeps the receiver instance in a static
 * field, which release later unregisters. Each handler reads its parameters from intent extras and
 * returns nothing to the sender; replies, where there are any, go out through EventManager.
 */
package com.galnovo.vdoor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import android.os.Build;

import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.call.SipCallFactory;
import com.galnovo.vdoor.manager.EventManager;
import com.galnovo.vdoor.service.ServiceWorker;
import com.galnovo.vdoor.service.VdoorService;
import com.galnovo.vdoor.util.VdConstants;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdPrefUtil;
import com.galnovo.vdoor.util.VdTools;

public class VdoorControllerReceiver extends BroadcastReceiver {

    private static final String TAG = "VdoorControllerReceiver";

    /**
     * Holds the instance created by the latest register call; release unregisters this one, and
     * the field is never cleared, so a second release takes the not-registered path.
     */
    private static VdoorControllerReceiver mVdoorControllerReceiver;

    public static void register(Context context) {
        VdLog.d("VdoorControllerReceiver register ... ");
        String hostId = VdTools.getHostAppId(context);

        mVdoorControllerReceiver = new VdoorControllerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Each action is namespaced with the host id, so with host id "x.y" startup arrives as
        // "x.y.action.vdoor.startup"; onReceive strips the same prefix back off.
        intentFilter.addAction(String.format("%s.%s", hostId, "action.vdoor.startup"));
        intentFilter.addAction(String.format("%s.%s", hostId, "action.vdoor.endup"));
        intentFilter.addAction(String.format("%s.%s", hostId, "action.vdoor.startcall"));
        intentFilter.addAction(String.format("%s.%s", hostId, "action.vdoor.openlock.req"));
        intentFilter.addAction(String.format("%s.%s", hostId, "action.vdoor.call.forbiden.req"));
        intentFilter.addAction(String.format("%s.%s", hostId, "action.vdoor.reloadConfigReq"));
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver
        // (API 33+; older releases take no export flag, so the app's own signature permission does).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mVdoorControllerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mVdoorControllerReceiver, intentFilter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public static void release(Context context) {
        VdLog.d("VdoorControllerReceiver release ... ");
        if (mVdoorControllerReceiver != null) {
            try {
                context.unregisterReceiver(mVdoorControllerReceiver);
            } catch (IllegalArgumentException e) {
                VdLog.e(e.getMessage());
                // Only the framework's not-registered error is tolerated, which makes a repeated
                // release harmless; any other IllegalArgumentException, or one without a message,
                // is rethrown.
                if (e.getMessage() == null || !e.getMessage().contains("Receiver not registered")) {
                    throw e;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdLog.d("VdoorControllerReceiver onReceive ... ");

        String hostId = VdTools.getHostAppId(context);
        // Actions that do not carry the host id are ignored; the check is a substring match rather
        // than a prefix match.
        if (!intent.getAction().contains(hostId)) {
            return;
        }

        String action = intent.getAction().replace(hostId + ".", "");

        // An action that matches no case after stripping falls through without effect.
        switch (action) {
            case "action.vdoor.startup":
                VdLog.d("action -> action.vdoor.startup");
                startUp(intent);
                break;
            case "action.vdoor.endup":
                VdLog.d("action -> action.vdoor.endup");
                endUp(context, intent);
                break;
            case "action.vdoor.openlock.req":
                VdLog.d("action -> action.vdoor.openlock.req");
                openLock(intent);
                break;
            case "action.vdoor.call.forbiden.req":
                VdLog.d("action -> action.vdoor.call.forbiden.req");
                setForbidenTime(intent);
                break;
            case "action.vdoor.reloadConfigReq":
                VdLog.d("action -> action.vdoor.reloadConfigReq");
                reloadConfig(intent);
                break;
            case "action.vdoor.startcall":
                VdLog.d("action.vdoor.startcall");
                startCall(intent);
                break;
        }
    }

    private void startUp(Intent intent) {
        String mediaCapability = intent.getStringExtra(VdoorService.KEY_MEDIAL_CAPABILITY);
        String serverUrl = intent.getStringExtra(VdoorService.KEY_SERVER_URL);
        String account = intent.getStringExtra(VdoorService.KEY_USER_ACCOUNT);
        String password = intent.getStringExtra(VdoorService.KEY_USER_PASSWORD);
        int expire = intent.getIntExtra(VdoorService.KEY_AUTH_INTERVAL, 24);
        String sipNo = intent.getStringExtra(VdoorService.KEY_DEDICATE_NUM);
        // cmdStartUp calls equals on the account, server url and dedicated number, so those three
        // extras must be present; the password is forwarded but not compared.
        ServiceWorker.getInstance().cmdStartUp(account,password,serverUrl,sipNo);
    }

    private void endUp(Context context, Intent intent) {
        // Releases the TR kit and SIP stack through ServiceWorker.releaseWork and resets its
        // listener guard, so a later initWorker adds the config listener again.
        ServiceWorker.getInstance().cmdEndup(context);
    }

    private void setForbidenTime(Intent intent) {
        // Extra keys are case-sensitive ("startTime", "stopTime", as VdoorController.setUndisturb
        // sends them). A missing extra is stored as -1.
        long startTime = intent.getLongExtra("startTime", -1);
        long stopTime = intent.getLongExtra("stopTime", -1);
        VdPrefUtil.putLong("forbidenStarttime", startTime);
        VdPrefUtil.putLong("forbidenStoptime", stopTime);
        // Replies to the client with result code 0 once both values are stored; nothing here
        // checks that start precedes stop.
        EventManager.getInstance().sendCallForbidenRes(VdoorKit.client(), 0);
    }

    private void reloadConfig(Intent intent) {
        EventManager.getInstance().reloadConfig(VdoorKit.client());
    }

    private void startCall(Intent intent) {
        String callType = intent.getStringExtra("callType");//call or monitor
        String callNumber = intent.getStringExtra("peerNo");
        String scene = intent.getStringExtra("terminalName");

        // A null or empty peerNo is logged and dropped before any call is attempted.
        if (TextUtils.isEmpty(callNumber)) {
            VdLog.e("the call number is null");
            return;
        }

        // Only the exact, case-sensitive callType "monitor" starts monitoring; "call", any other
        // value or a missing extra places a video call.
        if ("monitor".equals(callType)) {
            SipCallFactory.getInstance().monitor(callNumber, scene);
        } else {
            SipCallFactory.getInstance().makeCall(callNumber, scene, VdConstants.SIP_CALL_TYPE_VIDEO);
        }
    }

    private void openLock(Intent intent) {
        String number = intent.getStringExtra("number");
        String lockNumber = intent.getStringExtra("lockNumber");
        String scene = intent.getStringExtra("scene");
        String clientType = intent.getStringExtra("clientType");
        // The extras are passed through unchecked and may be null, and the final argument is
        // always null from here.
        SipCallFactory.getInstance().openDoor(number, lockNumber, scene, clientType, null);
    }
}
