package com.galnovo.tygsmart.ui.myproperty.bill;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A sideways swipe on a bill: to the right shows the previous bill, to the left the next one. */
public class FeeDetailGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_DISTANCE = 120;
    private final BillDetailListener listener;

    public FeeDetailGestureListener(BillDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (listener == null || e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        listener.onNavigate(dx > 0 ? 1 : 2);
        return true;
    }
}
