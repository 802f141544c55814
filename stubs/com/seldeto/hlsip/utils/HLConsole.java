/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.utils;

import android.util.Log;

/** The engine's log. */
public class HLConsole {
    public static void i(String format, Object... args) {
        try {
            Log.i("HLSip", args.length == 0 ? format : String.format(format, args));
        } catch (RuntimeException e) {
            Log.i("HLSip", format);
        }
    }
}
