/*
 * Android logcat output for d, e and i is gated behind the static shoLog flag that init sets,
 * while any registered LogListener is notified on every one of those calls whether or not shoLog
 * is on. setw instead keeps text in WebLogRecord's static fields, creating its record list on
 * first use.
 */
package com.fo.compat.core.utils;

import android.util.Log;

import com.torvalia.WebLogRecord;

import java.util.ArrayList;

public class Logger2 {
    public static final String DEFAULT_TAG = "fo_compat";
    private static LogListener logListener;
    public static  boolean shoLog = false;

    public interface LogListener {
        void onLog();
    }

    public static void d(String str, String msg)
    {
        if (shoLog) {
            Log.d(str, msg);
        }
        if (logListener != null) {
            // The listener gets no tag or message, only the signal that a log call happened.
            logListener.onLog();
        }
    }
    public static void e(String msg)
    {
        if (shoLog) {
            Log.e(DEFAULT_TAG, msg);
        }
        if (logListener != null) {
            logListener.onLog();
        }
    }
    public static void i(String msg)
    {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String str, String msg)
    {
        if (shoLog) {
            Log.i(str, msg);
        }
        if (logListener != null) {
            logListener.onLog();
        }
    }
    public static void init(boolean isShow)
    {
        shoLog = isShow;
    }
    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void setw(String str) {
        // lastRecord is set before the list check, so the first call both creates the list and
        // appends that same string.
        WebLogRecord.lastRecord = str;
        if (WebLogRecord.records == null) {
            WebLogRecord.records = new ArrayList<>();
        }
        WebLogRecord.records.add(WebLogRecord.lastRecord);
    }

}
