/*
 * Adds a centered, full-width text label to a MessageOverlay, placing it with a top margin taken
 * from the overlay's measured height.
 */
package com.milavex.sdk.core;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 在布局底部添加标签的任务
 *
 */
class AddLabelRunnable implements Runnable {

    final MessageOverlay layout;

    final TextView view;

    /**
     * 构造函数
     *
     * @param layout 控件的布局
     * @param view 需要添加的标签
     */
    AddLabelRunnable(final MessageOverlay layout, final TextView view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        AdLog.log("-----getMeasuredHeight: " + this.layout.getMeasuredHeight());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is the measured height minus 20dp, so the label starts 20dp above the
        // bottom edge; an unmeasured layout reports 0, giving a negative margin.
        layoutParams.setMargins(0, this.layout.getMeasuredHeight() - DensityUtils.dpToPx(20.0f), 0, 0);
        this.layout.addView(this.view, layoutParams);
        this.view.setGravity(Gravity.CENTER);
    }

}
