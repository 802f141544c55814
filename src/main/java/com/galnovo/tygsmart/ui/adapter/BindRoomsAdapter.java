/*
 * Builds one row per BindRoomsInfo and fills it with a CheckBox per BindRooms. Each box writes its
 * state back to its room object, so picks survive scrolling and can be read from the list
 * afterwards. Boxes for rooms whose household code is not "0" show their state but cannot be
 * changed.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.QueryDistributeRoomsUnit;

import java.util.List;

/** One row per community: its name, then a check box per room; only rooms with code "0" can be checked. */
public class BindRoomsAdapter extends BaseAdapter {
    private final Context context;
    private final List<QueryDistributeRoomsUnit.BindRoomsInfo> roomsInfos;
    private final int layout;

    public BindRoomsAdapter(Context context, List<QueryDistributeRoomsUnit.BindRoomsInfo> roomsInfos, int layout) {
        this.context = context;
        this.roomsInfos = roomsInfos;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return roomsInfos == null ? 0 : roomsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return roomsInfos.get(position);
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
        QueryDistributeRoomsUnit.BindRoomsInfo info = roomsInfos.get(position);
        ((TextView) convertView.findViewById(R.id.tv_areaName)).setText(info.getAreaName());
        LinearLayout rooms = (LinearLayout) convertView.findViewById(R.id.layout_line);
        // A reused row still holds the previous item's boxes, so they are removed before this
        // item's boxes are added.
        rooms.removeAllViews();
        for (final QueryDistributeRoomsUnit.BindRooms room : info.getBindRooms()) {
            CheckBox box = new CheckBox(context);
            box.setText(room.getHouseholdAddress());
            // The stored state is applied before the listener is attached, so restoring it does
            // not write back.
            box.setChecked(room.isChecked());
            box.setEnabled("0".equals(room.getHouseholdCode()));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The state lives on the room, not on the box, because the boxes are rebuilt
                    // on each getView.
                    room.setChecked(isChecked);
                }
            });
            rooms.addView(box);
        }
        return convertView;
    }
}
