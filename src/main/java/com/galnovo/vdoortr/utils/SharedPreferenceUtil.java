/*
 * Reads and writes one private preferences file through VdoorTRKit's context, which must be set
 * first; writes use commit, so they block until stored.
 */
package com.galnovo.vdoortr.utils;

import android.content.Context;

import com.galnovo.vdoortr.VdoorTRKit;

/** Preferences of the talkback-platform module (config version, SIP account, video settings). */
public class SharedPreferenceUtil {
    private static final String NAME = "vdoortr_config";

    public static String getString(String key, String def) {
        return VdoorTRKit.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(String key, String value) {
        VdoorTRKit.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Removes every key, including "key_account", which ConfigUpdateNotifyRequest then reads as
     * empty.
     */
    public static void clear() {
        VdoorTRKit.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
