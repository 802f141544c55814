/*
 * Holds the Application as a static singleton that other classes reach through client(). init
 * initialises the TR kit and the preferences, then registers the controller receiver only in the
 * main process, meaning the process whose name equals the package name. client() throws until init
 * has run. release unregisters the receiver through the same stored Application, and setIsDebug
 * switches debug logging for both log classes.
 */
package com.galnovo.vdoor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.galnovo.vdoor.receiver.VdoorControllerReceiver;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdPrefUtil;
import com.galnovo.vdoortr.VdoorTRKit;
import com.galnovo.vdoortr.utils.TRLog;

import java.util.List;

public class VdoorKit {
    private static Application mApplication;

    /**
     * 初始化VdoorKit模块
     */
    public static void init(Application application) {
        // MerchantApp and InitSDK both call init: it runs once per application, so a single
        // controller receiver handles each control broadcast.
        if (mApplication == application) {
            return;
        }
        // It is stored before the sub-inits run. A different Application object passes the check
        // above and repeats every step below.
        mApplication = application;
        // 初始化VdoorTRKit模块
        VdoorTRKit.init(application);
        // 初始化VdoorKit模块
        VdPrefUtil.initPreference(application);
        // In any other process, including when the process name cannot be found, no receiver is
        // registered and only an error is logged.
        if (isMainProcess(application)) {
            VdoorControllerReceiver.register(application);
        } else {
            VdLog.e("current process is not main process");
        }
    }

    public static void setIsDebug(boolean isDebug) {
        VdLog.setIsDebug(isDebug);
        TRLog.setIsDebug(isDebug);
    }

    private static boolean isMainProcess(Context context) {
        // A null process name makes equals false, so that case counts as a secondary process.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * 获得当前进程名，拿不到时返回null
     */
    private static String getProcessName(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The first entry whose pid matches this process and whose name is set wins. Entries
			// with a null name are skipped.
			if ((appProcess.pid == android.os.Process.myPid()) && (appProcess.processName != null)) {
				VdLog.i("current process name is " + appProcess.processName);
				return appProcess.processName;
			}
		}
		return null;
	}

	public static Application client() {
		// Precondition: init must have run first, because nothing here creates the Application.
		if (mApplication == null) {
			throw new IllegalStateException("必须先调用VdoorKit.init()");
		}
		return mApplication;
	}

	public static void release() {
		VdoorControllerReceiver.release(mApplication);
	}
}
