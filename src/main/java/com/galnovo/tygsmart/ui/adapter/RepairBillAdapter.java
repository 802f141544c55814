/*
 * Fills each LayoutListAdapter row with the service name, order number, record time and total
 * price. The row's button is labelled with one action chosen from the order's state. A press hands
 * that label and the order to the listener, which has only the label to tell the actions apart.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.QueryRepairsBillsUnit.RepairsBillUnit;

import java.util.List;

/** The repair orders, each with the one action its state allows. */
public class RepairBillAdapter extends LayoutListAdapter<RepairsBillUnit> {

    public interface OnBillActionListener {
        void onBillAction(String actionString, RepairsBillUnit unit);
    }

    private OnBillActionListener listener;

    public RepairBillAdapter(Context context, List<RepairsBillUnit> bills, int layoutId) {
        super(context, bills, layoutId);
    }

    public void setOnBillActionListener(OnBillActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(View row, final RepairsBillUnit unit, int position) {
        text(row, R.id.tv_service_name, unit.getServiceName());
        text(row, R.id.tv_order_id, unit.getOrderNo());
        text(row, R.id.tv_info_date, unit.getRecordTime());
        text(row, R.id.tv_all_price, "￥" + unit.getAllPrice());
        // State 0 gives cancel order, state 4 gives confirm completion, and state 5 with
        // satisfaction 0 gives rate. Anything else gives view details, so state 5 with
        // satisfaction 3 shows view details.
        final String action = unit.getCurrentState() == 0 ? "取消订单" : unit.getCurrentState() == 4 ? "确认完成"
                : unit.getCurrentState() == 5 && unit.getSatisfaction() == 0 ? "评价" : "查询详情";
        Button button = (Button) row.findViewById(R.id.btn_pay);
        button.setText(action);
        // A focusable button inside a list row takes focus from the row and stops row clicks, so
        // it is made non-focusable.
        button.setFocusable(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBillAction(action, unit);
                }
            }
        });
    }
}
