/*
 * Adds the Pullable checks to DynamicGridView. It reports an end only when the grid cannot scroll
 * further that way and no drag edit is active, so dragging cells does not start a pull.
 */
package com.galnovo.tygsmart.ui.widget.GridView;

import android.content.Context;
import android.util.AttributeSet;

import com.galnovo.tygsmart.ui.widget.Pullable;

/**
 * DynamicGridView that tells a pull-to-refresh parent whether it is scrolled to an end.
 */
public class PullableGridView extends DynamicGridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // -1 asks about scrolling up, so false means the top of the content is fully in view.
        return !isEditMode() && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !isEditMode() && !canScrollVertically(1);
    }
}
