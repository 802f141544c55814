/*
 * Inflates the given layout for each DoorRecord and fills it from the record's own fields. The
 * record's show and select flags drive the check box, so edit mode and selection are changed on
 * the records and then refreshed. Area and terminal names are joined with a space, and a null name
 * becomes empty. String codes decide the answered mark and the unread dot.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.DoorRecord;

import java.util.List;

/**
 * Rows of intercom call records: door station, time, duration, answered or missed, and in edit
 * mode a selection box. Each row's tag is its position, which the screen's click handlers read.
 */
public class VisitorRecordAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<DoorRecord> mList;
    private final int mLayout;

    public VisitorRecordAdapter(Context context, List<DoorRecord> list, int layout) {
        mContext = context;
        mList = list;
        mLayout = layout;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        }
        DoorRecord record = mList.get(position);
        // Set on every bind because a recycled view still holds its old position.
        convertView.setTag(position);
        CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk_isChecked);
        chk.setVisibility(record.isShowFlag() ? View.VISIBLE : View.GONE);
        // Set even when hidden, so a recycled row drops the previous record's tick.
        chk.setChecked(record.isSelectFlag());
        ((TextView) convertView.findViewById(R.id.tv_areaName)).setText(
                (record.getAreaName() == null ? "" : record.getAreaName()) + " "
                        + (record.getTerminalName() == null ? "" : record.getTerminalName()));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(record.getCallTime());
        ((TextView) convertView.findViewById(R.id.tv_long)).setText(record.getDuration());
        // Only the exact string "1" counts as answered; null, "0" or any other value shows the
        // missed mark in the second colour.
        boolean answered = "1".equals(record.getIsAnswer());
        TextView mark = (TextView) convertView.findViewById(R.id.iv_callLogMark);
        mark.setText(answered ? "已接" : "未接");
        mark.setTextColor(answered ? Color.parseColor("#2e7d32") : Color.parseColor("#c62828"));
        // The dot shows only when status is exactly "0"; null or any other value hides it.
        convertView.findViewById(R.id.iv_unread_msg_dot)
                .setVisibility("0".equals(record.getStatus()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
