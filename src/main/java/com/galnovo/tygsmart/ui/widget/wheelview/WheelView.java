/*
 * Draws the adapter's items around currentItem and turns vertical drags into index changes. Touch
 * moves go through setCurrentItem, which is the only place listeners are told and a redraw is
 * asked for. setAdapter only clamps the index. onDraw reads currentItem and cyclic to pick the
 * rows. All sizes come from TEXT_SIZE (each row is twice its height), so a change takes effect at
 * the next measure and draw.
 */
package com.galnovo.tygsmart.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the adapter's items: the current item in the middle, two neighbours above and below.
 * Dragging up or down moves one item per item height; changes reach the changing listeners.
 */
public class WheelView extends View {
    /**
     * Rows drawn: the middle one plus VISIBLE / 2 = 2 on each side.
     */
    private static final int VISIBLE = 5;
    /** Text size in pixels; the dialogs set it. */
    public int TEXT_SIZE = 40;

    private WheelAdapter adapter;
    /**
     * Index into the adapter, kept within 0 to count - 1 by setCurrentItem.
     */
    private int currentItem = 0;
    /**
     * When true, indexes past either end wrap around instead of being refused or left blank.
     */
    private boolean cyclic = false;
    /**
     * Told by setCurrentItem of each real change, with the old and new index.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Y of the last down event, moved by whole rows as a drag turns into steps, so leftover pixels
     * carry into the next move.
     */
    private float lastY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps the index when the new adapter is shorter, without telling listeners; an empty
        // adapter leaves it at -1.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = adapter.getItemsCount() - 1;
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Without an adapter or items the call is ignored.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps the index: with count 10, -1 gives ((-1 % 10) + 10) % 10 = 9, and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        // The same index does nothing, so listeners hear only real changes.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates a copy, so a listener may add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int itemHeight() {
        // Each row is twice the text size, e.g. 40 px text gives 80 px rows.
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three text sizes wide and five rows high (120 by 400 px at size 40);
        // resolveSize lets the parent's spec limit or fix this.
        int w = resolveSize(TEXT_SIZE * 3, widthMeasureSpec);
        int h = resolveSize(itemHeight() * VISIBLE, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        int centerY = getHeight() / 2;
        for (int d = -VISIBLE / 2; d <= VISIBLE / 2; d++) {
            int index = currentItem + d;
            if (index < 0 || index >= count) {
                // A wheel that does not wrap leaves the rows past either end blank.
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Only the current row is black.
            paint.setColor(d == 0 ? Color.BLACK : Color.GRAY);
            // Row d is drawn d row heights from the vertical center; adding a third of the text
            // size moves the baseline down so the text sits near the center.
            canvas.drawText(text, getWidth() / 2f, centerY + d * itemHeight() + TEXT_SIZE / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // The int cast truncates toward zero, so only whole rows count: with 80 px rows a
                // 170 px drag down is 2 steps and a 79 px drag is none.
                int steps = (int) (dy / itemHeight());
                if (steps != 0) {
                    // Dragging down (positive dy) moves to earlier items.
                    setCurrentItem(currentItem - steps);
                    // Only the pixels used are consumed, leaving 10 px of the 170 px example for
                    // the next move.
                    lastY += steps * itemHeight();
                }
                return true;
            default:
                // Every other action is consumed too, so the view keeps the gesture; nothing
                // flings or snaps on release.
                return true;
        }
    }
}
