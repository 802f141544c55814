/*
 * Adapts a list of strings to single-text rows for a drop-down and colors the row that matches the
 * current selection. getView reuses a recycled row when it is given one. It recomputes the text
 * and the color on every call, so a reused row never keeps an earlier highlight.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import java.util.List;

/**
 * The texts of a drop-down list; the entry equal to the current text, or to it behind the
 * property-authorization tag that a pick strips, is highlighted.
 */
public class CommonAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> datas;
    private final String current;

    public CommonAdapter(Context context, List<String> datas, String current) {
        this.mContext = context;
        this.datas = datas;
        this.current = current;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_only_text, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        String text = datas.get(position);
        tv.setText(text);
        // The tag is built from the string resource on each call, so it follows the current
        // locale's text.
        String tag = "[" + mContext.getString(R.string.property_authorization) + "]";
        // The match ignores surrounding spaces and needs a non-blank current value. For example,
        // current " Room 1 " highlights both "Room 1" and the tag followed by "Room 1". A null
        // text, or a null or blank current, leaves the row in the plain color.
        boolean picked = text != null && current != null && !current.trim().isEmpty()
                && (text.trim().equals(current.trim()) || text.trim().equals(tag + current.trim()));
        tv.setTextColor(picked ? Color.parseColor("#fc9153") : Color.parseColor("#333333"));
        return convertView;
    }
}
