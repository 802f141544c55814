/*
 * Shows an order's progress steps through the shared layout adapter: for each step, bind puts its
 * handle time and handle remark into the tv_time and tv_describe views of the given layout.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.ScheduleListUnit;

import java.util.List;

/** The steps an order went through: when, and what was done. */
public class ScheduleListAdapter extends LayoutListAdapter<ScheduleListUnit> {

    public ScheduleListAdapter(Context context, List<ScheduleListUnit> steps, int layoutId) {
        super(context, steps, layoutId);
    }

    @Override
    protected void bind(View row, ScheduleListUnit step, int position) {
        text(row, R.id.tv_time, step.getHandleTime());
        text(row, R.id.tv_describe, step.getHandleRemark());
    }
}
