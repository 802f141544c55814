/*
 * Lists households, each with a do-not-disturb switch and a start/end time pair. getView draws
 * callStatus "0" as switched off with the times hidden, and "1" as switched on with the stored
 * times, or the 23:00–07:00 defaults when both are "-1". Toggling the switch or tapping a time
 * does not change the beans. Each action is forwarded with its row position to the one registered
 * listener through sendLocalNotDisturbingAdapterChangeListener, which must update the data and
 * refresh the list.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.LocalNotDisturbingBean.LocalNotDisturbingSubBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;

import java.util.List;

public class LocalNotDisturbingAdapter extends BaseAdapter
{
    /**
     * Placeholder text written into both time views when the switch is off.
     */
    private final String DEFAULT_TIME = "--:--";
    /**
     * Shown, and sent on switch-on, only when both stored times are "-1".
     */
    private final String DEFAULT_START_TIME = "23:00";
    private final String DEFAULT_END_TIME = "07:00";

    SlideBaseActivity mActivity = null;
    List<LocalNotDisturbingSubBean> mList = null;
    int mResource = 0;
    int murce = 0;

    public  LocalNotDisturbingAdapter(SlideBaseActivity activity,List<LocalNotDisturbingSubBean> list,int resId)
    {
        mActivity = activity;
        mList = list;
        mResource = resId;
    }

    @Override
    public int getCount() {

        // A null or empty list yields no rows, so getView is never asked for a position.
        if( null == mList || mList.isEmpty() )
        {
            return 0;
        }

        return mList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null when there is no data, rather than indexing an empty list.
        if( null != mList && !mList.isEmpty() )
        {
            return mList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if( convertView == null )
        {
            convertView = LayoutInflater.from(mActivity).inflate(mResource, null);
            viewHolder = new ViewHolder();

            // 地址
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            // 时间
            viewHolder.ll_distributionTime = (LinearLayout) convertView.findViewById(R.id.ll_distributionTime);
            viewHolder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
            viewHolder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final LocalNotDisturbingSubBean bean = mList.get(position);
        final ViewHolder finalHolder = viewHolder;

        viewHolder.tv_title.setText(bean.getHouseholdAddress());
        // A recycled row still carries the listener of the row it showed before.
        viewHolder.checkBox.setOnCheckedChangeListener(null);

        // A callStatus other than "0" or "1" matches neither branch and leaves the recycled row's
        // switch and times as they were.
        if( "0".equals(bean.getCallStatus()))
        {
            // 关闭，不可编辑
            viewHolder.checkBox.setChecked(false);
            viewHolder.ll_distributionTime.setVisibility(View.GONE);

            viewHolder.tv_startTime.setText(DEFAULT_TIME);
            viewHolder.tv_endTime.setText(DEFAULT_TIME);
        }
        else
        if( "1".equals(bean.getCallStatus()) )
        {
            // 开启，可编辑
            if ("-1".equals(bean.getStartTime()) && "-1".equals(bean.getEndTime())) {
                viewHolder.checkBox.setChecked(true);
                viewHolder.ll_distributionTime.setVisibility(View.VISIBLE);

                viewHolder.tv_startTime.setText(DEFAULT_START_TIME);
                viewHolder.tv_endTime.setText(DEFAULT_END_TIME);
            }
            else
            {
                viewHolder.checkBox.setChecked(true);
                viewHolder.ll_distributionTime.setVisibility(View.VISIBLE);

                viewHolder.tv_startTime.setText(bean.getStartTime());
                viewHolder.tv_endTime.setText(bean.getEndTime());
            }
        }

        // 点击开关
        viewHolder.checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked ) {
                if( isChecked )
                {
                    // 展开间隔时间
                    finalHolder.ll_distributionTime.setVisibility(View.VISIBLE);

                    // Mirrors the binding rule above: defaults when both stored times are "-1",
                    // otherwise the stored pair, always with isAll false.
                    if ("-1".equals(bean.getStartTime()) && "-1".equals(bean.getEndTime())) {
                        sendLocalNotDisturbingAdapterChangeListener(DEFAULT_START_TIME,DEFAULT_END_TIME,position,false);
                    } else {
                        sendLocalNotDisturbingAdapterChangeListener(bean.getStartTime(),bean.getEndTime(),position,false);
                    }
                }
                else
                {
                    // 收起间隔时间
                    finalHolder.ll_distributionTime.setVisibility(View.GONE);

                    // 清空
                    sendLocalNotDisturbingAdapterChangeListener(null,null,position,true);
                }
            }
        });

        viewHolder.tv_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the stored start time with a null end time, so the listener can tell which
                // time was tapped. A stored "-1" is sent as "-1", not as the 23:00 default.
                String startTime = bean.getStartTime();
                sendLocalNotDisturbingAdapterChangeListener(startTime,null,position,false);
            }
        });

        viewHolder.tv_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String endTime = bean.getEndTime();
                // The mirror of the start-time tap: a null start and the stored end time.
                sendLocalNotDisturbingAdapterChangeListener(null,endTime,position,false);
            }
        });

        return convertView;
    }


    private final class ViewHolder
    {
        TextView tv_title = null;
        CheckBox checkBox = null;

        LinearLayout ll_distributionTime = null;
        TextView tv_startTime = null;
        TextView tv_endTime = null;
    }



    /**
     * At most one listener. Every action is routed through it.
     */
    LocalNotDisturbingAdapterChange mListener = null;

    public interface LocalNotDisturbingAdapterChange
    {
        /**
         * startTime and endTime may be null to mean "not this one" or "cleared"; isAll is true
         * only when the switch is turned off.
         */
        public void onLocalNotDisturbingAdapterChange(String startTime, String endTime, int position, boolean isAll);
    }

    public void setLocalNotDisturbingAdapterChangeListener(LocalNotDisturbingAdapterChange l)
    {
        // Only the first registration takes effect. Registering A and then B keeps A. A null
        // argument while unset leaves the slot open for a later call.
        if( mListener == null )
        {
            mListener = l;
        }
    }

    public void sendLocalNotDisturbingAdapterChangeListener(String startTime, String endTime, int position, boolean isAll)
    {
        // With no listener registered, user actions are dropped and the beans stay unchanged.
        if( null != mListener )
        {
            mListener.onLocalNotDisturbingAdapterChange(startTime,endTime,position,isAll);
        }
    }

}
