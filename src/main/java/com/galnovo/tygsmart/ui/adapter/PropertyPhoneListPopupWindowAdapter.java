/*
 * Lists distinct property-office phone numbers in a popup, built once at construction from the
 * shared Global.myRoomList. buildNoRepeatList copies only the area name and phone of each room
 * into a new list. It drops rooms without a phone and rooms whose name and phone pair is already
 * present. getView then shows that name and phone in a recycled row. An existing adapter does not
 * see later changes to Global.myRoomList.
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
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.bean.MyRoom;

import java.util.ArrayList;
import java.util.List;

public class PropertyPhoneListPopupWindowAdapter extends BaseAdapter {

    private List<MyRoom> mMyRoomList = null;
    private Context mContext;

    public PropertyPhoneListPopupWindowAdapter(Context context) {

        this.mContext = context;
        this.mMyRoomList = buildNoRepeatList();
    }

    /**
     * Returns null, not an empty list, when the global list is null or empty; getCount and getItem
     * treat null as no rows. Example: rooms (A, 110), (A, 110), (B, 110) and (C, empty) yield two
     * entries, A and B.
     */
    private List<MyRoom> buildNoRepeatList() {
        if (Global.myRoomList == null || Global.myRoomList.isEmpty()) {
            return null;
        }
        List<MyRoom> myRoomListNoRepeat = new ArrayList<>();
        final List<MyRoom> tmp = Global.myRoomList;
        for (int i = 0; i < tmp.size(); i++) {
            final MyRoom rom = tmp.get(i);
            final String areaPhone = rom.getAreaPhone();
            final String areaName = rom.getAreaName();
            // A null or empty phone skips the room before the duplicate check.
            if (TextUtils.isEmpty(areaPhone)) {
                continue;
            }
            boolean isRepeat = false;
            // Linear scan over the entries kept so far, so the work grows with the square of the
            // room count.
            for (MyRoom noRepeat : myRoomListNoRepeat) {
                if (noRepeat.getAreaPhone().equals(areaPhone)
                        &&noRepeat.getAreaName().equals(areaName)) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                // The new objects hold only name and phone, so no other room field reaches the
                // popup.
                MyRoom room = new MyRoom();
                room.setAreaPhone(rom.getAreaPhone());
                room.setAreaName(rom.getAreaName());
                myRoomListNoRepeat.add(room);
            }
        }


        return myRoomListNoRepeat;
    }


    @Override
    public int getCount() {

        return mMyRoomList == null ? 0 : mMyRoomList.size();
    }

    @Override
    public Object getItem(int position) {

        return mMyRoomList == null ? null : mMyRoomList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_property_phone_list, null, false);
            holder.tv_phone = (TextView) convertView
                    .findViewById(R.id.tv_phone);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly; positions come from getCount, which is 0 when the list is null.
        MyRoom mr = mMyRoomList.get(position);
        holder.tv_title.setText(mr.getAreaName());
        holder.tv_phone.setText(mr.getAreaPhone());
        return convertView;
    }

    private class ViewHolder {

        TextView tv_title, tv_phone;
    }
}
