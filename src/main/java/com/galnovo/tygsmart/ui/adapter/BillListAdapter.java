package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.FeeBean;

import java.util.List;

/** A year's bills of one kind, a row a month: the month, the amount (or none) and whether it is paid. */
public class BillListAdapter extends LayoutListAdapter<FeeBean> {

    public BillListAdapter(Context context, List<FeeBean> fees, int layoutId) {
        super(context, fees, layoutId);
    }

    @Override
    protected void bind(View row, FeeBean fee, int position) {
        text(row, R.id.tv_fee_date, fee.getMonthRangeText() + "月");
        text(row, R.id.tv_totle_fee, fee.getFee() == -1.0 ? "无账单" : "￥" + fee.getFee());
        text(row, R.id.tv_info_state, fee.getFee() == -1.0 ? "" : fee.getPayState() == 1 ? "已缴费" : "未缴费");
    }
}
