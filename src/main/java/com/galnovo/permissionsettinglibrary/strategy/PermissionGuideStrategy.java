package com.galnovo.permissionsettinglibrary.strategy;

import android.os.Build;

/**
 * Opens a phone maker's settings page for each thing the setting screens ask for. A maker's
 * strategy overrides the pages its system has; the others do nothing.
 */
public abstract class PermissionGuideStrategy {
    /** The Android version the phone runs, e.g. "7.0". */
    public String romVersion = Build.VERSION.RELEASE;

    public abstract void openAutoStartSetting();

    public abstract void openPowerSetting();

    public void openOtherSetting() {
    }

    public void openWhiteListSetting() {
    }

    public void openPermissionManager() {
    }

    public void openAppPermissionSetting() {
    }

    public void openAppDetailSetting() {
    }

    /** Starting with the phone. */
    public void openAutoBootSetting() {
        openAutoStartSetting();
    }

    /** Keeping the app running in the background (power saving). */
    public void openRunBackgroundSetting() {
        openPowerSetting();
    }

    /** Protecting the app from being closed in the background. */
    public void openProtectedSetting() {
        openWhiteListSetting();
    }

    /** Showing over other apps. */
    public void openFloatWindowSetting() {
        openAppPermissionSetting();
    }

    /** Leaving the app out of memory cleaning. */
    public void openCleanSetting() {
        openOtherSetting();
    }

    /** Trusting the app in the maker's permission manager. */
    public void openTrustSetting() {
        openPermissionManager();
    }

    /** Allowing the app's notifications. */
    public void openNotificationSetting() {
        openAppDetailSetting();
    }
}
