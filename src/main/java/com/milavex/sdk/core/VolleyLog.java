/*
 * Error logging under the tag "MilaVex-Volley", prefixing each message with the thread ID and the
 * calling class and method, e.g. "[12] Inner.run: timeout".
 */
package com.milavex.sdk.core;

import android.util.Log;

import java.util.Locale;

public abstract class VolleyLog {
    public static final int LOG_LEVEL;
    static {
        LOG_LEVEL = 0;
    }



    private static String buildMessage(String message, Object... params) {
        // Arguments are formatted only when present, so a message with a stray % and no arguments
        // is logged as is.
        if (params != null && params.length != 0) {
            message = String.format(Locale.US, message, params);
        }

        StackTraceElement[] trace = (new Throwable()).fillInStackTrace().getStackTrace();
        String caller = "<unknown>";

        // skip frames of this logger to find the calling class and method
        for (int i = 2; i < trace.length; ++i) {
            if (!trace[i].getClassName().equals("com.milavex.sdk.a.ds")) {
                String clsName = trace[i].getClassName();
                // 46 is '.' and 36 is '$', so "a.b.Outer$Inner" becomes "Inner".
                clsName = clsName.substring(clsName.lastIndexOf(46) + 1);
                clsName = clsName.substring(clsName.lastIndexOf(36) + 1);
                caller = clsName + "." + trace[i].getMethodName();
                break;
            }
        }

        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, message);
    }

    public static void logError(Throwable tr, String format, Object... args) {
        Log.e("MilaVex-Volley", buildMessage(format, args), tr);
    }

    public static void logErrorMessage(String format, Object... args) {
        Log.e("MilaVex-Volley", buildMessage(format, args));
    }


}
