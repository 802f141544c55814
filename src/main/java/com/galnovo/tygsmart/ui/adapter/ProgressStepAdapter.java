package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.ScheduleListUnit;

import java.util.List;

/** A complaint's steps, shown as a repair order's are. */
public class ProgressStepAdapter extends ScheduleListAdapter {

    public ProgressStepAdapter(Context context, List<ScheduleListUnit> steps, int layoutId) {
        super(context, steps, layoutId);
    }
}
