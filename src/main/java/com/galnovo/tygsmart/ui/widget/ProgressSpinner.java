/*
 * Animates a drawable's rotation on the given view's message queue. start posts this runnable;
 * each run advances the step counter and invalidates the view. The owning view must call draw from
 * its own onDraw to paint the rotated drawable, and nothing is drawn while stopped.
 */
package com.galnovo.tygsmart.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A drawable that turns round while started, drawn by its view (a turn takes the configured steps). */
public class ProgressSpinner implements Runnable {
    /**
     * About 60 frames a second, so the default 60 steps make one turn in 60 x 16 = 960 ms.
     */
    private static final long STEP_MS = 16;
    private final View view;
    private final Drawable drawable;
    private float pivotX = 0.5f, pivotY = 0.5f;
    private int steps = 60;
    private int step;
    private boolean running;

    public ProgressSpinner(View view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    /** pivotX/pivotY: the turning point as parts of the bounds; steps: steps in one turn. */
    public void configure(float pivotX, float pivotY, int steps) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.steps = steps;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public void setBounds(Rect bounds) {
        drawable.setBounds(bounds);
    }

    /**
     * The running check keeps a second start from posting a second chain of callbacks.
     */
    public void start() {
        if (!running) {
            running = true;
            view.postDelayed(this, STEP_MS);
        }
    }

    /**
     * removeCallbacks drops the pending step, and invalidate lets the view repaint without the
     * spinner. step is kept, so a restart continues from the same angle.
     */
    public void stop() {
        running = false;
        view.removeCallbacks(this);
        view.invalidate();
    }

    @Override
    public void run() {
        if (running) {
            step = (step + 1) % steps;
            view.invalidate();
            view.postDelayed(this, STEP_MS);
        }
    }

    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        Rect b = drawable.getBounds();
        canvas.save();
        // The angle is step/steps of a full turn: step 15 of 60 rotates 90 degrees. With both
        // pivots at 0.5, the turn is about the centre of the bounds.
        canvas.rotate(360f * step / steps, b.left + b.width() * pivotX, b.top + b.height() * pivotY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
