/*
 * Every method forwards to a PrefUtils getter or putter. Values written through either class land
 * in the same "config" file under the same keys.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;

/** The older screens' name for the app's settings: the same file as PrefUtils. */
public class PreferenceUtil extends PrefUtils {

    public static boolean getFlag(Context context, String key, boolean defValue) {
        // getFlag and getSettingBoolean read a boolean. A key that was stored as a string through
        // put fails here with a ClassCastException rather than returning defValue.
        return getBoolean(context, key, defValue);
    }

    public static boolean getSettingBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static String readString(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getUserString(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void put(Context context, String key, String value) {
        // put and writeString write through putString, so they apply asynchronously too.
        putString(context, key, value);
    }

    public static void writeString(Context context, String key, String value) {
        putString(context, key, value);
    }
}
