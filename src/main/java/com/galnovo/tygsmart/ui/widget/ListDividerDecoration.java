/*
 * Paints a light grey band one pixel tall under every child the RecyclerView currently lays out,
 * spanning the list's width minus its left and right padding.
 */
package com.galnovo.tygsmart.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A one-pixel grey line under each row of a vertical RecyclerView. */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static ListDividerDecoration create() {
        return new ListDividerDecoration();
    }

    private ListDividerDecoration() {
        paint.setColor(Color.rgb(224, 224, 224));
    }

    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line lies along the child's bottom edge: for a child ending at y=200, it covers
            // 200 to 201, drawn before the items themselves.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + 1, paint);
        }
    }
}
