/*
 * Picks vivo settings pages by explicit component, branching on the romVersion field from the base
 * class. On 6.0.1 and 7.0, auto-start opens the permission manager tab and the white list opens
 * this app's details page; other versions use i-manager pages. Power always opens the excessive
 * power manager, and app permissions reuse the auto-start page. Every launch logs and swallows its
 * exception.
 */
package com.galnovo.permissionsettinglibrary.strategy.vivo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.galnovo.permissionsettinglibrary.strategy.PermissionGuideStrategy;

/**
 * VIVO 手机权限引导策略
 *
 */
public class VivoPermissionGuideStrategy extends PermissionGuideStrategy {
    public static final String VERSION_6_0_1 = "6.0.1";
    public static final String VERSION_7_0 = "7.0";
    private static final String MAIN_ACTIVITY = "com.iqoo.secure.MainActivity";
    private final String TAG = getClass().getSimpleName();
    private Context context;

    public VivoPermissionGuideStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void openAutoStartSetting() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Calling equals on the constant lets a null romVersion fall to the else branch; for
            // example, "7.0" opens PurviewTabActivity and "8.0" opens MainActivity.
            if (VERSION_6_0_1.equals(romVersion) || VERSION_7_0.equals(romVersion)) {
                // 6.0.1 和 7.0 使用权限管理页面
                intent.setClassName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity");
            } else {
                // 其他版本打开 i 管家主页面
                intent.setClassName("com.iqoo.secure", MAIN_ACTIVITY);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void openPowerSetting() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void openWhiteListSetting() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This is the same version test as in openAutoStartSetting, so both methods switch
            // pages together.
            if (VERSION_6_0_1.equals(romVersion) || VERSION_7_0.equals(romVersion)) {
                // 6.0.1 和 7.0 打开应用详情页
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI points the details screen at this app.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else {
                // 其他版本打开白名单页面
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void openAppPermissionSetting() {
        openAutoStartSetting();
    }
}
