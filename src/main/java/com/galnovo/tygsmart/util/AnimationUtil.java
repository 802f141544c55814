package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.TipRelativeLayout;

/**
 * Shows a tip popup pinned to the top of the screen with a title and a description. showTips
 * dismisses any popup this instance still holds before making a new one, so at most one of its
 * popups is open at a time. hidePop closes it. The status bar height is passed to the tip layout
 * before its showTips runs.
 */
public class AnimationUtil implements TipRelativeLayout.AnimationEndCallback {
    private PopupWindow reportVideoPopwindow;

    /** The older screens' names for showTips. */
    public void show(Activity activity, String title, String desc) { showTips(activity, title, desc); }
    public void showRationale(Activity activity, String title, String desc) { showTips(activity, title, desc); }

    public void showTips(Activity activity, String title, String desc) {
        // An earlier popup is closed first so repeated calls replace the tip instead of stacking
        // popups.
        if (reportVideoPopwindow != null) {
            reportVideoPopwindow.dismiss();
            reportVideoPopwindow = null;
        }
        // Worked example: at density 2.0, 52 dp gives 52*2+0.5=104.5, cast to 104 px, so the popup
        // is 312 px tall.
        int itemh = (int) dip2px(activity, 52);
        View helpContent = LayoutInflater.from(activity).inflate(R.layout.activity_popupwindow_tips, null);
        int y = getStatusBarHeight(activity);
        reportVideoPopwindow = new PopupWindow(helpContent, LinearLayout.LayoutParams.MATCH_PARENT, (int) (itemh * 3));
        reportVideoPopwindow.showAtLocation(helpContent, Gravity.TOP, 0, 0);
        TipRelativeLayout tipRelativeLayout = helpContent.findViewById(R.id.rl_tips);
        TextView tips_title_tv = helpContent.findViewById(R.id.tips_title_tv);
        TextView tips_content_tv = helpContent.findViewById(R.id.tips_content_tv);
        tips_title_tv.setText(title);
        tips_content_tv.setText(desc);
        tipRelativeLayout.setTitleHeight(y);
        tipRelativeLayout.showTips();
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // getIdentifier returns 0 when no such resource exists, and then the height stays 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes the caller's int cast round to the nearest pixel instead of truncating.
        return dpValue * scale + 0.5f;
    }

    public void hidePop() {
        if (reportVideoPopwindow != null) {
            reportVideoPopwindow.dismiss();
            reportVideoPopwindow = null;
        }
    }


    /**
     * The animation-end callback does nothing here.
     */
    @Override
    public void onAnimationEnd() {
    }

}
