/*
 * Backs a list of door-access applications: each row shows the application date, one status label
 * chosen by the record's status code, a sentence naming the requested address, and a cancel button
 * for pending requests. The adapter holds the list by reference, so setList and addList change
 * what getCount and getItem return. Cancel clicks go straight back to the owning activity's
 * cancelApplyOpenDoor with the record id, which is why the context field is typed as that activity
 * rather than as a plain Context.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.ApplyOpenDoorList;
import com.galnovo.tygsmart.ui.me.service.AccessControlRecordsActivity;

import java.util.List;

public class AccessControlRecordsAdapter extends BaseAdapter {
    /**
     * Typed as the activity so the row's cancel button can call cancelApplyOpenDoor; it also
     * serves as the inflater context.
     */
    private AccessControlRecordsActivity mContext;
    /**
     * Held by reference rather than copied, so addList appends into the caller's own list as well.
     */
    private List<ApplyOpenDoorList.ApplyOpenDoor> records;

    public AccessControlRecordsAdapter(AccessControlRecordsActivity mContext, List<ApplyOpenDoorList.ApplyOpenDoor> records) {
        this.mContext = mContext;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    /**
     * Empties the list held so far, which may be the caller's own, unless it is the new one,
     * before switching to the new one. Call notifyDataSetChanged afterwards.
     */
    public void setList(List<ApplyOpenDoorList.ApplyOpenDoor> records) {
        if(this.records!=records) this.records.clear();
        this.records=records;
    }
    /**
     * Appends in place to the current list; an empty argument changes nothing and a null argument
     * makes addAll throw.
     */
    public void addList(List<ApplyOpenDoorList.ApplyOpenDoor> records){
        this.records.addAll(records);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when there is none to recycle and caches its child lookups in a
        // ViewHolder on the tag; recycled rows reuse those cached views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.access_control_records_item_layout, null);
            holder = new ViewHolder();
            holder.records_time_tv =convertView.findViewById(R.id.records_time_tv);
            holder.records_status_tv = convertView.findViewById(R.id.records_status_tv);
            holder.records_status_wait_tv = convertView.findViewById(R.id.records_status_wait_tv);
            holder.records_status_cancel_tv = convertView.findViewById(R.id.records_status_cancel_tv);
            holder.records_status_refuse_tv = convertView.findViewById(R.id.records_status_refuse_tv);
            holder.ask_for_area_tv = convertView.findViewById(R.id.ask_for_area_tv);
            holder.ask_for_cancel_layout = convertView.findViewById(R.id.ask_for_cancel_layout);
            holder.ask_for_cancel_btn = convertView.findViewById(R.id.ask_for_cancel_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field below is rewritten on each bind because a recycled row still shows the
        // previous record's values.
        final ApplyOpenDoorList.ApplyOpenDoor record = (ApplyOpenDoorList.ApplyOpenDoor) getItem(position);
        holder.records_time_tv.setText(record.getApplyDate());
        // "1" shows records_status_tv, "0" shows the waiting label plus the cancel layout, "-2"
        // shows the cancelled label and "-1" shows the refused label; each branch hides the other
        // four views. getStatus must not return null, since equals is called on its result.
        if(record.getStatus().equals("1")){
            holder.records_status_tv.setVisibility(View.VISIBLE);
            holder.records_status_wait_tv.setVisibility(View.GONE);
            holder.records_status_cancel_tv.setVisibility(View.GONE);
            holder.ask_for_cancel_layout.setVisibility(View.GONE);
            holder.records_status_refuse_tv.setVisibility(View.GONE);
        }else if(record.getStatus().equals("0")){
            holder.records_status_tv.setVisibility(View.GONE);
            holder.records_status_wait_tv.setVisibility(View.VISIBLE);
            holder.records_status_cancel_tv.setVisibility(View.GONE);
            holder.ask_for_cancel_layout.setVisibility(View.VISIBLE);
            holder.records_status_refuse_tv.setVisibility(View.GONE);
        }else if(record.getStatus().equals("-2")){
            holder.records_status_tv.setVisibility(View.GONE);
            holder.records_status_wait_tv.setVisibility(View.GONE);
            holder.records_status_cancel_tv.setVisibility(View.VISIBLE);
            holder.ask_for_cancel_layout.setVisibility(View.GONE);
            holder.records_status_refuse_tv.setVisibility(View.GONE);
        }else if(record.getStatus().equals("-1")){
            holder.records_status_tv.setVisibility(View.GONE);
            holder.records_status_wait_tv.setVisibility(View.GONE);
            holder.records_status_cancel_tv.setVisibility(View.GONE);
            holder.ask_for_cancel_layout.setVisibility(View.GONE);
            holder.records_status_refuse_tv.setVisibility(View.VISIBLE);
        }
        // The address is wrapped in a coloured font tag inside the fixed sentence and rendered
        // with Html.fromHtml, so only the address appears in that colour.
        String link = "申请开通<font color='#AB521D'>"+record.getAddress()+"</font>门禁";
        holder.ask_for_area_tv.setText(Html.fromHtml(link));
        // A new listener is attached on every bind so a recycled button cancels the record now
        // shown, captured in the final variable; the button can only be reached while the status
        // is "0", because its layout is hidden otherwise.
        holder.ask_for_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.cancelApplyOpenDoor(record.getId());
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    class ViewHolder {
        TextView records_time_tv;
        TextView records_status_tv;
        TextView records_status_wait_tv;
        TextView records_status_cancel_tv;
        TextView records_status_refuse_tv;
        TextView ask_for_area_tv;
        LinearLayout ask_for_cancel_layout;
        Button ask_for_cancel_btn;

    }
}
