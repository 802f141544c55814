/*
 * Shows groups of door locks. Each row offers an enter button for the group's first lock and, when
 * the group has two locks, an out button for the second. A tap calls
 * OpenDoorClickCallback.onClicked and then posts a TygOpenDoor event with that lock's device code
 * and number on the default EventBus. The location label comes from the GroupBean given to the
 * second constructor; with the first constructor it stays null. The caller's screen width fixes
 * the row width at inflation.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.GroupBean;
import com.galnovo.tygsmart.util.ALLEvents;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TygOpenDoorAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GroupBean.LockGroup> datas = null;
    /**
     * Applied to the left layout of each newly inflated row; recycled rows keep the width they
     * already have.
     */
    private int width = 0;
    private OpenDoorClickCallback mCallback;

    private String mLocation;

    public TygOpenDoorAdapter(Context context, List<GroupBean.LockGroup>list, int screenWidth, OpenDoorClickCallback callback) {
        mInflater = LayoutInflater.from(context);
        datas = list;
        mContext = context;
        width = screenWidth;
        mCallback = callback;
    }

    public TygOpenDoorAdapter(Context context, GroupBean g, List<GroupBean.LockGroup>list, int screenWidth, OpenDoorClickCallback callback) {
        this(context, list, screenWidth, callback);
        mLocation = g.getName();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodle viewHodle = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_doorgroup, null);
            viewHodle = new ViewHodle(convertView);
            viewHodle.setItemWith(width);
            convertView.setTag(viewHodle);
        }else {
            viewHodle = (ViewHodle) convertView.getTag();
        }
        // With a single group, the left layout's right margin drops to 0; its layout params must
        // be RelativeLayout params or the cast throws.
        if(getCount() == 1){
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)viewHodle.linearLayout.getLayoutParams();
            p.rightMargin = 0;
            viewHodle.linearLayout.setLayoutParams(p);
        }
        final GroupBean.LockGroup lockGroup = datas.get(position);
        final String title = lockGroup.getName();
        // tempType must be a numeric string, since parseInt throws on anything else; only 1 and 2
        // choose an enter icon.
        int type = Integer.parseInt(lockGroup.getTempType());
        // Two locks restore the enter button's original background, saved in the holder at
        // inflation, because a recycled row may still carry an icon set for a one-lock group.
        if (lockGroup.getLock().size() == 2){
            viewHodle.btn_out.setVisibility(View.VISIBLE);
            viewHodle.btn_enter.setBackgroundDrawable(viewHodle.enterBackground);
        }
        else if (lockGroup.getLock().size() == 1){
            viewHodle.btn_out.setVisibility(View.GONE);
            if (type == 1){
                viewHodle.btn_enter.setBackgroundResource(R.mipmap.btn_ic_open);
            }else if (type == 2){
                viewHodle.btn_enter.setBackgroundResource(R.mipmap.btn_ic_in);
            }
        }
        viewHodle.title.setText(title);
        viewHodle.location.setText(mLocation);

        // Listeners are replaced on every bind so a recycled row opens the locks of the group it
        // now shows.
        viewHodle.btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDoor(lockGroup.getLock().get(0).getDeviceCode(), lockGroup.getLock().get(0).getNumber());
            }
        });

        viewHodle.btn_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 is read only on tap, and the out button is visible only for groups with
                // two locks.
                openDoor(lockGroup.getLock().get(1).getDeviceCode(), lockGroup.getLock().get(1).getNumber());
            }
        });

        return convertView;
    }

    /**
     * The callback runs before the event is posted, so mCallback must be non-null.
     */
    public void openDoor(String deviceCode ,String number){
        mCallback.onClicked();
        EventBus.getDefault().post(new ALLEvents.TygOpenDoor(deviceCode, number));
    }

    public class ViewHodle {
        public TextView title, location;
        public Button btn_enter;
        public Button btn_out;
        public LinearLayout linearLayout;
        private LinearLayout contentLayout;
        private Drawable enterBackground;

        public ViewHodle(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_title);
            location = (TextView) convertView.findViewById(R.id.tv_location);
            btn_enter = (Button) convertView.findViewById(R.id.btn_enter);
            // Kept before any binding changes it, so two-lock rows can get the layout's own
            // background back.
            enterBackground = btn_enter.getBackground();
            btn_out = (Button) convertView.findViewById(R.id.btn_out);
            linearLayout = (LinearLayout) convertView.findViewById(R.id.left);

            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
        }

        public void setItemWith(int width) {
            linearLayout.getLayoutParams().width = width;
        }

        public void removeBackgroundColor() {
            title.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }


    /**
     * 开门监听
     */
    public interface OpenDoorClickCallback{
        /**
         * Called on each enter or out tap, before the open-door event is posted.
         */
        void onClicked();
    }

}
