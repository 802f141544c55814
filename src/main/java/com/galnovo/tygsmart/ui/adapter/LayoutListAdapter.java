/*
 * Base adapter for the single-layout lists. It inflates the layout when no row is recycled, tags
 * the row with its position and calls the subclass's bind to fill it. Subclasses read context and
 * items directly.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A list of items shown in one row layout; each row's tag is its position. */
abstract class LayoutListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;
    private final int layoutId;

    LayoutListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItem and getView still assume a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // The tag is rewritten on each call, so a click handler reading it gets the position the
        // row shows now, not the one it was created for.
        convertView.setTag(position);
        bind(convertView, items.get(position), position);
        return convertView;
    }

    /**
     * Called for new and recycled rows alike, so it must set every view it changes.
     */
    protected abstract void bind(View row, T item, int position);

    /**
     * Looks the child up on every call; the id must name a TextView in the row, or the cast fails.
     */
    protected static void text(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
