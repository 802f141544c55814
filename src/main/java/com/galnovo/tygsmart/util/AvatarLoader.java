package com.galnovo.tygsmart.util;

import android.content.Context;

/** Whether avatars are fetched from the server (on once the user is signed in). */
public class AvatarLoader {
    private static final String KEY = "avatar_loader_enabled";

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context, KEY, enabled);
    }

    public static boolean isEnabled(Context context) {
        return PreferenceUtil.getBoolean(context, KEY, false);
    }
}
