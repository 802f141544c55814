/*
 * Lists the user's households, each row showing the address and, when the household's face flag is
 * set, a nested list of its members' faces from ManageFaceListViewAdapter. The nested ListView is
 * given an explicit height equal to its measured rows plus dividers so that all members show
 * inside the outer row. Households without the flag get a tip layout instead, and no inner adapter
 * is built for them.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.FaceInfoList;
import com.galnovo.tygsmart.ui.me.service.ManageFaceActivity;

import java.util.List;

public class ManageFaceAdapter extends BaseAdapter{
    private ManageFaceActivity mContext;
    private List<FaceInfoList.Household> households;
    private int layout;
    /**
     * Reassigned on each bind whose household has the flag, so it refers only to the most recently
     * built inner adapter.
     */
    private ManageFaceListViewAdapter adapter;

    public ManageFaceAdapter(ManageFaceActivity context, List<FaceInfoList.Household> households, int layout) {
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
     * The old list is emptied before the swap, unless the same instance is passed back.
     * The caller must notify.
     */
    public void setList(List<FaceInfoList.Household> list) {
        if (this.households != list) this.households.clear();
        this.households = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.manager_area_name_tv = convertView.findViewById(R.id.manager_area_name_tv);
            holder.tip_layout = convertView.findViewById(R.id.tip_layout);
            holder.manage_face_item_listview = convertView.findViewById(R.id.manage_face_item_listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FaceInfoList.Household household = (FaceInfoList.Household) getItem(position);
        holder.manager_area_name_tv.setText(household.getAddress());
        // Only the exact string "1" shows the member list; any other flag value shows the tip
        // layout.
        if (household.getFaceFlag().equals("1")) {
            holder.tip_layout.setVisibility(View.GONE);
            holder.manage_face_item_listview.setVisibility(View.VISIBLE);
            // The inner adapter is rebuilt per bind so a recycled row never keeps the members of
            // the household it showed before.
            adapter = new ManageFaceListViewAdapter(mContext, household.getFaceInfoList());
            holder.manage_face_item_listview.setAdapter(adapter);
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {//adapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, holder.manage_face_item_listview);
                listItem.measure(0, 0);//计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();//统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = holder.manage_face_item_listview.getLayoutParams();
            // With n members the height adds n + 1 dividers to the measured rows; 2 rows of 80px
            // and a 1px divider give 160 + 3 = 163px.
            params.height = totalHeight + (holder.manage_face_item_listview.getDividerHeight() * (adapter.getCount() + 1));//listView.getDividerHeight()获取子项间分隔符占用的高度

            holder.manage_face_item_listview.setLayoutParams(params);
        } else {
            // The list is hidden rather than cleared, so any adapter it got in an earlier bind
            // stays attached but out of view.
            holder.tip_layout.setVisibility(View.VISIBLE);
            holder.manage_face_item_listview.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView manager_area_name_tv;
        LinearLayout tip_layout;
        ListView manage_face_item_listview;
    }
}
