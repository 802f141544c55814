/*
 * Inflates a fresh row per household from the given layout. Each row shows the address, a check
 * box set from callStatus and, while on, the start and end times. Every interaction is reported
 * through the single onItemChanged callback with the row position. The adapter only reads the
 * beans, so the listener must update the list and refresh it for a change to show.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.LocalNotDisturbingBean.LocalNotDisturbingSubBean;

import java.util.List;

/**
 * The households' do-not-disturb rows: a switch and the period (callStatus "1" is on). Changes go to
 * the listener: switching on or tapping a time gives the times, switching off gives onOrCloseOnly.
 */
public class NotDisturbAdapter extends BaseAdapter {
    public interface OnItemChangeListener {
        void onItemChanged(String startTimeStr, String endTimeStr, int position, boolean onOrCloseOnly);
    }

    private final Context context;
    private final List<LocalNotDisturbingSubBean> beans;
    private final int layout;
    private OnItemChangeListener listener;

    public NotDisturbAdapter(Context context, List<LocalNotDisturbingSubBean> beans, int layout) {
        this.context = context;
        this.beans = beans;
        this.layout = layout;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so no listener from an
        // earlier bind stays on a view showing another household.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        final LocalNotDisturbingSubBean bean = beans.get(position);
        // Only the exact string "1" counts as on; null or any other value is off.
        boolean on = "1".equals(bean.getCallStatus());
        ((TextView) view.findViewById(R.id.tv_title)).setText(bean.getHouseholdAddress());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        checkBox.setChecked(on);
        // The time block is shown only while on, so the time views can be tapped only on enabled
        // rows.
        view.findViewById(R.id.ll_distributionTime).setVisibility(on ? View.VISIBLE : View.GONE);
        TextView start = (TextView) view.findViewById(R.id.tv_startTime);
        TextView end = (TextView) view.findViewById(R.id.tv_endTime);
        start.setText(bean.getStartTime());
        end.setText(bean.getEndTime());
        // Attached after setChecked, so setting the initial state fires no callback. Checking
        // sends both stored times with onOrCloseOnly false, and unchecking sends nulls with
        // onOrCloseOnly true.
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                listener.onItemChanged(checked ? bean.getStartTime() : null, checked ? bean.getEndTime() : null, position, !checked);
            }
        });
        // A start tap sends the current start time and a null end; the end tap below does the
        // reverse, so the null marks the side not being edited.
        start.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemChanged(bean.getStartTime(), null, position, false);
            }
        });
        end.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemChanged(null, bean.getEndTime(), position, false);
            }
        });
        return view;
    }
}
