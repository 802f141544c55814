/*
 * Lists a repair's extra charges in the repair-progress row layout, one row per charge.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.QueryRepairBillsInfoUnit.FillupListUnit;

import java.util.List;

/** The extra charges of a repair: when, what and why. */
public class FillupAdapter extends LayoutListAdapter<FillupListUnit> {

    public FillupAdapter(Context context, List<FillupListUnit> fillups) {
        super(context, fillups, R.layout.item_repair_detail_progress);
    }

    /**
     * The description joins the title and the name with a space and puts the remark on a second
     * line. For example, title Parts, name Pipe and remark Leak give "Parts Pipe", then "Leak".
     */
    @Override
    protected void bind(View row, FillupListUnit unit, int position) {
        text(row, R.id.tv_time, unit.getRecordTime());
        text(row, R.id.tv_describe, unit.getTitle() + " " + unit.getName() + "\n" + unit.getRemark());
    }
}
