/*
 * Forwards tag-and-message logging to android.util.Log at debug, info, verbose, warn and error
 * levels. Every other method is an alias of one of these five.
 */
package com.galnovo.tygsmart.util;

import android.util.Log;

/** Log wrapper of the older code (tag, message). */
public class LogUtil {
    /**
     * String.valueOf turns a null message into the text "null", so Log always gets a real string.
     */
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { debug(tag, msg); }
    public static void log(String tag, String msg) { debug(tag, msg); }
    public static void trace(String tag, String msg) { debug(tag, msg); }
    public static void i(String tag, String msg) { info(tag, msg); }
    public static void v(String tag, String msg) { verbose(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { e(tag, msg); }
}
