/*
 * A ViewGroup that lays out plain TextView tags in rows, from left to right, and starts a new row
 * when the next tag would pass the width. setTags rebuilds every child and wires each tap and long
 * tap to the current listener with the tag's index and text. onMeasure and onLayout walk the
 * children with the same wrapping rule, so the positions that onLayout sets match the height that
 * onMeasure reported.
 */
package com.galnovo.tygsmart.widget.TagView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Tags (words) laid out left to right, wrapping to a new line; a tap or long tap on one reaches the listener. */
public class TagContainerLayout extends ViewGroup {
    /**
     * Pixels left between tags in a row and between rows.
     */
    private static final int GAP = 16;
    private TagEventListener.TagActionListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagActionListener(TagEventListener.TagActionListener listener) {
        this.listener = listener;
    }

    /**
     * tags must not be null. Each call drops the old tag views, and each tag's index is its
     * position in this list.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int index = i;
            final TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setPadding(20, 8, 20, 8);
            tag.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The listener field is read at tap time, so a listener set after setTags still
            // receives the taps.
            tag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(index, tag.getText().toString());
                }
            });
            tag.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onTagLongClick(index, tag.getText().toString());
                }
                // Returning true consumes the long press, so Android does not also deliver onClick
                // for the same touch.
                return true;
            });
            addView(tag);
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width is always the size of the spec, whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag moves to a new row only when it is not the first in its row and would pass the
            // width, so a tag wider than the whole width still sits alone on its own row. Example:
            // width 300, widths 100, 100, 120: x goes 116, then 232, then 232+120=352 > 300, so
            // the third tag starts the second row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + GAP;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + GAP;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row plus that row's tallest tag; the gap after the
        // last row is not counted.
        setMeasuredDimension(width, y + lineHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This repeats onMeasure's walk with r - l as the width, so each child lands where
        // onMeasure counted it.
        int width = r - l, x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + GAP;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + GAP;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
