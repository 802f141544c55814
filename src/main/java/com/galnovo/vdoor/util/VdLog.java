/*
 * Thin wrapper over android.util.Log that drops every message unless setIsDebug(true) has been
 * called. Overloads without a tag use the caller's simple class name as the tag, which
 * getClassName reads at a fixed stack depth. The tagless i and e overloads run String.format, so a
 * single plain string goes through formatting too, and any % in it is read as a format specifier.
 */
package com.galnovo.vdoor.util;

import android.util.Log;

public class VdLog {

    private static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        VdLog.isDebug = isDebug;
    }

    private static String getClassName() {
        // Index 2 skips getClassName and the VdLog method that called it, so this is the caller's
        // class. "com.galnovo.vdoor.util.VdTimer" becomes "VdTimer". Calling getClassName from one
        // level deeper would return the wrong tag.
        String className = new Exception().getStackTrace()[2].getClassName();
        int index = className.lastIndexOf(".");
        return className.substring(index + 1, className.length());
    }

    public static void v(String msg) {
        v(getClassName(), msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    /**
     * Formatting happens before the debug check, so the String.format cost and any
     * IllegalFormatException still occur when logging is off.
     */
    public static void i(String format, Object... args) {
        i(getClassName(), String.format(format, args));
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String format, Object... args) {
        e(getClassName(), String.format(format, args));
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void w(String msg) {
        w(getClassName(), msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void d(String msg) {
        d(getClassName(), msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }


}
