/*
 * Lists door-access units by name, one row each, with a bottom divider on every row except the
 * last and a row background chosen by the unit's monitor status. The ViewHolder is stored under
 * the keyed tag R.id.app_name because getView overwrites the view's plain tag with the row
 * position at the end. getCount and getItem cope with a null or empty list, but getView reads
 * mList directly.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.DoorNumUnit;

import java.util.List;

/**
 * description:   门禁机adapter
 */
public class DoorGuardNumAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	private List<DoorNumUnit> mList;
	private int mResource;

	public DoorGuardNumAdapter(Context context, final List<DoorNumUnit> list,
							   int resource) {
		this.mContext = context;
		this.mList = list;
		this.mResource = resource;
	}

	@Override
	public int getCount() {
		if(mList != null && !mList.isEmpty()) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(mList != null && !mList.isEmpty()) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, null);
			holder =new ViewHolder();
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.div = convertView.findViewById(R.id.div);
			holder.item_door_num_layout=convertView.findViewById(R.id.item_door_num_layout);
			convertView.setTag(R.id.app_name, holder);
		} else {
			 holder = (ViewHolder) convertView.getTag(R.id.app_name);
		}
		DoorNumUnit door = mList.get(position);
		// An empty name clears the text of the recycled row.
		if(!TextUtils.isEmpty(door.getName())) {
			holder.tv_Name.setText(door.getName());
		} else {
			holder.tv_Name.setText("");
		}
		// Compares with size - 1 so only the final position hides the divider; for example, with 4
		// units position 3 hides it and positions 0 to 2 show it.
		if (position >= mList.size() - 1){
			//隐藏底部线
			holder.div.setVisibility(View.INVISIBLE);
		}else {
			//显示底部线
			holder.div.setVisibility(View.VISIBLE);
		}
		// "0" gets a flat background colour and any other non-empty status gets the selector
		// drawable; a null or empty status leaves whatever background the recycled row already
		// had.
		if (!TextUtils.isEmpty(door.getMonitorStatus())){
			if(door.getMonitorStatus().equals("0")){
				holder.item_door_num_layout.setBackgroundColor(mContext.getResources().getColor(R.color.my_monitor_item_backgound));
			}else {
				holder.item_door_num_layout.setBackground(mContext.getResources().getDrawable(R.drawable.my_monitor_selector));
			}
		}
		//给点击视图设置指定tag
		convertView.setTag(position);
		return convertView;
	}

	/**
	 * Names of 11 or more characters are cut to their first 9 plus an ellipsis, so a 12-character
	 * name becomes 10 characters; shorter names are returned unchanged.
	 */
	private String dealName(String name) {
		StringBuilder defaultName = new StringBuilder();
		if(name.length() >= 11) {
			defaultName.append(name.substring(0, 9));
			defaultName.append("…");
		} else {
			defaultName.append(name);
		}
		return defaultName.toString();
	}
	private final class ViewHolder {
		TextView tv_Name;
		LinearLayout item_door_num_layout;
		View div;
	}
}
