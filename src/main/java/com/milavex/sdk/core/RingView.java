/*
 * Draws a translucent ring: a dark filled circle with a white outline and a second white circle
 * inside. updatePaths rebuilds both circles from the current size whenever onSizeChanged runs.
 * onDraw sets colour, alpha and style before each draw because all three draws share one Paint.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class RingView extends View {
    private Paint paint = new Paint();
    private Path innerPath = new Path();
    private Path outerPath = new Path();

    public RingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setAlpha(153);

        registerLayoutListener();
    }

    final void updatePaths() {
        int width = getWidth();
        int height = getHeight();

        // Before layout the size is 0, so the paths stay unchanged until a real size arrives.
        if (width <= 0 || height <= 0) {
            return;
        }

        // The shorter side sets the diameter. For a 200 by 100 px view the outer radius is 50 px
        // minus 1 dp and the inner radius is 50 px minus 10 dp, both centred at (100, 50).
        int size = Math.min(width, height);

        paint.reset();
        outerPath.reset();
        innerPath.reset();


        paint.setStrokeWidth(DensityUtils.dpToPx(1.0F));

        outerPath.addCircle(width / 2.0F, height / 2.0F, size / 2 - DensityUtils.dpToPx(1.0F), Path.Direction.CCW);
        innerPath.addCircle(width / 2.0F, height / 2.0F, size / 2 - DensityUtils.dpToPx(10.0F), Path.Direction.CCW);
    }

    private void registerLayoutListener() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.BLACK);
        paint.setAlpha(102);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(outerPath, paint);

        paint.setColor(Color.WHITE);
        paint.setAlpha(76);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(outerPath, paint);


        paint.setAlpha(127);
        canvas.drawPath(innerPath, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePaths();
    }
}
