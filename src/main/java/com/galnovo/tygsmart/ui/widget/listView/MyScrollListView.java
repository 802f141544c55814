/*
 * Lets a ListView sit inside a scrolling parent by measuring it to the full height of all its
 * rows, so the parent does the scrolling.
 */
package com.galnovo.tygsmart.ui.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView inside a ScrollView: it measures to the full height of its rows. */
public class MyScrollListView extends ListView {
    public MyScrollListView(Context context) {
        super(context);
    }

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAdapter(android.widget.ListAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec becomes AT_MOST with a huge size, shifted right by two so it fits the 30
        // bits a MeasureSpec keeps for size; ListView then measures every row and sums their
        // heights.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
