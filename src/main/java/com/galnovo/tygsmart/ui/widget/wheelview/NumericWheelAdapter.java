/*
 * Serves a range of integers to a wheel, computing each item from its index instead of storing a
 * list.
 */
package com.galnovo.tygsmart.ui.widget.wheelview;

/** The whole numbers from min to max, both included, each shown through format (e.g. "%02d"). */
public class NumericWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, null);
    }

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends are counted: min 1 and max 12 give 12 items; max below min gives zero or less.
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Item i is min + i, e.g. min 0 with "%02d" shows index 5 as "05".
        return format == null ? Integer.toString(min + index) : String.format(format, min + index);
    }

    @Override
    public int getMaximumLength() {
        // Counts the characters of the decimal text, minus sign included, e.g. -5 to 12 gives 2.
        return Math.max(Integer.toString(max).length(), Integer.toString(min).length());
    }
}
