package com.galnovo.tygsmart.util;

import android.view.View;

/** A click listener that lets one click through per second; subclasses take it under either name. */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 1000;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick < INTERVAL_MS) return;
        lastClick = now;
        onDebouncedClick(v);
        onSingleClick(v);
    }

    protected void onDebouncedClick(View v) {
    }

    public void onSingleClick(View v) {
    }
}
