/*
 * Watches package install and update broadcasts for the one package named in the checks below,
 * toasting that the door-intercom service was installed or updated. In either case, when talkback
 * is enabled and a user is logged in, it also toasts and starts the talkback service through
 * SessionManager. Other packages and actions are ignored.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

public class ApkReceiver extends BroadcastReceiver {
    public static final String TAG = "ApkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data URI of a package broadcast is package:<name>, so the scheme-specific part
            // is the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            if("com.ralmenix.vdoor".equals(packageName)) {
                ToastUtil.show(context, "门禁对讲服务安装成功");
                if(UserSession.talkbackEnabled && UserSession.isLoggedIn()) {
                    ToastUtil.show(context, "启动门禁对讲服务...");
                    SessionManager.startTalkbackService(context);
                }
            }
        } else if(action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            String packageName = intent.getData ().getSchemeSpecificPart();
            if("com.ralmenix.vdoor".equals(packageName)) {
                ToastUtil.show(context, "门禁对讲服务更新成功");
                if(UserSession.talkbackEnabled && UserSession.isLoggedIn()) {
                    ToastUtil.show(context, "启动门禁对讲服务...");
                    SessionManager.startTalkbackService(context);
                }
            }
        }
    }
}
