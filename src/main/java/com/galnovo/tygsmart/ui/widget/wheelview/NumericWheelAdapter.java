package com.galnovo.tygsmart.ui.widget.wheelview;

/** The whole numbers from min to max, both included. */
public class NumericWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return Integer.toString(min + index);
    }

    @Override
    public int getMaximumLength() {
        return Math.max(Integer.toString(max).length(), Integer.toString(min).length());
    }
}
