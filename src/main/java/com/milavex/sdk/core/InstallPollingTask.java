/*
 * Runs one polling step that checks whether a package was installed or updated since startTime.
 * The step ends with a success report, ends with a timeout report, or schedules another step. Both
 * success and timeout first remove the task from InstallChecker by taskId, then look up the ad
 * unit by package name and report to AdUnitRepository. Each new step gets the same createTime, so
 * the timeout is always measured from that original value.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.milavex.sdk.base.models.MilavexAdUnit;

class InstallPollingTask implements Runnable {
    final String packageName;
    final long startTime;
    final String taskId;
    final Context context;
    final long createTime;

    InstallPollingTask(String packageName, long startTime, String taskId, Context context, long createTime) {
        this.packageName = packageName;
        this.startTime = startTime;
        this.taskId = taskId;
        this.context = context;
        this.createTime = createTime;
    }

    @Override
    public void run() {
        String pn = packageName;
        PackageInfo packageInfo = null;

        try {
            // Any lookup failure, such as a package that is not installed, is swallowed and leaves
            // packageInfo null. That null is then passed as is to isInstalledSince.
            packageInfo = ContextHolder.getPackageManager().getPackageInfo(pn, 0);
        } catch (Throwable localThrowable1) {
        }

        if (InstallChecker.isInstalledSince(packageInfo, startTime)) {
            InstallChecker.removeTask(taskId);
            AdLog.info("InstallPollingManager success taskId=" + taskId + ", packageName=" + packageName + ", lastUpdateTime=" + packageInfo.lastUpdateTime);

            String pkg = packageName;

            try {
                // Errors from the lookup or from the success handler are caught and logged, so
                // they never escape the runnable.
                MilavexAdUnit adUnit = AdUnitRepository.findByPackage(pkg, "-----" + "InstallPollingManager" + " ");
                if (adUnit == null) {
                    AdLog.error(("InstallPollingManager" + " ") + "adunit == null  return");
                } else {
                    AdUnitRepository.onInstallSuccess(context, adUnit, packageInfo, "InstallPollingManager");
                }
            } catch (Throwable e) {
                AdLog.error(("InstallPollingManager" + " ") + "handle success error", e);
            }
        } else if (System.currentTimeMillis() - createTime >= 180000) {
            InstallChecker.removeTask(taskId);
            AdLog.info("InstallPollingManager timeout taskId=" + taskId + ", packageName=" + packageName);
            String pkg = packageName;

            try {
                MilavexAdUnit adUnit = AdUnitRepository.findByPackage(pkg, "-----" + "InstallPollingManager" + " ");
                if (adUnit == null) {
                    AdLog.error(("InstallPollingManager" + " ") + "adunit == null  return");
                } else {
                    AdUnitRepository.onInstallFailure(adUnit);
                }
            } catch (Throwable e) {
                AdLog.error(("InstallPollingManager" + " ") + "handle failure error", e);
            }
        } else {
            InstallChecker.schedulePoll(context, packageName, startTime, createTime, taskId);
        }
    }
}
