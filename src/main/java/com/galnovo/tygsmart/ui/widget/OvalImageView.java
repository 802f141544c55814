/*
 * `ImageView` that clips its drawing to a rectangle whose two top corners are rounded by a radius
 * from its styleable attributes, while the bottom corners stay square.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;

public class OvalImageView extends ImageView {
    /**
     * Eight values, as x/y radius pairs for the top-left, top-right, bottom-right and bottom-left
     * corners. `init` replaces this array.
     */
    private float[] rids = new float[8];
    private float mRadius;

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalImageView);
            // Reads index 0 of the styleable with a default of 0. With no attributes, `mRadius`
            // stays 0 and all corners are square.
            mRadius = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
        // Example: with `mRadius`=12, the top-left and top-right corners get 12px on both axes and
        // the bottom corners get 0.
        rids = new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0};
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        Path path = new Path();
        RectF rect = new RectF(0, 0, w, h);
        path.addRoundRect(rect, rids, Path.Direction.CW);
        // The clip is applied before `super.onDraw`, so the image draws only inside the path. The
        // path is rebuilt on each draw from the current width and height.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
