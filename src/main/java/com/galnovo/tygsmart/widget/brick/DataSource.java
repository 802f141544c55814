/*
 * An ordered item list that reports each change to its subclass through onDataChanged, giving the
 * kind of change, the first position and the number of items. setItems replaces the whole list and
 * addItems appends to it.
 */
package com.galnovo.tygsmart.widget.brick;

import java.util.ArrayList;
import java.util.List;

/** The items an adapter shows; each change is reported to {@link #onDataChanged}. */
public abstract class DataSource {
    private final List<Object> items = new ArrayList<>();

    public abstract void onDataChanged(ChangeType type, int start, int count);

    public int size() {
        return items.size();
    }

    public Object get(int position) {
        return items.get(position);
    }

    /**
     * A null list clears the items. SET is reported with start 0 and the new size, even when that
     * size is 0.
     */
    public void setItems(List<?> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        onDataChanged(ChangeType.SET, 0, items.size());
    }

    public void setData(List<?> newItems) {
        setItems(newItems);
    }

    /**
     * A null or empty list changes nothing and reports nothing. Example: with 3 items, adding 2
     * reports ADD with start 3 and count 2.
     */
    public void addItems(List<?> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(more);
        onDataChanged(ChangeType.ADD, start, more.size());
    }
}
