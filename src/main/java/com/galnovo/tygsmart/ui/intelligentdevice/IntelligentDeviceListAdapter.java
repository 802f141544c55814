/*
 * Backs a list of devices: setDevices replaces and addDevices appends to an internal list, and
 * each call asks the list to redraw. getView reuses row views through a holder kept in each view's
 * tag, fills in the icon, type label, name and serial for the row's device, and makes the whole
 * row open the detail screen with that device and the source string last given to setDevices.
 */
package com.galnovo.tygsmart.ui.intelligentdevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.datasource.model.IntelligentDeviceListBean;

import java.util.ArrayList;
import java.util.List;

public class IntelligentDeviceListAdapter extends BaseAdapter {

	Context context;
	/**
	 * The adapter's own list: both setters copy the elements in, so later changes to a caller's
	 * list only show after another call.
	 */
	List<IntelligentDeviceListBean.IntelligentDevice> deviceList = new ArrayList<IntelligentDeviceListBean.IntelligentDevice>();
	/**
	 * Passed unchanged to the detail screen on every row click; stays null until setDevices is
	 * first called.
	 */
	String deviceSource;

	public IntelligentDeviceListAdapter(Context context) {
		this.context = context;
	}

	public void setDevices(List<IntelligentDeviceListBean.IntelligentDevice> deviceList, String deviceSource) {
		this.deviceList.clear();
		this.deviceList.addAll(deviceList);
		notifyDataSetChanged();
        this.deviceSource = deviceSource;
	}

	/**
	 * Appends without removing duplicates, so passing the same device twice gives two rows;
	 * deviceSource keeps whatever setDevices last stored.
	 */
	public void addDevices(List<IntelligentDeviceListBean.IntelligentDevice> deviceList) {
		this.deviceList.addAll(deviceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return deviceList == null ? 0 : deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow order and change when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder = null;
		// Only new rows are inflated and looked up; a recycled row brings its old holder and old
		// contents, so every branch below must set every field, which is why unknown subtypes
		// clear the icon and label.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_intelligent_device_manager, null);
			holder = new DeviceViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		final IntelligentDeviceListBean.IntelligentDevice device = (IntelligentDeviceListBean.IntelligentDevice) getItem(position);
		// Only subtypes "1", "2" and "3" set the icon and type label. Other values clear both.
		if (device.getTerminalSubType().equals("1")) {
			holder.iconView.setImageResource(R.drawable.ic_danger_button);
			holder.typeView.setText("紧急按钮");
		} else if (device.getTerminalSubType().equals("2")) {
			holder.iconView.setImageResource(R.drawable.ic_intelligent_device);
			holder.typeView.setText("多媒体智能终端");
		} else if (device.getTerminalSubType().equals("3")) {
			holder.iconView.setImageResource(R.drawable.ic_intelligent_device_wechat);
			holder.typeView.setText("微信相框");
		} else {
			holder.iconView.setImageDrawable(null);
			holder.typeView.setText("");
		}
		holder.nameView.setText(device.getTerminalName());
		holder.serialView.setText(device.getTerminalSerial());

		// A new listener is set on each bind, replacing the one from the row's previous position,
		// so a click always opens the device now shown.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntelligentDeviceDetailActivity.start(context, device, deviceSource);
			}
		});
		return convertView;
	}

	public class DeviceViewHolder {
		public View rootView;
		private ImageView iconView;
		public TextView typeView;
		public TextView nameView;
		public TextView serialView;

		public DeviceViewHolder(View rootView) {
			this.rootView = rootView;
			this.iconView = (ImageView) rootView.findViewById(R.id.intelligent_device);
			this.typeView = (TextView) rootView.findViewById(R.id.tv_intelligent_device);
			this.nameView = (TextView) rootView.findViewById(R.id.tv_intelligent_device_name);
			this.serialView = (TextView) rootView.findViewById(R.id.tv_intelligent_device_num);

		}
	}
}
