package com.galnovo.tygsmart.ui.widget.list;

import android.content.Context;
import android.util.AttributeSet;

import com.galnovo.tygsmart.ui.widget.listView.MyScrollListView;

/** A list inside a scroll view, full height; updateListViewHeight measures it again after its rows change. */
public class ScrollListView extends MyScrollListView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateListViewHeight() {
        requestLayout();
    }
}
