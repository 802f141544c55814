package com.galnovo.tygsmart.util;

/** The older views' debug log: LogUtil's debug level. */
public class DebugLog {

    public static void debug(String tag, String message) {
        LogUtil.debug(tag, message);
    }

    public static void log(String tag, String message) {
        LogUtil.debug(tag, message);
    }
}
