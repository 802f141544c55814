/*
 * Generic list adapter that inflates one layout per row and hands the filling to the subclass's
 * bindItem. A newly inflated row stores an ItemViewHolder in its tag, and a recycled row reads it
 * back. Child lookups cached in that holder therefore survive reuse.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list of items, each shown in one layout; the subclass fills a row through its ItemViewHolder. */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final int layout;

    public CommonListAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    /**
     * Called for every shown row, new or recycled, so it must set every view it touches or stale
     * content from another item stays visible.
     */
    protected abstract void bindItem(ItemViewHolder holder, T item);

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ItemViewHolder(convertView);
            // The row's tag must hold only the holder; anything else stored there would break the
            // cast when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        bindItem(holder, items.get(position));
        return convertView;
    }
}
