package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

/** The older screens' name for the keyboard helpers of DeviceUtil. */
public class KeyboardUtil extends DeviceUtil {

    public static void hideKeyboard(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public static void hideKeyboard(Context context, EditText edit) {
        hideSoftKeyboard(context, edit);
    }

    /** The account that signed in last on this device. */
    public static String getAccountId(Context context) {
        return PreferenceUtil.getString(context, "ACCOUNT", "");
    }
}
