/*
 * Grid layout manager that reports it can never scroll along either axis, so a RecyclerView using
 * it does not move in response to drags or flings.
 */
package com.galnovo.tygsmart.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * 不滚动的gridLayoutManager
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {
    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NoScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * RecyclerView checks these before scrolling; false on both axes blocks drags, flings and
     * scroll calls alike.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }


    @Override
    public boolean canScrollVertically() {
        return false;
    }


}
