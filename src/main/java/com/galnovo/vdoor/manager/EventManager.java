/*
 * Broadcasts events to the host app. Each public send method builds an Intent with a fixed action
 * and its extras, and the private sendEvent prefixes the action and limits delivery to the
 * context's package. reloadConfig instead starts ProcessManager's default process and turns the
 * result codes it gets back into the same reload-result broadcast, or into a SIP login.
 */
package com.galnovo.vdoor.manager;

import android.content.Context;
import android.content.Intent;

import com.seldeto.hlsip.core.SipEngine;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.service.ServiceWorker;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdTools;
import com.galnovo.vdoortr.managers.ProcessManager;
import com.galnovo.vdoortr.utils.TRLog;

public class EventManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EventManager instance;
    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    private void sendEvent(Context context, String action) {
        sendEvent(context, new Intent(action));
    }

    private void sendEvent(Context context, Intent intent) {
        // Example: if VdTools.getHostAppId returns com.example.app, the action
        // action.vdoor.sip.status becomes com.example.app.action.vdoor.sip.status, and receivers
        // must register for that prefixed form.
        String action = String.format("%s.%s", VdTools.getHostAppId(VdoorKit.client()), intent.getAction());
        VdLog.e("发生action: %s", action);
        intent.setAction(action);
        // setPackage restricts the broadcast to the given context's package, so only that app's
        // receivers get it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    private void sendEvent(Context context, String action, String regResult) {
        Intent intent = new Intent(action);
        intent.putExtra("regResult", regResult);
        sendEvent(context, intent);
    }

    public void sendStartFinishUp(Context context) {
        sendEvent(context, "action.vdoor.startup.finish");
    }

    public void sendSipState(Context context, String regResult) {
        sendEvent(context, "action.vdoor.sip.status", regResult);
    }

    public void sendOnDoorAuthStatus(Context context, int code, String text) {
        Intent intent = new Intent("action.vdoor.login.status");
        intent.putExtra("code", code);
        intent.putExtra("text", text);
        sendEvent(context, intent);
    }

    public void sendMissedcallNoti(Context context, String callName, String callNum) {
        Intent intent = new Intent("action.vdoor.missedcall.noti");
        intent.putExtra("callName", callName);
        intent.putExtra("callNum", callNum);
        sendEvent(context, intent);
    }

    public void sendOpenLockRes(Context context, int ret) {
        Intent intent = new Intent("action.vdoor.openlock.res");
        intent.putExtra("ret", ret);
        sendEvent(context, intent);
    }

    public void sendCallForbidenRes(Context context, int ret) {
        Intent intent = new Intent("action.vdoor.call.forbiden.res");
        intent.putExtra("ret", ret);
        sendEvent(context, intent);
    }

    public void sendReloadConfigFinish(Context context, boolean success) {
        Intent intent = new Intent("action.vdoor.reloadConfigRes");
        // Inverts the flag into a code: success gives ret 0 and failure gives ret 1.
        int ret = !success ? 1 : 0;
        intent.putExtra("ret", ret);
        sendEvent(context, intent);
    }



    /**
     * 同步配置信息
     */
    public void reloadConfig(final Context context) {
        // The reload flag is set before the login check, so it is set even when the method returns
        // early.
        ServiceWorker.getInstance().setFromReload(true);
        if (!SipEngine.get().isLogin()) {
            TRLog.e("reloadConfig 失败 : sip 还没进行登录...");
            return;
        }
        ProcessManager.IProcessResult processResult = new ProcessManager.IProcessResult() {
            @Override
            public void onResult(int code, String step, String text) {
                Intent intent = new Intent("action.vdoor.reloadConfigRes");
                // Result codes map to ret extras: 7 gives 2, 2 gives 0 and 4 gives 1, so 0 and 1
                // match sendReloadConfigFinish; code 5 broadcasts nothing and calls
                // SipManager.sipLogin, and any other code is ignored.
                if (code == 7) {
                    intent.putExtra("ret", 2);
                    sendEvent(context, intent);
                } else if (code == 2) {
                    intent.putExtra("ret", 0);
                    sendEvent(context, intent);
                } else if (code == 4) {
                    intent.putExtra("ret", 1);
                    sendEvent(context, intent);
                } else if (code == 5) {
                    SipManager.sipLogin();
                }
            }
        };
        // Results arrive only through the callback above; nothing is broadcast here directly.
        ProcessManager.getManager().startDefaultProcess(processResult);
    }

    public void sendCallGetName(Context context, String callNum) {
        Intent intent = new Intent("action.vdoor.call.getname");
        intent.putExtra("callNum", callNum);
        sendEvent(context, intent);
    }
}
