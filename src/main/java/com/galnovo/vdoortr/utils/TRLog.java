/*
 * d and i log only while isDebug holds, which is true until setIsDebug(false); both e overloads
 * always log, one under the fixed tag VdoorTR.
 */
package com.galnovo.vdoortr.utils;

import android.util.Log;

/** Log of the talkback-platform module. */
public class TRLog {
    private static final String TAG = "VdoorTR";
    private static boolean isDebug = true;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        // String.valueOf passes a null msg on as "null".
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
