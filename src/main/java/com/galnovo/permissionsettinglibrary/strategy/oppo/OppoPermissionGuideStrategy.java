/*
 * Opens OPPO safe-center pages by explicit component name for auto-start, background power and the
 * permission manager, and opens the system's manage-applications list for the white list.
 * openPowerSetting tries the pure-background page first and falls back to the power manager
 * settings page. The other methods log a failure and give up, and openOtherSetting does nothing.
 */
package com.galnovo.permissionsettinglibrary.strategy.oppo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnovo.permissionsettinglibrary.strategy.PermissionGuideStrategy;

/**
 * OPPO ROM 的权限引导策略
 *
 */
public class OppoPermissionGuideStrategy extends PermissionGuideStrategy {
    private final String TAG = getClass().getSimpleName();
    private Context context;

    public OppoPermissionGuideStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void openAutoStartSetting() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.color.safecenter",
                    "com.color.safecenter.permission.startup.StartupAppListActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void openPowerSetting() {
        try {
            Intent intent = new Intent();
            // NEW_TASK is set on both power intents so they can launch from a non-Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.color.safecenter", "com.color.purebackground.PureBackgroundSettingActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            // 打开失败时改用电源管理设置页面
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.color.safecenter", "com.color.powermanager.settings.PowerMgrSettingsActivity");
                context.startActivity(intent);
            } catch (Exception e1) {
                // Only the fallback's failure is logged; the first exception is dropped.
                Log.e(TAG, e1.getMessage());
            }
        }
    }

    @Override
    public void openOtherSetting() {
    }

    @Override
    public void openWhiteListSetting() {
        // The base-class behaviour runs before this launch.
        super.openWhiteListSetting();
        try {
            Intent intent = new Intent();
            // The $ marks ManageApplicationsActivity as a nested class of Settings, which is how
            // its component name must be written.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$ManageApplicationsActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void openPermissionManager() {
        super.openPermissionManager();
        try {
            Intent intent = new Intent();
            intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
