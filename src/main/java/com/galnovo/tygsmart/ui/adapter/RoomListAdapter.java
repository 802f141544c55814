package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MyRoom;

import java.util.List;

/** The user's rooms; the area header shows on the rooms whose showFlag is set. */
public class RoomListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MyRoom> rooms;
    private final int layout;

    public RoomListAdapter(Context context, List<MyRoom> rooms, int layout) {
        this.context = context;
        this.rooms = rooms;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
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
        MyRoom room = rooms.get(position);
        convertView.findViewById(R.id.ll_area_layout).setVisibility(room.isShowFlag() ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_areaName)).setText(room.getAreaName());
        ((TextView) convertView.findViewById(R.id.tv_addrs)).setText(room.getHouseholdAddress());
        return convertView;
    }
}
