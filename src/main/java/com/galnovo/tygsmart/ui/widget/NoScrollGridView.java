/*
 * GridView that measures itself tall enough to show every row and swallows drag gestures, so it
 * can sit inside a scrolling parent without scrolling itself.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 不能滚动的GridView,控件的大小为wrap_content模式
 *
 */
public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写该方法改变高度.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid report its full content height instead of being
        // clipped.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Consuming ACTION_MOVE stops scrolling, while down and up still reach items.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
