/*
 * Lists issued IC card records, one row per record, in a layout the caller chooses, and opens a
 * recharge payment screen from a row's button. The adapter holds a reference to the caller's list:
 * setList and addList change that list, and getView reads rows back through getItem. Only records
 * with pay type "1" show the button. For those records the status label is hidden while the
 * effective date reads "待缴费" (pending payment).
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.response.IssueCardRecordList;
import com.galnovo.tygsmart.ui.me.service.RechargePaymentActivity;

import java.util.List;

public class MeIcCardAdapter extends BaseAdapter{
	private Context mContext;
	private List<IssueCardRecordList.Record> records;
	private int layout;
	
	public MeIcCardAdapter(Context context,List<IssueCardRecordList.Record> records,int layout){
		this.mContext=context;
		this.records=records;
		this.layout=layout;
	}	
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int i) {
		return records.get(i);
	}
	
	/**
	 * Clears the current list unless the same list object is passed back, then keeps the new
	 * reference. The clear empties the list the caller handed in earlier, and the caller must
	 * still call notifyDataSetChanged.
	 */
	public void setList(List<IssueCardRecordList.Record> records) {
		if (this.records != records) this.records.clear();
		this.records = records;
	}
	/**
	 * Appends to the held list in place, so the caller's list grows too.
	 */
	public void addList(List<IssueCardRecordList.Record> records) {
		this.records.addAll(records);
	}
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}







	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The child views are looked up only when a row is first inflated. Recycled rows take the
		// cached holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(layout,null);
			holder = new ViewHolder();
			holder.ic_card_area_name_tv = (TextView) convertView.findViewById(R.id.ic_card_area_name_tv);
			holder.ic_card_num_tv=(TextView) convertView.findViewById(R.id.ic_card_num_tv);
			holder.ic_card_time_tv=(TextView) convertView.findViewById(R.id.ic_card_time_tv);
			holder.ic_card_status_tv=(TextView) convertView.findViewById(R.id.ic_card_status_tv);
			holder.item_id_btn=(TextView) convertView.findViewById(R.id.item_id_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// record is final so that the click listener can capture this row's own record.
		final IssueCardRecordList.Record record =(IssueCardRecordList.Record) getItem(position);
			holder.ic_card_area_name_tv.setText(record.getHouseholdAddress());
			holder.ic_card_num_tv.setText(record.getCardNo());
			holder.ic_card_time_tv.setText(record.getEfftiveDate());		
			// getPayType must be non-null, and so must getEfftiveDate for pay type "1". Both views
			// get their visibility set on every path because rows are recycled.
			if (record.getPayType().equals("1")) {
				holder.item_id_btn.setVisibility(View.VISIBLE);
				if (record.getEfftiveDate().equals("待缴费")) {
					holder.ic_card_status_tv.setVisibility(View.GONE);
				}else {
					holder.ic_card_status_tv.setVisibility(View.VISIBLE);
				}
			}else {
				holder.ic_card_status_tv.setVisibility(View.GONE);
				holder.item_id_btn.setVisibility(View.GONE);
			}
			// Every bind sets a new listener, replacing the one a recycled row carried, so the
			// button acts on the record now shown. The login user's phone is read when the button
			// is clicked.
			holder.item_id_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RechargePaymentActivity.startToRechargePaymentActivity(mContext, record.getHouseholdName(),"1",Global.sLoginUser.getPhone(),
		"4",record.getHouseholdSerial(),record.getCardNo(), "","", "1");
				}
			});	
		return convertView;
	}
    class ViewHolder{
    	TextView ic_card_area_name_tv,ic_card_num_tv,ic_card_time_tv,ic_card_status_tv,item_id_btn;
    }

}
