/*
 * Binds each open record to the platform's two-line list item, with the door name on the first
 * line and the open time on the second, reusing recycled rows.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.model.bean.EntryRecordBean;

import java.util.List;

/** A visitor's door-open records: the door, then the time. */
public class OpenRecordsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as passed; count and lookups go straight to it, so the caller changes it and then calls
     * notifyDataSetChanged to refresh.
     */
    private final List<EntryRecordBean.OpenRecordsBean> records;

    public OpenRecordsAdapter(Context context, List<EntryRecordBean.OpenRecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in layout provides the text1 and text2 ids read below, so no app layout is
            // involved.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        EntryRecordBean.OpenRecordsBean record = records.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(record.getDoorName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(record.getOpenTime());
        return convertView;
    }
}
