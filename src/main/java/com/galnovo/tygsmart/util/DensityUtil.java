package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Window;

/** Unit conversion and bar heights. */
public class DensityUtil extends Utils {

    /**
     * Rounds half up before truncating. For example, 10dp at density 2.625 gives 26.25 + 0.5 =
     * 26.75, which becomes 26 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return px2dip(context, px);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, so the result follows the user's font-size setting as well as the
        // screen density.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        // The top of the window's visible frame is taken as the status bar height. The value
        // depends on the window's current layout.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /** The height between the status bar and the content. */
    public static int getTitleBarHeight(Activity activity) {
        int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // The result is clamped at zero so that a content view above the measured status bar edge
        // never gives a negative height.
        return Math.max(0, contentTop - getStatusBarHeight(activity));
    }
}
