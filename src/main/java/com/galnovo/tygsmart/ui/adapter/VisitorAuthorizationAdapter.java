/*
 * Inflates a row for each bound address, showing its text and an icon that is the pressed image
 * only for the row at selectedItem. The selection lives in the adapter, not in the beans. The
 * caller therefore sets it with itemClick and then refreshes the list; setList likewise only swaps
 * the data.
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
import com.galnovo.tygsmart.network.response.QueryShareVisitorHouseholdList;

import java.util.List;

/** Rooms a visitor can be invited to; one of them can be marked as picked (itemClick). */
public class VisitorAuthorizationAdapter extends BaseAdapter {
    private final Context mContext;
    private List<QueryShareVisitorHouseholdList.BindAddress> list;
    /** -1 means no row is picked. */
    private int selectedItem = -1;

    public VisitorAuthorizationAdapter(Context context, List<QueryShareVisitorHouseholdList.BindAddress> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setList(List<QueryShareVisitorHouseholdList.BindAddress> list) {
        // The selection index is kept, so after a swap it marks whatever row now sits at that
        // position; the caller must refresh.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visitor_authorization_item_layout, parent, false);
        }
        QueryShareVisitorHouseholdList.BindAddress address = list.get(position);
        ((TextView) convertView.findViewById(R.id.open_ic_card_tv)).setText(address.getAddress());
        ((ImageView) convertView.findViewById(R.id.open_ic_card_cb)).setImageResource(
                selectedItem == position ? R.mipmap.btn_ic_press : R.mipmap.btn_ic_nor);
        return convertView;
    }

    /** Only records the position; the caller notifies. -1 clears it. */
    public void itemClick(int position) {
        this.selectedItem = position;
    }
}
