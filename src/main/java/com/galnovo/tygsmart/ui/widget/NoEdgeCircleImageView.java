/*
 * Variant of `CircleImageView` whose `isEnableEdge` hook returns false, so edge smoothing is
 * turned off. Its three constructors only forward to the parent's.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 描述：不使用边缘平滑的CircleImageView
 * @see CircleImageView
 */
public class NoEdgeCircleImageView extends CircleImageView {

    public NoEdgeCircleImageView(Context context) {
        super(context);
    }

    public NoEdgeCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoEdgeCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isEnableEdge() {
        return false;
    }
}
