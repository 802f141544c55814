package com.galnovo.tygsmart.ui.widget.GridView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullableGridView that takes the height of all its rows, for a grid inside a scrolling list.
 */
public class PullableGridView2 extends PullableGridView {

    public PullableGridView2(Context context) {
        super(context);
    }

    public PullableGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
