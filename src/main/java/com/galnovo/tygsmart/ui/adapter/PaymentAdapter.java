/*
 * Shows payment records, one row per PayRecordList.Record, in a fixed layout with date, status,
 * payer, address, package, month, amount and validity end date. The adapter holds the caller's
 * list: setList swaps it, addList appends to it, and getView reads rows back by position. Status
 * "1" shows the success label and hides the failure label. Any other status does the reverse and
 * fills the failure label with text for codes 0 and 2 to 5.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.PayRecordList;
import com.galnovo.tygsmart.util.StringUtils;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {

    private Context mContext;
    private List<PayRecordList.Record> records;
    private String type;

    public PaymentAdapter(Context context, List<PayRecordList.Record> records, String type) {
        this.mContext = context;
        this.records = records;
        this.type=type;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    /**
     * Clears the held list unless the same object is passed back, then keeps the new reference, so
     * the list first given to the constructor is emptied. Calling notifyDataSetChanged is left to
     * the caller.
     */
    public void setList(List<PayRecordList.Record> records) {
        if (this.records != records) this.records.clear();
        this.records = records;
    }

    /**
     * Appends in place to the held list, so the caller's list grows too. For example, a held list
     * of 10 records plus a page of 10 gives 20.
     */
    public void addList(List<PayRecordList.Record> records) {
        this.records.addAll(records);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once for each inflated row and cached in a holder in the
        // view's tag. Recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.payment_records_item_layout, null);
            holder = new ViewHolder();
            holder.payment_time_tv = (TextView) convertView.findViewById(R.id.payment_time_tv);
            holder.payment_status_tv = (TextView) convertView.findViewById(R.id.payment_status_tv);
            holder.payment_status_fail_tv = (TextView) convertView.findViewById(R.id.payment_status_fail_tv);
            holder.payment_name_tv = (TextView) convertView.findViewById(R.id.payment_name_tv);
            holder.payment_phone_tv = (TextView) convertView.findViewById(R.id.payment_phone_tv);
            holder.payment_area_tv = (TextView) convertView.findViewById(R.id.payment_area_tv);
            holder.payment_service_name_tv = (TextView) convertView.findViewById(R.id.payment_service_name_tv);
            holder.package_service_tv = (TextView) convertView.findViewById(R.id.package_service_tv);
            holder.payment_month_tv = (TextView) convertView.findViewById(R.id.payment_month_tv);
            holder.payment_amount_tv = (TextView) convertView.findViewById(R.id.payment_amount_tv);
            holder.payment_term_of_validity_tv = (TextView) convertView.findViewById(R.id.payment_term_of_validity_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayRecordList.Record record = (PayRecordList.Record) getItem(position);

        holder.payment_time_tv.setText(record.getPayDate());
        // getPayStatus must be non-null. Both labels get their visibility set every time because a
        // recycled row may have been bound in the other branch.
        if (record.getPayStatus().equals("1")) {
            holder.payment_status_tv.setVisibility(View.VISIBLE);
            holder.payment_status_fail_tv.setVisibility(View.GONE);
        } else {
            holder.payment_status_tv.setVisibility(View.GONE);
            holder.payment_status_fail_tv.setVisibility(View.VISIBLE);
            // The failure codes map as follows: 0 is not recharged, 2 is transaction closed, 3 is
            // refunded, 4 is refund failed and 5 is refunding.
            if (record.getPayStatus().equals("0")) {
                holder.payment_status_fail_tv.setText("未充值");
            } else if (record.getPayStatus().equals("2")) {
                holder.payment_status_fail_tv.setText("交易关闭");
            } else if (record.getPayStatus().equals("3")) {
                holder.payment_status_fail_tv.setText("已退款");
            } else if (record.getPayStatus().equals("4")) {
                holder.payment_status_fail_tv.setText("退款失败");
            } else if (record.getPayStatus().equals("5")) {
                holder.payment_status_fail_tv.setText("退款中");
            }
        }
        holder.payment_name_tv.setText(record.getName());
        // The phone number is passed through StringUtils.mobileNumberProtection before it is
        // shown.
        holder.payment_phone_tv.setText(StringUtils.mobileNumberProtection(record.getPhone()));
        holder.payment_area_tv.setText(record.getAddress());
        holder.payment_service_name_tv.setText(record.getPackageName());
        holder.package_service_tv.setText(record.getServiceName());

        holder.payment_month_tv.setText(record.getPayMonth());
        // The price is shown with a yuan sign in front, so "25" is displayed as "￥25".
        holder.payment_amount_tv.setText("￥" + record.getPayPrice());
        holder.payment_term_of_validity_tv.setText(record.getValidEndDate());
        return convertView;
    }

    class ViewHolder {
        TextView payment_time_tv, payment_status_tv, payment_status_fail_tv, payment_name_tv, payment_phone_tv,
                payment_area_tv, payment_service_name_tv, payment_month_tv, payment_amount_tv, payment_term_of_validity_tv,package_service_tv;
    }

}
