/*
 * Lists households (rooms) with their address and a grid of family members built by
 * ManageFamilyAuthorizationGridViewAdapter. Tapping a member other than the account holder opens
 * EditFamilyAuthorizationActivity with that member's details and the room's serial and address.
 * Since the grid sits inside a list row, getView sets the grid's height from measured items, one
 * per row of four.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryAllFamily;
import com.galnovo.tygsmart.ui.me.service.EditFamilyAuthorizationActivity;
import com.galnovo.tygsmart.ui.me.service.ManageFamilyAuthorizationActivity;
import com.galnovo.tygsmart.ui.widget.GridView.PullableGridView2;

import java.util.List;

public class ManageFamilyAuthorizationAdapter extends BaseAdapter {
    private ManageFamilyAuthorizationActivity mContext;
    private List<QueryAllFamily.Room> rooms;
    /**
     * Replaced on every bind, so it holds only the grid adapter of the last bound room.
     */
    private ManageFamilyAuthorizationGridViewAdapter adapter;
    private int layout;

    public ManageFamilyAuthorizationAdapter(ManageFamilyAuthorizationActivity context, List<QueryAllFamily.Room> list, int ly) {
        mContext = context;
        this.rooms = list;
        layout = ly;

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

    /**
     * The old list is emptied before the swap, unless the same instance is passed back.
     * The caller must notify.
     */
    public void setList(List<QueryAllFamily.Room> list) {
        if (this.rooms != list) this.rooms.clear();
        this.rooms = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.manager_area_name_tv = convertView.findViewById(R.id.manager_area_name_tv);
            holder.manage_family_grid = convertView.findViewById(R.id.manage_family_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryAllFamily.Room room = (QueryAllFamily.Room) getItem(position);
        holder.manager_area_name_tv.setText(room.getAddress());
        // A new grid adapter per bind keeps a recycled row from showing the previous room's
        // members.
        adapter = new ManageFamilyAuthorizationGridViewAdapter(mContext, room.getFamilyList(), 4);
        adapter.set(room.getFamilyList());
        adapter.notifyDataSetChanged();
        holder.manage_family_grid.setAdapter(adapter);
        // The listener is set per bind so it captures this room; position i indexes
        // room.getFamilyList(), the same list handed to the grid adapter.
        holder.manage_family_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Members whose userType is "1" are skipped, so tapping the account holder does
                // nothing.
                if (!room.getFamilyList().get(i).getUserType().equals("1")) {
                    EditFamilyAuthorizationActivity.startToEditFamilyAuthorizationActivity(mContext,
                            room.getFamilyList().get(i).getHouseholdAliasName(),
                            room.getFamilyList().get(i).getSubAccount(),
                            room.getFamilyList().get(i).getUserType(),
                            room.getHouseholdSerial(), room.getAddress(), room.getFamilyList().get(i).getSubAccountType());
                }
            }
        });
        // The loop measures one item per filled row, rounded up. For example, 5 members give 2
        // items and 8 members give 2, as 8 fill exactly 2 rows.
        int totalHeight = 0;
        // measure one item per grid row (4 columns)
        for (int i = 0; i < (adapter.getCount() + 3) / 4; i++) {
            // Index i is used for row i, so the items measured are the first ones in the list and
            // each row is taken to be as tall as they are. An empty family list runs no pass.
            View listItem = adapter.getView(i, null, holder.manage_family_grid);
            listItem.measure(0, 0);//计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
        }

        // No spacing between rows is added, so the height is just the sum of the measured items;
        // zero members give a height of 0.
        ViewGroup.LayoutParams params = holder.manage_family_grid.getLayoutParams();
        // The grid's height is the sum of the measured rows. For example, 5 members with 100px
        // items give 200px.
        params.height = totalHeight;

        // Setting the layout params makes the grid lay out at this fixed height inside the list
        // row.
        holder.manage_family_grid.setLayoutParams(params);

        return convertView;
    }

    class ViewHolder {
        TextView manager_area_name_tv;
        PullableGridView2 manage_family_grid;
    }
}
