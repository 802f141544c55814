/*
 * Serves an array to a wheel: the item count, each item's text and the width hint given when it is
 * built.
 */
package com.galnovo.tygsmart.ui.widget.wheelview;

/** A wheel over an array's items, each shown by its toString(). */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;
    private final int length;

    /**
     * length is passed through as the maximum text length, not computed from the items.
     */
    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null, which WheelView skips; a null element shows as "null".
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
