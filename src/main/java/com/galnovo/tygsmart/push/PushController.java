package com.galnovo.tygsmart.push;

import android.os.Build;

/** Which vendor push the phone takes, by its maker in lower case ("huawei", "honor", "xiaomi", ...). */
public class PushController {

    public static String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();

    /** Set when the app was opened from an offline push; XmppManager reads and clears it once online. */
    public static boolean isOfflineToOnline = false;
}
