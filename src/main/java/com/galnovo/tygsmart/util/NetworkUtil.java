package com.galnovo.tygsmart.util;

import android.content.Context;

/**
 * The older code's network check: 0 no network, 1 Wi-Fi, 2 mobile or another connected network
 * (NetUtil's answer under both names its callers use).
 */
public class NetworkUtil {

    public static int getNetworkState(Context context) {
        return NetUtil.getNetworkState(context);
    }

    public static int getNetworkType(Context context) {
        return NetUtil.getNetworkState(context);
    }
}
