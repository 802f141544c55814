/*
 * Shows IC card applications, one row per application with its date, issue status, address,
 * applicant name and count, plus a nested ListView of the cards under it. For each row, getView
 * builds a fresh ApplicationIcCardListViewAdapter over that application's card list. It then sets
 * the nested list's height to the summed height of all its rows, so the inner list appears at full
 * size inside the outer one. setList and addList work on the held list by reference.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryApplyCardRecordList;

import java.util.List;

public class ApplicationIcCardAdapter extends BaseAdapter {
    private Context mContext;
    private List<QueryApplyCardRecordList.Apply> applys;
    /**
     * Overwritten on every getView call, so it refers only to the inner adapter of the row bound
     * most recently.
     */
    private ApplicationIcCardListViewAdapter adapter;

    public ApplicationIcCardAdapter(Context mContext,   List<QueryApplyCardRecordList.Apply> applys) {
        this.mContext = mContext;
        this.applys = applys;
    }

    @Override
    public int getCount() {
        return applys.size();
    }

    @Override
    public Object getItem(int position) {
        return applys.get(position);
    }

    public void setList( List<QueryApplyCardRecordList.Apply> applys) {
        if(this.applys!=applys) this.applys.clear();
        this.applys=applys;
    }
    public void addList( List<QueryApplyCardRecordList.Apply> applys){
        this.applys.addAll(applys);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.application_records_item_layout, null);
            holder = new ViewHolder();
            holder.apply_time_tv =convertView.findViewById(R.id.apply_time_tv);
            holder.card_issued_tv = convertView.findViewById(R.id.card_issued_tv);
            holder.card_to_be_issued_tv = convertView.findViewById(R.id.card_to_be_issued_tv);
            holder.application_area_tv = convertView.findViewById(R.id.application_area_tv);
            holder.application_name_tv = convertView.findViewById(R.id.application_name_tv);
            holder.application_num_tv = convertView.findViewById(R.id.application_num_tv);
            holder.application_card_listview = convertView.findViewById(R.id.application_card_listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryApplyCardRecordList.Apply apply = (QueryApplyCardRecordList.Apply) getItem(position);
        holder.apply_time_tv.setText(apply.getApplyDate());
        // "1" shows the issued label; any other status shows the alternative label, whose text is
        // set only for "0" and "3".
        if(apply.getApplyStatus().equals("1")){
            holder.card_issued_tv.setVisibility(View.VISIBLE);
            holder.card_to_be_issued_tv.setVisibility(View.GONE);
        }else {
            if(apply.getApplyStatus().equals("0")){
                holder.card_to_be_issued_tv.setText("待发卡");
            }else if (apply.getApplyStatus().equals("3")){
                holder.card_to_be_issued_tv.setText("物业取消");
            }
            holder.card_issued_tv.setVisibility(View.GONE);
            holder.card_to_be_issued_tv.setVisibility(View.VISIBLE);
        }
        holder.application_area_tv.setText(apply.getAddress());
        holder.application_name_tv.setText(apply.getApplyName());
        holder.application_num_tv.setText(apply.getApplyNum());
        // A new inner adapter is built on every bind because the recycled row may have shown
        // another application's cards.
        adapter = new ApplicationIcCardListViewAdapter(mContext,apply.getCardList());
        holder.application_card_listview.setAdapter(adapter);
        //处理滚动视图嵌套
        if(apply.getCardList().size()>0){
            // Each inner row is inflated, measured with unspecified size through measure(0, 0),
            // and its height added to the total.
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, holder.application_card_listview);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = holder.application_card_listview.getLayoutParams();
            // Height is the sum of row heights plus one divider per row plus one more; for
            // example, two rows of 60 px with a 1 px divider give 120 + 1 × 3 = 123 px.
            params.height = totalHeight+ (holder.application_card_listview.getDividerHeight() * (adapter.getCount() + 1));
            holder.application_card_listview.setLayoutParams(params);
            holder.application_card_listview.setVisibility(View.VISIBLE);
        }else {
            // With no cards the nested list is hidden, and the height set on an earlier bind stays
            // as it was.
            holder.application_card_listview.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView apply_time_tv;
        TextView card_issued_tv;
        TextView card_to_be_issued_tv;
        TextView application_area_tv;
        TextView application_name_tv;
        TextView application_num_tv;
        ListView application_card_listview;
    }
}
