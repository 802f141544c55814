/*
 * Turns withdrawal records into rows of the item_withdrawals layout for a ListView, with the
 * account section hidden. Callers replace the data with setItems or append to it with addItems.
 * Both copy the given elements into the adapter's own list and notify the view, which then calls
 * getCount and getView for each visible row. Rows are reused through a CashInViewHolder, so
 * getView must set every field it touches on each call. That includes resetting the status colour
 * to the value the holder captured when the row was first inflated.
 */
package com.galnovo.tygsmart.ui.withdrawal.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.WithdrawalsListBean;
import com.galnovo.tygsmart.ui.widget.NoEdgeCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CashInAdapter extends BaseAdapter {
    Context context;
    /**
     * Starts empty. The setters copy elements into it, so later changes to a caller's list do not
     * reach the adapter until it is passed in again.
     */
    List<WithdrawalsListBean.WithdrawalsInfo> items = new ArrayList<>();

    public CashInAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole contents. A null argument throws from addAll after the old rows have
     * already been cleared.
     */
    public void setItems(List<WithdrawalsListBean.WithdrawalsInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without checking for duplicates, so passing the same records
     * twice shows them twice.
     */
    public void addItems(List<WithdrawalsListBean.WithdrawalsInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row's place in the list, not anything taken from the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashInViewHolder viewHolder;
        // Rows are inflated once and then reused, with the holder kept as the tag.
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the item's root
            // element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawals,null);
            viewHolder = new CashInAdapter.CashInViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (CashInAdapter.CashInViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so a reused row never shows the account section in this list.
        viewHolder.accountLayout.setVisibility(View.GONE);
        WithdrawalsListBean.WithdrawalsInfo item = items.get(position);
        // A method code other than 1 or 2 changes neither the logo nor the label, so a reused row
        // keeps the previous record's values for both.
        if(item.getTxMethod() == 1){//1为微信，2为支付宝
            viewHolder.logoView.setImageResource(R.drawable.ic_wechat_cash);
            viewHolder.typeView.setText("微信提现");
        }else if(item.getTxMethod() == 2){
            viewHolder.logoView.setImageResource(R.mipmap.alipays_iv);
            viewHolder.typeView.setText("支付宝提现");
        }
        // The amount's own string form is followed by the currency character, with no decimal
        // formatting applied here.
        viewHolder.moneyView.setText(item.getMoney()+"元");
        // The reset has to come before the status check, or a row last used for a failed record
        // would keep that colour for a pending or successful one.
        viewHolder.statusView.setTextColor(viewHolder.defaultStatusColors);
        // A status outside 0 to 2 leaves the previous record's status text in the row.
        if(item.getStatus() == 0){//0为提现中，1提现已完成，2提现失败
            viewHolder.statusView.setText("提现中");
        }else if(item.getStatus() == 1){
            viewHolder.statusView.setText("提现成功");
        }else if(item.getStatus() == 2){
            viewHolder.statusView.setText("提现失败");
            // Only failed rows set a colour here. Statuses 0 and 1 keep the layout's original colour.
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.textColor_A2));
        }
        viewHolder.applyTimeView.setText(item.getTxTime());
        return convertView;
    }

    public class CashInViewHolder {
        public View rootView;
        public NoEdgeCircleImageView logoView;
        public TextView typeView;
        public TextView moneyView;
        public TextView statusView;
        public TextView applyTimeView;
        public TextView accountTimeView;
        public LinearLayout accountLayout;
        /**
         * Captured from the freshly inflated layout before any bind changes it, so getView can
         * restore the layout's colour on reused rows.
         */
        public ColorStateList defaultStatusColors;

        public CashInViewHolder(View rootView){
            this.rootView = rootView;
            this.logoView = (NoEdgeCircleImageView) rootView.findViewById(R.id.iv_logo);
            this.typeView = (TextView) rootView.findViewById(R.id.cash_in_type);
            this.moneyView = (TextView) rootView.findViewById(R.id.tv_cash_money);
            this.statusView = (TextView) rootView.findViewById(R.id.tv_cash_in_type);
            this.defaultStatusColors = this.statusView.getTextColors();
            this.applyTimeView = (TextView) rootView.findViewById(R.id.tv_cash_in_apply_time);
            this.accountTimeView = (TextView) rootView.findViewById(R.id.tv_cash_in_account_time);
            this.accountLayout = (LinearLayout) rootView.findViewById(R.id.account_layout);
        }
    }
}
