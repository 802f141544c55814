/*
 * Shows IC card payment records with the same status scheme as the other payment list, using its
 * own row layout and no validity date. Rows come from the caller's list, which setList replaces
 * and addList extends. getView binds each row by position through a holder cached in the view tag.
 * The month field shows the number of cards applied for, and the amount field joins the price and
 * the current free count.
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

public class PaymentIcCardAdapter extends BaseAdapter {

    private Context mContext;
    private List<PayRecordList.Record> records;

    public PaymentIcCardAdapter(Context context, List<PayRecordList.Record> records) {
        this.mContext = context;
        this.records = records;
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
     * the list given to the constructor is emptied. The caller must call notifyDataSetChanged.
     */
    public void setList(List<PayRecordList.Record> records) {
        if (this.records != records) this.records.clear();
        this.records = records;
    }

    /**
     * Appends in place to the held list, so the caller's list changes as well.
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
        // Lookups happen once for each inflated row. A recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.iccard_payment_records_item_layout, null);
            holder = new ViewHolder();
            holder.payment_time_tv = (TextView) convertView.findViewById(R.id.payment_time_tv);
            holder.payment_status_tv = (TextView) convertView.findViewById(R.id.payment_status_tv);
            holder.payment_status_fail_tv = (TextView) convertView.findViewById(R.id.payment_status_fail_tv);
            holder.payment_name_tv = (TextView) convertView.findViewById(R.id.payment_name_tv);
            holder.payment_phone_tv = (TextView) convertView.findViewById(R.id.payment_phone_tv);
            holder.payment_area_tv = (TextView) convertView.findViewById(R.id.payment_area_tv);
            holder.payment_service_name_tv = (TextView) convertView.findViewById(R.id.payment_service_name_tv);
            holder.payment_month_tv = (TextView) convertView.findViewById(R.id.payment_month_tv);
            holder.payment_amount_tv = (TextView) convertView.findViewById(R.id.payment_amount_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayRecordList.Record record = (PayRecordList.Record) getItem(position);

        holder.payment_time_tv.setText(record.getPayDate());
        // getPayStatus must be non-null. Status "1" shows only the success label, and any other
        // code shows only the failure label. Both visibilities are set every time because views
        // are recycled.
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
        // The card count gets the measure word for cards appended, so an apply count of 2 shows
        // "2张".
        holder.payment_month_tv.setText(record.getApplyNum() + "张");
        // The price and the free count are joined by one space after a yuan sign. For example,
        // price "30" and free count "1" give "￥30 1".
        holder.payment_amount_tv.setText("￥" + record.getPayPrice() + " " + record.getCurrentFreeNum());
        return convertView;
    }

    class ViewHolder {
        TextView payment_time_tv, payment_status_tv, payment_status_fail_tv, payment_name_tv, payment_phone_tv,
                payment_area_tv, payment_service_name_tv, payment_month_tv, payment_amount_tv;
    }

}
