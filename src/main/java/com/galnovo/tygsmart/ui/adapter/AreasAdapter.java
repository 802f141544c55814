/*
 * Lists the user's households, one row per area with its room address, and ticks the checkbox of
 * each row whose household serial equals the serial given at construction. The caller supplies the
 * layout resource, which must contain the three view ids looked up in getView.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.OpenHouseholdListBean;

import java.util.List;

public class AreasAdapter extends BaseAdapter {
    private Context mContext;
    private List<OpenHouseholdListBean>  areas;
    private int layout;
    /**
     * Serial that marks the checked row; it stays fixed for the adapter's lifetime because nothing
     * reassigns it after construction.
     */
    private String householdSerial;

    public AreasAdapter(Context mContext,  List<OpenHouseholdListBean>  areas,int layout,String householdSerial) {
        this.mContext = mContext;
        this.areas = areas;
        this.layout=layout;
        this.householdSerial=householdSerial;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.tv_areaName =convertView.findViewById(R.id.tv_areaName);
            holder.tv_roomName = convertView.findViewById(R.id.tv_roomName);
            holder.chk_isChecked = convertView.findViewById(R.id.chk_isChecked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OpenHouseholdListBean bean = (OpenHouseholdListBean) getItem(position);
        holder.tv_areaName.setText(bean.getAreaName());
        holder.tv_roomName.setText(bean.getAreaRoom().getHouseholdAddress());
        // Both branches set the checkbox, so a recycled row never keeps its earlier tick.
        // getAreaRoom and its serial must be non-null, while a null householdSerial simply matches
        // no row.
        if(bean.getAreaRoom().getHouseholdSerial().equals(householdSerial)){
            holder.chk_isChecked.setChecked(true);
        }else {
            holder.chk_isChecked.setChecked(false);
        }


        return convertView;
    }

    class ViewHolder {
        TextView tv_areaName;
        TextView tv_roomName;
        CheckBox chk_isChecked;

    }
}
