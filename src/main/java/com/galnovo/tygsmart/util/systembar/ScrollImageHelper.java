package com.galnovo.tygsmart.util.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Colours an activity's status and navigation bars: the setters collect the settings and init()
 * applies them to the window. The older screens call the setters without the "set" prefix.
 */
public class ScrollImageHelper {
    private final Activity activity;
    private View titleBar;
    private int statusBarColorRes = -1;
    private int navigationBarColorRes = -1;
    private boolean darkFont;

    private ScrollImageHelper(Activity activity) {
        this.activity = activity;
    }

    public static ScrollImageHelper with(Activity activity) {
        return new ScrollImageHelper(activity);
    }

    public ScrollImageHelper setTitleBar(View titleBar) {
        this.titleBar = titleBar;
        return this;
    }

    public ScrollImageHelper setStatusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    /** The alpha that the original applied to a light bar is not needed: the platform darkens the icons. */
    public ScrollImageHelper setStatusBarDarkFont(boolean dark, float alpha) {
        this.darkFont = dark;
        return this;
    }

    public ScrollImageHelper setNavigationBarColor(int colorRes) {
        this.navigationBarColorRes = colorRes;
        return this;
    }

    public ScrollImageHelper titleBar(View titleBar) {
        return setTitleBar(titleBar);
    }

    public ScrollImageHelper statusBarColor(int colorRes) {
        return setStatusBarColor(colorRes);
    }

    public ScrollImageHelper statusBarDarkFont(boolean dark, float alpha) {
        return setStatusBarDarkFont(dark, alpha);
    }

    public ScrollImageHelper navigationBarColor(int colorRes) {
        return setNavigationBarColor(colorRes);
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (statusBarColorRes != -1) {
            window.setStatusBarColor(activity.getResources().getColor(statusBarColorRes));
        }
        if (navigationBarColorRes != -1) {
            window.setNavigationBarColor(activity.getResources().getColor(navigationBarColorRes));
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (titleBar != null) {
            titleBar.setFitsSystemWindows(true);
        }
    }

    /** Nothing is held beyond the activity's own window. */
    public void destroy() {
    }
}
