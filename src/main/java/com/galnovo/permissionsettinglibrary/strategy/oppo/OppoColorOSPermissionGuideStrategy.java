/*
 * Sends ColorOS users to vendor pages by explicit component name. Auto-start and app permissions
 * open the privacy permission entry, power opens the power consumption page, and app details open
 * the standard details screen for this package. Each launch catches and logs its exception, so a
 * missing activity leaves the user where they were.
 */
package com.galnovo.permissionsettinglibrary.strategy.oppo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.galnovo.permissionsettinglibrary.strategy.PermissionGuideStrategy;

/**
 * 基于ColorOS实现的权限引导策略
 *
 */
public class OppoColorOSPermissionGuideStrategy extends PermissionGuideStrategy {
    private final static String PERMISSION_TOP_ACTIVITY = "com.coloros.privacypermissionsentry.PermissionTopActivity";
    private static final String POWER_CONSUMPTION_ACTIVITY = "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity";
    private final String TAG = getClass().getSimpleName();
    private Context context;

    public OppoColorOSPermissionGuideStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void openAutoStartSetting() {
        Intent intent;
        try {
            intent = new Intent();
            // No NEW_TASK flag is added, so this launch relies on context being an Activity; if it
            // is not, the thrown exception is logged.
            intent.setClassName("com.coloros.safecenter", PERMISSION_TOP_ACTIVITY);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void openPowerSetting() {
        Intent intent;
        try {
            intent = new Intent();
            intent.setClassName("com.coloros.oppoguardelf", POWER_CONSUMPTION_ACTIVITY);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void openAppPermissionSetting() {
        // App permissions share the auto-start page.
        openAutoStartSetting();
    }

    @Override
    public void openAppDetailSetting() {
        Intent intent;
        try {
            intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI points the details screen at this app.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
