package com.galnovo.tygsmart.util;

import android.util.Log;

/** Log wrapper of the older code (tag, message). */
public class LogUtil {
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
}
