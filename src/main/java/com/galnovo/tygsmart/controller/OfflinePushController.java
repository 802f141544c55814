/*
 * Starts an intent once after LoginState.isOfflineToOnline has been set, clearing the flag first
 * so later calls do nothing until it is set again. The shared instance holds the application
 * context, and activities are started with FLAG_ACTIVITY_NEW_TASK. createIntent builds an intent
 * from a class and alternating key and value strings.
 */
package com.galnovo.tygsmart.controller;

import android.content.Context;
import android.content.Intent;

import com.galnovo.tygsmart.util.LogUtil;

public class OfflinePushController {

    private final String tag = getClass().getSimpleName();

    private Context context;

    private static volatile OfflinePushController instance;

    public OfflinePushController(Context context) {
        this.context = context;
    }

    public static OfflinePushController getInstance(Context context) {
        if (null == instance) {
            synchronized (OfflinePushController.class) {
                if (null == instance) {
                    // Keeping the application context stops the static singleton from holding on
                    // to an Activity.
                    instance = new OfflinePushController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 查看是否唤起推送
     */
    public void handleOfflineToOnline(Intent intent) {
        //跳转之前
        LogUtil.info(tag,"PushController" + ".isOfflineToOnline : " + LoginState.isOfflineToOnline);
        if (LoginState.isOfflineToOnline) {
            LoginState.isOfflineToOnline = false;
            //跳转
            launchActivity(intent);
        }
    }

    private Intent createIntent(Class cls, String... params) {
        Intent intent = new Intent(context, cls);
        putExtras(intent,params);
        return intent;
    }

    private void launchActivity(Intent intent){
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Example: ("tab", "true", "name", "x") adds a boolean extra true under "tab" and the string
     * "x" under "name". An odd count is logged, but no extras are added.
     */
    private void putExtras(Intent intent,String...params){
        if (params == null || params.length <= 0) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            LogUtil.info(tag,params[i]);
        }
        // 参数须成对出现（键、值）
        if(params.length % 2 != 0){
            return;
        }
        for (int i = 0; i < params.length; i += 2) {
            String value = params[i+1];
            if ("true".equals(value) || "false".equals(value)) {
                intent.putExtra(params[i],Boolean.valueOf(value));
            }else {
                intent.putExtra(params[i],value);
            }
        }
    }
}
