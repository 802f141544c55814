/*
 * Binds one row per household, showing its address and a nested list of its phone numbers built by
 * a fresh ManageBackupCallListViewAdapter on every bind. getView measures each child row of that
 * inner list and sets the inner ListView's height by hand so it is tall enough to show every
 * number inside the outer row. When a household has no numbers, a tip view takes the inner list's
 * place. The activity is passed down so the inner adapter can call back into it.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryAllPstnList;
import com.galnovo.tygsmart.ui.me.service.ManageBackupCallActivity;

import java.util.List;

public class ManageBackupCallAdapter extends BaseAdapter {
    private ManageBackupCallActivity mContext;
    private List<QueryAllPstnList.Household> households;
    private int layout;
    /**
     * Holds the inner adapter of whichever row was bound last; getView replaces it on every call,
     * so it does not stay tied to any one row.
     */
    private ManageBackupCallListViewAdapter adapter;

    public ManageBackupCallAdapter(ManageBackupCallActivity context, List<QueryAllPstnList.Household> households, int layout) {
        mContext = context;
        this.households = households;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return households.size();
    }

    @Override
    public Object getItem(int position) {
        return households.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The current list is emptied before the new one replaces it, unless the same instance is
     * passed back. This method does not notify, so the caller must call
     * notifyDataSetChanged.
     */
    public void setList(List<QueryAllPstnList.Household> list) {
        if (this.households != list) this.households.clear();
        this.households = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and the view lookups run only for a new row view; recycled views reuse the
            // holder stored in their tag.
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.manager_area_name_tv = convertView.findViewById(R.id.manager_area_name_tv);
            holder.tip_tv = convertView.findViewById(R.id.tip_tv);
            holder.manage_open_call_item_listview = convertView.findViewById(R.id.manage_open_call_item_listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryAllPstnList.Household household = (QueryAllPstnList.Household) getItem(position);
        holder.manager_area_name_tv.setText(household.getAddress());
        // A new inner adapter per bind keeps the phone list in step with the household now shown
        // in a possibly recycled row.
        adapter = new ManageBackupCallListViewAdapter(mContext, household.getPstnList(), household.getHouseholdSerial());
        adapter.notifyDataSetChanged();
        holder.manage_open_call_item_listview.setAdapter(adapter);
        if (household.getPstnList().size() > 0) {
            holder.tip_tv.setVisibility(View.GONE);
            holder.manage_open_call_item_listview.setVisibility(View.VISIBLE);
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {//adapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, holder.manage_open_call_item_listview);
                listItem.measure(0, 0);//计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();//统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = holder.manage_open_call_item_listview.getLayoutParams();
            // One divider is counted per item plus one more; for 3 rows of 60px with a 2px divider
            // the height is 180 + 2 × 4 = 188px.
            params.height = totalHeight + (holder.manage_open_call_item_listview.getDividerHeight() * (adapter.getCount() + 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
            //params.height最后得到整个ListView完整显示需要的高度
            holder.manage_open_call_item_listview.setLayoutParams(params);
        } else {
            // Both visibilities are set in each branch because a recycled row may still carry the
            // other state from the household it showed before.
            holder.tip_tv.setVisibility(View.VISIBLE);
            holder.manage_open_call_item_listview.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView manager_area_name_tv;
        TextView tip_tv;
        ListView manage_open_call_item_listview;
    }
}
