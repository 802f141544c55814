package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A NoScrollViewPager that is locked from the start: pages change from code only. */
public class NonSwipeableViewPager extends NoScrollViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
        setScrollLocked(true);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollLocked(true);
    }
}
