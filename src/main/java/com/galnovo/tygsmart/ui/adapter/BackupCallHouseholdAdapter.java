/*
 * Lists households for selection, one row per household showing its address and an icon whose
 * background marks the selected row. The selection is a position stored by itemClick, and getView
 * reads it again the next time rows are bound. setList replaces the data but keeps selectedItem,
 * so the stored position then points at whatever household sits there in the new list.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryAllPstnList;

import java.util.List;

public class BackupCallHouseholdAdapter extends BaseAdapter {
    private Context mContext;
    private List<QueryAllPstnList.Household> householdLists;
    /**
     * -1 means nothing is selected; any other value is a position in householdLists, not an id.
     */
    private int selectedItem = -1;

    private int layout;

    public BackupCallHouseholdAdapter(Context mContext, List<QueryAllPstnList.Household> householdLists, int layout) {
        this.mContext = mContext;
        this.householdLists = householdLists;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return householdLists.size();
    }

    @Override
    public Object getItem(int position) {
        return householdLists.get(position);
    }

    /**
     * Empties the list held so far, which may be the caller's own, before adopting the new one,
     * unless the new one is that same list.
     */
    public void setList(List<QueryAllPstnList.Household> householdLists) {
        if (this.householdLists != householdLists) {
            this.householdLists.clear();
        }
        this.householdLists = householdLists;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.open_ic_card_tv = convertView.findViewById(R.id.open_ic_card_tv);
            holder.open_ic_card_cb = convertView.findViewById(R.id.open_ic_card_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryAllPstnList.Household household = (QueryAllPstnList.Household) getItem(position);
            holder.open_ic_card_tv.setText(household.getAddress());

        // Every branch sets a background, so recycled rows drop the pressed icon; when nothing is
        // selected, or for any row other than selectedItem, the row gets the normal icon.
        if (selectedItem != -1) {
            // 只有当有item被选中时才更改背景
            if (selectedItem == position) {
                holder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_press));
            } else {
                holder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_nor));
            }
        } else {
            // 如果没有item被选中，显示默认背景
            holder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_nor));
        }

        return convertView;
    }
    /**
     * Stores the position without a range check, so a position past the end simply matches no row.
     */
    public void itemClick(int position) {
        this.selectedItem = position;
    }
    class ViewHolder {
        TextView open_ic_card_tv;
        ImageView open_ic_card_cb;

    }
}
