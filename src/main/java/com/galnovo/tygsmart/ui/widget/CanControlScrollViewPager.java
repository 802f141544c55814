/*
 * Extends ViewPager with a canScroll flag. When the flag is false, both touch methods return false
 * without passing the event to ViewPager, so children still receive touches but swiping does not
 * change pages.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping between pages can be switched off. */
public class CanControlScrollViewPager extends ViewPager {
    private boolean canScroll = true;

    public CanControlScrollViewPager(Context context) {
        super(context);
    }

    public CanControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    /**
     * Takes effect from the next touch event; nothing is redrawn.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
