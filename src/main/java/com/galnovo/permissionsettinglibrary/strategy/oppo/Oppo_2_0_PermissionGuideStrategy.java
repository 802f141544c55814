/*
 * Meets the strategy contract for this OPPO variant with no-op methods, so auto-start, power and
 * other setting requests open nothing; the constructor only stores the context.
 */
package com.galnovo.permissionsettinglibrary.strategy.oppo;

import android.content.Context;

import com.galnovo.permissionsettinglibrary.strategy.PermissionGuideStrategy;

/**
 * OPPO ROM 的权限引导策略（各项均为空实现）
 *
 */
public class Oppo_2_0_PermissionGuideStrategy extends PermissionGuideStrategy {
    private final String TAG = getClass().getSimpleName();
    private Context context;

    public Oppo_2_0_PermissionGuideStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void openAutoStartSetting() {
    }

    @Override
    public void openPowerSetting() {
    }

    @Override
    public void openOtherSetting() {
    }
}
