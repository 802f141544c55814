/*
 * Shows each area under its name, with one checkbox per bound room created in code. Checked state
 * lives in the room beans, not the views: a click updates the beans and redraws the list. In
 * normal mode each box toggles its own room. In switch mode a click clears every room in every
 * area, checks the clicked one and then calls the confirm listener, so the choice is single and
 * immediate.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.QueryDistributeRoomsUnit;

import java.util.List;

/** The communities with their rooms to tick; in switch mode a tap picks one room and confirms at once. */
public class HouseListAdapter extends BaseAdapter {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private final List<QueryDistributeRoomsUnit.BindRoomsInfo> areas;
    private final int layout;
    private final boolean switchMode;
    private boolean hasTitle;
    private OnConfirmListener listener;

    public HouseListAdapter(Context context, List<QueryDistributeRoomsUnit.BindRoomsInfo> areas, int layout) {
        this(context, areas, layout, false);
    }

    public HouseListAdapter(Context context, List<QueryDistributeRoomsUnit.BindRoomsInfo> areas, int layout, boolean switchMode) {
        this.context = context;
        this.areas = areas;
        this.layout = layout;
        this.switchMode = switchMode;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view would already hold another area's boxes, so a fresh view is inflated
        // each time and convertView is not used.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        QueryDistributeRoomsUnit.BindRoomsInfo area = areas.get(position);
        ((TextView) view.findViewById(R.id.tv_areaName)).setText(area.getAreaName());
        LinearLayout rooms = (LinearLayout) view.findViewById(R.id.ll_area_layout);
        // getBindRooms must not return null for any area.
        for (final QueryDistributeRoomsUnit.BindRooms room : area.getBindRooms()) {
            CheckBox box = new CheckBox(context);
            box.setText(room.getHouseholdAddress());
            box.setChecked(room.isChecked());
            box.setOnClickListener(v -> {
                // Clearing every area, not only this one, keeps exactly one room checked across
                // the whole list.
                if (switchMode) {
                    for (QueryDistributeRoomsUnit.BindRoomsInfo a : areas) {
                        for (QueryDistributeRoomsUnit.BindRooms r : a.getBindRooms()) {
                            r.setChecked(false);
                        }
                    }
                }
                // In switch mode the room is checked even if the tap unchecked the box. For
                // example, tapping an already checked room leaves it the only checked room. In
                // normal mode the bean copies the box's new state.
                room.setChecked(switchMode || ((CheckBox) v).isChecked());
                // Redrawing rebuilds every box from the beans, so boxes in other areas show the
                // cleared state.
                notifyDataSetChanged();
                // The listener is called after the beans are updated, so it can read the single
                // checked room.
                if (switchMode && listener != null) {
                    listener.onConfirm();
                }
            });
            rooms.addView(box);
        }
        return view;
    }
}
