/*
 * Binds each phone entry to a row inflated from the layout passed in. It fills the area and number
 * text views and sends a tap on the row's button to the owning screen's dialPhone with that row's
 * number.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.MyPropertyPoneList;
import com.galnovo.tygsmart.ui.personalcenter.PropertyCallActivity;

import java.util.List;

/** The property offices' phones: area and number; the row's button dials through the screen. */
public class ListItemAdapter extends BaseAdapter {
    private final PropertyCallActivity activity;
    private List<MyPropertyPoneList.Phoen> data;
    private final int layout;

    public ListItemAdapter(PropertyCallActivity activity, List<MyPropertyPoneList.Phoen> data, int layout) {
        this.activity = activity;
        this.data = data;
        this.layout = layout;
    }

    /**
     * Only the list reference is swapped here; nothing calls notifyDataSetChanged, so the caller
     * must do that for the list view to redraw.
     */
    public void setData(List<MyPropertyPoneList.Phoen> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
        }
        final MyPropertyPoneList.Phoen phoen = data.get(position);
        ((TextView) convertView.findViewById(R.id.area_name_tv)).setText(phoen.getAreaName());
        ((TextView) convertView.findViewById(R.id.area_phone_tv)).setText(phoen.getPhone());
        // The listener is replaced on every bind, so a recycled row dials the number of the entry
        // it now shows.
        convertView.findViewById(R.id.item_id_btn).setOnClickListener(v -> activity.dialPhone(phoen.getPhone()));
        return convertView;
    }
}
