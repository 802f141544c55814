/*
 * Shows a toast from any thread. On the main thread it shows at once; otherwise it posts the same
 * call to a Handler bound to the main looper.
 */
package com.galnovo.vdoor.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galnovo.vdoor.VdoorKit;

public class VdToast {

    public static void showShort(final String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(final String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void show(final String msg, final int duration) {
        // Goes through VdLog, so it prints only in debug mode. The %s and %d take msg and the
        // duration int.
        VdLog.e("开始显示toast: %s %d", msg, duration);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(VdoorKit.client(), msg, duration).show();
        } else {
            Inner.THandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VdoorKit.client(), msg, duration).show();
                }
            });
        }
    }

    public static class Inner {
        public static Handler THandler = new Handler(Looper.getMainLooper());
    }

}
