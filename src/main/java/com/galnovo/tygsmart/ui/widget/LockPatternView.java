/*
 * Tracks a touch gesture over a 3 x 3 grid cut evenly from the view's size. A touch-down clears
 * the old pattern and starts a new one. Each down or move adds the cell under the finger if that
 * cell is new, with optional haptic feedback and a cell-added callback. The touch-up reports the
 * finished pattern, or a cleared one if no cell was hit. Listeners receive copies of the list, and
 * onDraw paints each dot grey when unused and, when used, red in Wrong mode or green otherwise.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3 x 3 grid of dots; dragging across them draws an unlock pattern that the listener receives. */
public class LockPatternView extends View {

    /**
     * Only Wrong changes the drawing; Correct and Animate both paint used dots green.
     */
    public enum DisplayMode { Correct, Animate, Wrong }

    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    /** One dot of the grid. */
    public static class PatternCell {
        /**
         * Cells built by cellAt have rows and columns in 0..2. equals and hashCode compare these,
         * so contains finds a dot already in the pattern.
         */
        private final int row;
        private final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** The dot's number 0..8, row by row. */
        public int getIndex() {
            return row * 3 + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
        }

        @Override
        public int hashCode() {
            // The index is unique within the grid: for example, row 2, column 1 gives 7.
            return getIndex();
        }
    }

    /**
     * Holds cells in the order they were touched, each at most once; the list is emptied on every
     * new touch-down.
     */
    private final List<PatternCell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean feedbackEnabled;

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setFeedbackEnabled(boolean enabled) {
        this.feedbackEnabled = enabled;
    }

    /**
     * The mode changes colours only; the next touch-down resets it to Correct through
     * clearPattern.
     */
    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Maps a point to a cell by scaling it to thirds of the view: on a 300 x 300 view, x=250, y=40
     * gives column 2, row 0. Math.max avoids dividing by a zero size before layout. A row or
     * column outside 0..2 gives null.
     */
    private PatternCell cellAt(float x, float y) {
        int column = (int) (x * 3 / Math.max(1, getWidth()));
        int row = (int) (y * 3 / Math.max(1, getHeight()));
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        return new PatternCell(row, column);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // getAction is used unmasked, so a second finger's down and up events carry a pointer
        // index and fall to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(event.getX(), event.getY());
                return true;
            // Cancel goes to the default branch, so a cancelled gesture reports neither a detected
            // nor a cleared pattern.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCell(float x, float y) {
        PatternCell cell = cellAt(x, y);
        // Revisiting a dot, or touching beyond the grid, adds nothing and fires no callback.
        if (cell == null || pattern.contains(cell)) {
            return;
        }
        pattern.add(cell);
        if (feedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f;
        float h = getHeight() / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = pattern.contains(new PatternCell(row, column));
                // Unused dots are light grey; used dots are red only in Wrong mode, otherwise
                // green. Each radius is a fifth of the smaller cell side.
                paint.setColor(!on ? Color.LTGRAY : displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x43, 0xA0, 0x47));
                canvas.drawCircle(column * w + w / 2, row * h + h / 2, Math.min(w, h) / 5, paint);
            }
        }
    }
}
