/*
 * Turns withdrawal records into rows of the item_withdrawals layout for a ListView, here with the
 * account label and time left as the layout sets them. setItems replaces the adapter's records and
 * addItems appends to them; both copy the elements into the adapter's own list and notify the
 * view, which then calls getView for each visible row. Each holder captures the layout's original
 * colours and account label text when its row is inflated. getView restores these before applying
 * status-specific changes, so a reused row does not carry a failed record's styling into the next
 * record. The account time is the success time, or the verify time for failed records.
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

public class WithdrawalsAdapter extends BaseAdapter {
    Context context;
    /**
     * Starts empty. The setters copy elements into it, so later changes to a caller's list are not
     * seen until it is passed in again.
     */
    List<WithdrawalsListBean.WithdrawalsInfo> items = new ArrayList<>();

    public WithdrawalsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces everything. A null argument throws from addAll after the old rows have already been
     * cleared.
     */
    public void setItems(List<WithdrawalsListBean.WithdrawalsInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends with no duplicate check, so the same records passed twice appear twice.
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
        // The id is only the row's position, not a value taken from the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawalsViewHolder viewHolder;
        // Inflated views are reused through the tag.
        if (convertView == null) {
            // A null parent means the layout_* attributes on the item's root element are ignored
            // when inflating.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawals,null);
            viewHolder = new WithdrawalsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (WithdrawalsViewHolder) convertView.getTag();
        }
        WithdrawalsListBean.WithdrawalsInfo item = items.get(position);
        // A method code other than 1 or 2 leaves the logo and type label from whatever record the
        // reused row last showed.
        if(item.getTxMethod() == 1){//1为微信，2为支付宝
            viewHolder.logoView.setImageResource(R.drawable.ic_wechat_cash);
            viewHolder.typeView.setText("微信提现");
        }else if(item.getTxMethod() == 2){
            viewHolder.logoView.setImageResource(R.mipmap.alipays_iv);
            viewHolder.typeView.setText("支付宝提现");
        }
        // The amount's own string form is followed by the currency character, with no rounding or
        // decimal formatting applied here.
        viewHolder.moneyView.setText(item.getMoney()+"元");
        // These four resets must run before the status branch, since only the failed branch
        // overrides them. Placing them after it would wipe out the failure styling on every row.
        viewHolder.statusView.setTextColor(viewHolder.statusColors);
        viewHolder.accountView.setTextColor(viewHolder.accountColors);
        viewHolder.accountView.setText(viewHolder.accountText);
        viewHolder.accountTimeView.setTextColor(viewHolder.accountTimeColors);
        // A status outside 0 to 2 leaves both the status text and the account time from the row's
        // previous record.
        if(item.getStatus() == 0){//0为提现中，1提现已完成，2提现失败
            viewHolder.statusView.setText("提现中");
            // Statuses 0 and 1 both show the success time; only status 2 switches to the verify
            // time.
            viewHolder.accountTimeView.setText(item.getTxSuccessTime());
        }else if(item.getStatus() == 1){
            viewHolder.statusView.setText("提现成功");
            viewHolder.accountTimeView.setText(item.getTxSuccessTime());
        }else if(item.getStatus() == 2){
            viewHolder.statusView.setText("提现失败");
            // Failed rows recolour the status, account label and time, and replace the label text.
            // Other statuses get the layout's original colours and label text back above.
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.textColor_A2));
            viewHolder.accountTimeView.setText(item.getTxVerifyTime());
            viewHolder.accountView.setTextColor(ContextCompat.getColor(context, R.color.textColor_A2));
            viewHolder.accountView.setText("提现审批：");
            viewHolder.accountTimeView.setTextColor(ContextCompat.getColor(context, R.color.textColor_A2));
        }
        viewHolder.applyTimeView.setText(item.getTxTime());
        return convertView;
    }

    public class WithdrawalsViewHolder {
        public View rootView;
        public NoEdgeCircleImageView logoView;
        public TextView typeView;
        public TextView moneyView;
        public TextView statusView;
        public TextView applyTimeView;
        public TextView accountTimeView;
        public TextView accountView;
        /**
         * Looked up but never changed in getView, so the account section keeps whatever visibility
         * the layout gives it.
         */
        public LinearLayout accountLayout;
        /**
         * These private snapshots of the inflated layout's colours and label text are what getView
         * restores before each bind.
         */
        private ColorStateList statusColors;
        private ColorStateList accountColors;
        private ColorStateList accountTimeColors;
        private CharSequence accountText;

        public WithdrawalsViewHolder(View rootView){
            this.rootView = rootView;
            this.logoView = (NoEdgeCircleImageView) rootView.findViewById(R.id.iv_logo);
            this.typeView = (TextView) rootView.findViewById(R.id.cash_in_type);
            this.moneyView = (TextView) rootView.findViewById(R.id.tv_cash_money);
            this.statusView = (TextView) rootView.findViewById(R.id.tv_cash_in_type);
            this.applyTimeView = (TextView) rootView.findViewById(R.id.tv_cash_in_apply_time);
            this.accountTimeView = (TextView) rootView.findViewById(R.id.tv_cash_in_account_time);
            this.accountView = (TextView) rootView.findViewById(R.id.tv_cash_in_account);
            this.accountLayout = (LinearLayout) rootView.findViewById(R.id.account_layout);
            // Read after all lookups, while the views still hold the layout's defaults and before
            // any record has been bound.
            this.statusColors = statusView.getTextColors();
            this.accountColors = accountView.getTextColors();
            this.accountTimeColors = accountTimeView.getTextColors();
            this.accountText = accountView.getText();
        }
    }
}
