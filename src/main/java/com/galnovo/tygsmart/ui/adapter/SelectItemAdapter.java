/*
 * Fills one inflated row layout for each city bean, switching between a section header and a city
 * name by whether the bean's title is empty. Recycled views are refilled completely: both text
 * views, the tips view and the divider get their visibility set on every call, so nothing from a
 * previous position carries over.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.FindCooperationCityUnit.FindCooperationCityBean;

import java.util.List;

/** Cities to pick from: a bean with a title is a section header; each row's tag is its position. */
public class SelectItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<FindCooperationCityBean> cities;
    private final int layout;

    public SelectItemAdapter(Context context, List<FindCooperationCityBean> cities, int layout) {
        this.context = context;
        this.cities = cities;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        FindCooperationCityBean city = cities.get(position);
        // A null or empty title makes this a city row; any other title makes it a header.
        boolean header = !TextUtils.isEmpty(city.getTitle());
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        title.setVisibility(header ? View.VISIBLE : View.GONE);
        title.setText(city.getTitle());
        name.setVisibility(header ? View.GONE : View.VISIBLE);
        name.setText(city.getCityName());
        // Hidden for every row, so the layout's tips line never shows in this list.
        convertView.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        convertView.findViewById(R.id.layout_line).setVisibility(city.isHaveDivider() ? View.VISIBLE : View.GONE);
        convertView.setTag(position);
        return convertView;
    }
}
