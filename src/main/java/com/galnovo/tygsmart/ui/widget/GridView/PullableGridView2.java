package com.galnovo.tygsmart.ui.widget.GridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView nested in a list row; the row sets its height from the items it holds. */
public class PullableGridView2 extends GridView {
    public PullableGridView2(Context context) {
        super(context);
    }

    public PullableGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
