/*
 * Sets up a TextView whose marquee keeps running even when the view has no real focus.
 */
package com.galnovo.vdoor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls when it is too long. */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll without end.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A TextView runs its marquee only while it is focused, so always reporting focus keeps the
     * text moving without taking focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
