/*
 * Static facade over one private SharedPreferences file, shared by the whole process.
 * initPreference must run first, because before it every method dereferences null fields. Every
 * write and remove goes through the single shared editor and calls commit, which writes
 * synchronously on the calling thread.
 */
package com.galnovo.vdoor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VdPrefUtil {
    private static SharedPreferences preferences;

    private static SharedPreferences.Editor editor;

    public static void initPreference(Context context) {
        preferences = context.getSharedPreferences(VdConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Returns commit's result, which is true when the removal was written.
     */
    public static boolean remove(String key) {
        return editor.remove(key).commit();
    }

}
