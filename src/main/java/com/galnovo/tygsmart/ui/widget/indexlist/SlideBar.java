/*
 * Splits its height evenly among the letters, both to draw them and to map a touch's height to one
 * letter.
 */
package com.galnovo.tygsmart.ui.widget.indexlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A strip of the letters A-Z and #; touching it reports the letter under the finger. */
public class SlideBar extends View {
    public interface OnLetterChangedListener {
        void onLetterChanged(boolean touchMoving, String letter);
    }

    static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(25, 118, 210));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    protected void onDraw(Canvas canvas) {
        // Text is 0.8 of a cell, with its baseline 0.2 cell above the cell's bottom. If LETTERS
        // holds 27 entries at a height of 540, cells are 20 px and the first baseline is 16.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(cell * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // With 27 entries, y 100 of 540 gives 100/540*27 = 5, i.e. LETTERS[5]. A finger dragged
        // outside the view falls out of range and reports nothing.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (listener != null && index >= 0 && index < LETTERS.length) {
            listener.onLetterChanged(event.getAction() == MotionEvent.ACTION_MOVE, LETTERS[index]);
        }
        // Consuming every event keeps the move events coming. touchMoving is true only for moves.
        return true;
    }
}
