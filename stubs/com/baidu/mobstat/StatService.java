// Stand-in for Baidu Mobstat (usage statistics): keeps its switches in memory, sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    static boolean debugOn, authorized, autoTrace, started;
    static String oaid;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void autoTrace(Context context, boolean trace, boolean webview) {
        autoTrace = trace;
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    /** Starts only when the user has authorised statistics. */
    public static void start(Context context) {
        started = authorized;
        Log.d("StatService", "start, authorized=" + authorized);
    }

    public static void setOaid(Context context, String id) {
        oaid = id;
    }

    /** Counts of the events recorded while started, by event id. */
    static final java.util.Map<String, Integer> events = new java.util.HashMap<>();

    public static void onEvent(Context context, String eventId, String label) {
        if (started) events.merge(eventId, 1, Integer::sum);
    }
}
