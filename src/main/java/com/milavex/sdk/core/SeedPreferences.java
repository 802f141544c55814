/*
 * Static access to a private SharedPreferences file named "milavex_seed", cached after first use;
 * writes use commit, so they run synchronously and report success.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavex.sdk.MilaVexSdk;

public abstract class SeedPreferences {
    private static SharedPreferences prefs = null;

    public static SharedPreferences getPreferences() {
        if (prefs != null) {
            return prefs;
        }

        // The first call needs MilaVexSdk to hold a context; the application context is used so no
        // Activity is retained.
        prefs = MilaVexSdk.getInstance().getContext().getApplicationContext()
                .getSharedPreferences("milavex_seed", Context.MODE_PRIVATE);
        return prefs;
    }

    public static Boolean putLongValue(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static Boolean putStringValue(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getStringValue(String key) {
        // A missing key reads as an empty string.
        return getPreferences().getString(key, "");
    }

    public static void removeValue(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        // The commit result is discarded here.
        editor.commit();
    }
}
