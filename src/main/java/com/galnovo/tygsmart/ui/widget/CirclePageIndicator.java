/*
 * Draws one dot per page of the attached ViewPager, filling the selected page's dot blue and the
 * rest gray. setViewPager registers this view as a page-change listener and takes the current
 * page. Each page event is then passed on to the optional listener from setOnPageChangeListener,
 * and a selection also redraws.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots under a ViewPager: one per page, the current one filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // pager must be non-null, and each call adds this view as one more listener on the pager
        // given.
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 24 pixels whatever the parent asks; width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(24, MeasureSpec.EXACTLY));
    }

    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float step = 24f;
        // Centres the row. With width 240 and 5 pages, left is (240 - 120) / 2 + 12 = 72, so the
        // dots sit at 72, 96, 120, 144 and 168.
        float left = (getWidth() - step * count) / 2f + step / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.rgb(25, 118, 210) : Color.rgb(189, 189, 189));
            canvas.drawCircle(left + i * step, getHeight() / 2f, 6f, paint);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
