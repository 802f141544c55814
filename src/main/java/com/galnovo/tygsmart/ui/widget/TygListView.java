/*
 * Makes a ListView measure and report the full height of all its rows instead of a scrolling
 * viewport, so a scrolling parent can lay it out at full length.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class TygListView extends ListView {

    public TygListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TygListView(Context context) {
        super(context);
    }

    public TygListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 gives the largest size that fits the MeasureSpec size bits; AT_MOST
        // with that bound makes ListView measure every row and take their summed height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
