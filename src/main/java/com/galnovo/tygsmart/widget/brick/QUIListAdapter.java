/*
 * Feeds a DataSource to a ListView. An ItemTypeRegistry picks the view type and the ItemBinder for
 * each position and data item. Every data change, whatever its kind or range, triggers a full
 * notifyDataSetChanged.
 */
package com.galnovo.tygsmart.widget.brick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.adapter.ItemViewHolder;

/**
 * 基础Adapter
 */
public class QUIListAdapter extends BaseAdapter {

    private Context context;
    private DataSource dataSource;
    private ItemTypeRegistry typeRegistry;

    public QUIListAdapter(Context context) {
        this.dataSource = new DataSource() {
            @Override
            public void onDataChanged(ChangeType type, int start, int count) {
                QUIListAdapter.this.notifyDataSetChanged();
            }
        };

        this.context = context;
        this.typeRegistry = new ItemTypeRegistry();
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public ItemTypeRegistry getTypeRegistry() {
        return typeRegistry;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView needs this value to be at least 0 and below getViewTypeCount, so the registry's
        // types must be numbered from 0.
        return typeRegistry.getViewType(position, dataSource.get(position));
    }

    @Override
    public int getViewTypeCount() {
        return typeRegistry.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when they move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object data = getItem(position);
        ItemBinder binder = typeRegistry.getBinder(position, data);
        ItemViewHolder holder;

        // A recycled convertView is kept as it is. ListView only passes one of the same view type,
        // so it already has this binder's layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(binder.getLayoutId(), parent, false);
        }

        // The holder is looked up under tag_binder_viewholder; if none is there, a new
        // ItemViewHolder wraps the view.
        holder = (ItemViewHolder) convertView.getTag(R.id.tag_binder_viewholder);
        if (holder == null) {
            holder = new ItemViewHolder(convertView);
        }
        binder.bind(this.context, holder, position, data);
        return convertView;
    }

}
