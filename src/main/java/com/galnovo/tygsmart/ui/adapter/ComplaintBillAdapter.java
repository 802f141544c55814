/*
 * Fills each complaint row with its service remark, complaint time and bill state.
 * LayoutListAdapter handles inflation, recycling and the position tag.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.QueryComplaintBillsUnit.ComplaintBillListUnit;

import java.util.List;

/** The complaints: what, when, and their state. */
public class ComplaintBillAdapter extends LayoutListAdapter<ComplaintBillListUnit> {

    public ComplaintBillAdapter(Context context, List<ComplaintBillListUnit> complaints, int layoutId) {
        super(context, complaints, layoutId);
    }

    /**
     * Values are shown as received; a null from a getter shows as empty text.
     */
    @Override
    protected void bind(View row, ComplaintBillListUnit unit, int position) {
        text(row, R.id.tv_info_title, unit.getServiceRemark());
        text(row, R.id.tv_info_date, unit.getComplaintTime());
        text(row, R.id.tv_info_state, unit.getBillState());
    }
}
