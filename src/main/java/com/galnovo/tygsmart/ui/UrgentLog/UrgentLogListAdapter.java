/*
 * Adapter that keeps its own list of alarm records and binds each one to a row with the device
 * name and a formatted alarm time. setRecords replaces that list, appendRecords adds to it and
 * clearRecords empties it, and each then calls notifyDataSetChanged so the attached list redraws.
 * Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.galnovo.tygsmart.ui.UrgentLog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.UrgentLogRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UrgentLogListAdapter extends BaseAdapter {

    /**
     * Callers' lists are copied into this one element by element, so later changes to a list
     * passed to setRecords or appendRecords do not reach the adapter.
     */
    List<UrgentLogRecord.RecordContent> records = new ArrayList<>();
    Context context;


    public UrgentLogListAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<UrgentLogRecord.RecordContent> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void appendRecords(List<UrgentLogRecord.RecordContent> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }


    public void clearRecords() {
        this.records.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_urgent_log, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);



        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UrgentLogRecord.RecordContent record = (UrgentLogRecord.RecordContent) getItem(position);

        holder.deviceNameView.setText(record.getDeviceName());

        // The alarm time string is read as epoch milliseconds and shown in the device's time zone:
        // "60000" is one minute past midnight on 1970-01-01 UTC. A null or non-numeric string
        // makes parseLong throw NumberFormatException, and the row then shows the dashed
        // placeholder instead.
        SimpleDateFormat format_YmdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            holder.alarmTimeView.setText(format_YmdHms.format(new Date(Long.parseLong(record.getAlarmTime()))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.alarmTimeView.setText("----/--/-- --:--:--");
        }
        return convertView;
    }

    /**
     * Holds the child views found once when a row is inflated, so recycled rows skip the
     * findViewById calls.
     */
    public class ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView deviceNameView;
        public TextView alarmTimeView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iconView = (ImageView) rootView.findViewById(R.id.icon);
            this.deviceNameView = (TextView) rootView.findViewById(R.id.tv_household_name);
            this.alarmTimeView = (TextView) rootView.findViewById(R.id.tv_create_time);

        }

    }

}
