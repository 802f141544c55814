/*
 * Picks the custom dialog layout resource according to the screen's shape.
 */
package com.milavex.sdk.core;

public abstract class DialogLayoutResolver {

    /**
     * 获取布局id
     */
    public static int getLayoutId() {
        String dialogLayoutName;
        // A landscape screen, wider than it is tall, gets the fullscreen layout; square and
        // portrait screens get the regular one.
        if (AppInfo.getInstance().getDisplayMetrics().widthPixels > AppInfo.getInstance().getDisplayMetrics().heightPixels) {
            dialogLayoutName = "milavex_custom_fullscreen_dialog";
        } else {
            dialogLayoutName = "milavex_custom_dialog";
        }

        return AppInfo.getInstance().getResourceId(dialogLayoutName);
    }
}
