/*
 * Base adapter for a draggable grid. It keeps items in a list of its own, filled by set and
 * reordered in place by reorderItems, and subclasses supply getView. Item ids are positions, so an
 * item's id changes when it moves.
 */
package com.galnovo.tygsmart.ui.widget.GridView;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView: holds its own copy of the items, which a drag reorders.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private int columnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        set(items);
    }

    public void set(List<?> items) {
        this.items.clear();
        // Copies the items, so later changes to the caller's list do not reach the grid. set does
        // not notify, so callers must do so after it.
        if (items != null) this.items.addAll(items);
    }

    public List getItems() {
        return items;
    }

    /** Moves the item at from to position to, shifting the items between. */
    public void reorderItems(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) return;
        // With [A, B, C, D], moving from 0 to 2 removes A and inserts it at 2, giving [B, C, A,
        // D]. Out-of-range indexes are ignored.
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
