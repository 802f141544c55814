/*
 * Falls back to the system's main Settings screen for every guide request, opening that same page
 * for auto-start, power and other settings.
 */
package com.galnovo.permissionsettinglibrary.strategy;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

/**
 * 默认权限引导策略：
 * 简单的打开系统设置页面而不做多余的操作
 *
 */
public class DefaultPermissionGuideStrategy extends PermissionGuideStrategy {
    private final String TAG = getClass().getSimpleName();
    private Context context;

    public DefaultPermissionGuideStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void openAutoStartSetting() {
        openSettings();
    }

    @Override
    public void openPowerSetting() {
        openSettings();
    }

    @Override
    public void openOtherSetting() {
        openSettings();
    }


    /**
     * 打开系统默认的设置页面
     */
    private void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // NEW_TASK lets startActivity work from a non-Activity context; any failure, such as a
            // missing Settings activity, is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
