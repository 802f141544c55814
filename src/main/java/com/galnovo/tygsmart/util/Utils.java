/*
 * Reads the display metrics of the given context's resources to get the screen size in pixels and
 * to convert pixels to dp.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;

/** Screen sizes and unit conversion. */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value: 75 px at density 2.0 gives
        // 37.5 + 0.5, which is 38.
        return (int) (pxValue / scale + 0.5f);
    }
}
