/*
 * Lists property management phone numbers by area, and each row's button places a call through the
 * owning PropertyCallActivity. The adapter keeps the activity itself rather than a plain Context
 * because the click handler calls its hotlineCall method. setList replaces the held list, and
 * getView binds each row by position.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.MyPropertyPoneList;
import com.galnovo.tygsmart.ui.me.service.PropertyCallActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import java.util.List;

public class PropertyCallAdapter extends BaseAdapter{
	/**
	 * Used to inflate rows and, on click, to show the toast or call hotlineCall.
	 */
	private PropertyCallActivity mContext;
	private List<MyPropertyPoneList.Phoen> phoens;
	private int layout;
	
	public PropertyCallAdapter(PropertyCallActivity context,List<MyPropertyPoneList.Phoen> phoens,int layout){
		this.mContext=context;
		this.phoens=phoens;
		this.layout=layout;
	}	
	
	@Override
	public int getCount() {
		return phoens.size();
	}

	@Override
	public Object getItem(int i) {
		return phoens.get(i);
	}
	
	/**
	 * The old list, unless passed back, is cleared before the reference is replaced. The caller
	 * must call notifyDataSetChanged.
	 */
	public void setList(List<MyPropertyPoneList.Phoen> phoens) {
		if (this.phoens != phoens) this.phoens.clear();
		this.phoens = phoens;
	}
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}




	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only for a newly inflated row. Recycled rows reuse the holder
		// from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(layout,null);
			holder = new ViewHolder();
			holder.area_name_tv = (TextView) convertView.findViewById(R.id.area_name_tv);
			holder.area_phone_tv=(TextView) convertView.findViewById(R.id.area_phone_tv);
			holder.item_id_btn=(TextView) convertView.findViewById(R.id.item_id_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final MyPropertyPoneList.Phoen phoen =(MyPropertyPoneList.Phoen) getItem(position);
		
		holder.area_name_tv.setText(phoen.getAreaName());
		holder.area_phone_tv.setText(phoen.getPhone());

			// Every bind sets a new listener that captures this row's entry, replacing the
			// listener the recycled row carried. The phone is checked when the button is clicked:
			// a null or empty number shows a short "no property phone number" toast instead of
			// calling.
			holder.item_id_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(phoen.getPhone())) {
						TipsToast.showSimpleShort(mContext, "暂无物业电话号码", Toast.LENGTH_SHORT);
					}else {
						mContext.hotlineCall(phoen.getPhone());
					}	
				}
			});			
		return convertView;
	}
    class ViewHolder{
    	TextView area_name_tv,area_phone_tv,item_id_btn;
    }

}
