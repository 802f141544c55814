/*
 * Lists plain strings, one per row, in a row layout the caller supplies; the list is shared with
 * the caller and can be swapped with setList.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import java.util.List;

/** The names of one level (area, region, building, unit or room) in the room picker. */
public class AskForOpenAccessControlAdapter extends BaseAdapter {
    private final Context mContext;
    private List<String> list;
    private final int layout;

    public AskForOpenAccessControlAdapter(Context context, List<String> list, int layout) {
        this.mContext = context;
        this.list = list;
        this.layout = layout;
    }

    /**
     * Swaps the backing list without refreshing, so notifyDataSetChanged must be called afterwards
     * for the rows to update.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; the given layout must contain a TextView with id
        // tv_name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        return convertView;
    }
}
