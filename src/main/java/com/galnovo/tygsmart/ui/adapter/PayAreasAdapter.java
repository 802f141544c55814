/*
 * Lists household addresses in a row layout the caller chooses and ticks the checkbox of the row
 * whose household serial matches the serial given at construction. The serial cannot be changed
 * later, so the ticked row stays the same for the adapter's life. The room name view is always
 * hidden.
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
import com.galnovo.tygsmart.network.response.PayInfo;

import java.util.List;

public class PayAreasAdapter extends BaseAdapter{
	private Context mContext;
	private List<PayInfo.Household> areas;
	private int layout;
	/**
	 * Serial of the household to show as selected; it is compared against each row's serial.
	 */
	private String householdSerial;
	
	public PayAreasAdapter(Context context,List<PayInfo.Household> areas,int layout,String hSerial){
		this.mContext=context;
		this.areas=areas;
		this.layout=layout;
		this.householdSerial = hSerial;
	}	
	
	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int i) {
		return areas.get(i);
	}
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}




	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(layout,null);
			holder = new ViewHolder();
			holder.tv_areaName = (TextView) convertView.findViewById(R.id.tv_areaName);
			holder.tv_roomName=(TextView) convertView.findViewById(R.id.tv_roomName);
			holder.chk_isChecked=(CheckBox) convertView.findViewById(R.id.chk_isChecked);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		PayInfo.Household entity =(PayInfo.Household) getItem(position);
		holder.tv_areaName.setText(entity.getAddress());
		holder.tv_roomName.setVisibility(View.GONE);
		// The checkbox is set both ways on every bind because a recycled row keeps its previous
		// state. A null serial passed to the constructor leaves every row unchecked, while a null
		// serial on a row throws.
		if(entity.getHouseholdSerial().equals(householdSerial)) {
			holder.chk_isChecked.setChecked(true);
		}else {
			holder.chk_isChecked.setChecked(false);
		}
		
		return convertView;
	}
    class ViewHolder{
    	TextView tv_areaName,tv_roomName;
    	CheckBox chk_isChecked;
    }

}
