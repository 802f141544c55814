package com.galnovo.tygsmart.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one tap through and ignores taps that follow it within half a second. */
public abstract class ViewClickListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
