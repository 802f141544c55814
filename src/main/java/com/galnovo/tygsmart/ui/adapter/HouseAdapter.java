/*
 * Lists the user's rooms, one MyRoom per row. An area header block (name and icon) is shown only
 * on rooms whose showFlag is true. Each row shows an identity label mapped from a code by
 * getIentity, the household address with a leading area name removed, and the valid date. Rows
 * whose valid field is "0" are drawn in muted colors with a grey badge; all other rows use the
 * normal colors.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.MyRoom;

import java.util.List;

public class HouseAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyRoom> mMyRoomList;
	private int layout;

	public HouseAdapter(Context context, List<MyRoom> mRoomList, int layout) {
		this.mContext = context;
		this.mMyRoomList = mRoomList;
		this.layout = layout;

	}

	@Override
	public int getCount() {
		return mMyRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyRoomList.get(position);
	}

	class ViewHolder {
		TextView tv_areaName;
		TextView tv_identity;
		TextView tv_addrs;
		TextView tv_tips;
		TextView tv_expirationtime;
		ImageView ivDoc;
		LinearLayout areaLayout;
		View ll_line;
		View view_margin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_areaName = (TextView) convertView.findViewById(R.id.tv_areaName);
			viewHolder.tv_identity = (TextView) convertView.findViewById(R.id.tv_identity);
			viewHolder.tv_addrs = (TextView) convertView.findViewById(R.id.tv_addrs);
			viewHolder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
			viewHolder.tv_expirationtime = (TextView) convertView.findViewById(R.id.tv_expirationtime);
			viewHolder.view_margin = (View) convertView.findViewById(R.id.view_margin);
			viewHolder.ll_line = (View) convertView.findViewById(R.id.layout_line);
			viewHolder.ivDoc = (ImageView) convertView.findViewById(R.id.tv_areaname_doc);

			viewHolder.areaLayout =  (LinearLayout) convertView.findViewById(R.id.ll_area_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyRoom myRoom = (MyRoom) getItem(position);
		// A null item leaves the recycled row showing whatever it held before.
		if (myRoom != null) {
			viewHolder.tv_areaName.setVisibility(View.VISIBLE);
			viewHolder.areaLayout.setVisibility(View.VISIBLE);
			viewHolder.ivDoc.setVisibility(View.VISIBLE);

			String areaName = myRoom.getAreaName();
			String ientity = myRoom.getAccountIdentity();
			ientity = getIentity(ientity);
			String householdAddress = myRoom.getHouseholdAddress();
			String validData = myRoom.getValidDate();
			String valid = myRoom.getValid();

			// Both branches set every header view's visibility, so a recycled row does not keep
			// the previous room's header state. This branch, not the VISIBLE calls above, decides
			// the final state.
			if(!myRoom.isShowFlag()){
				viewHolder.areaLayout.setVisibility(View.GONE);
				viewHolder.view_margin.setVisibility(View.GONE);
				viewHolder.tv_areaName.setVisibility(View.GONE);
				viewHolder.ivDoc.setVisibility(View.GONE);

			}else {
				viewHolder.areaLayout.setVisibility(View.VISIBLE);
				viewHolder.view_margin.setVisibility(View.VISIBLE);

				viewHolder.tv_areaName.setText(areaName);
				viewHolder.tv_areaName.setVisibility(View.VISIBLE);
				viewHolder.ivDoc.setVisibility(View.VISIBLE);
			}

			viewHolder.tv_identity.setText(ientity);

			if (!TextUtils.isEmpty(householdAddress)) {
				String str = "";
				// Drops the area prefix already shown in the header. Example: area "Sunny Garden"
				// with address "Sunny Garden 3-201" displays " 3-201"; an address that does not
				// start with the area name is shown whole.
				if (householdAddress.startsWith(areaName)) {
					str = householdAddress.substring(areaName.length());
				}else {
					str = householdAddress;
				}

				viewHolder.tv_addrs.setText(str);
			}

			viewHolder.tv_expirationtime.setText(validData);
			// Only the exact string "0" gives the muted style; null or any other value takes the
			// normal branch. Each branch sets every color and the badge, so recycled rows never
			// carry the other style.
			if ("0".equals(valid)) {
				// 特殊显示
				int textColor = mContext.getResources().getColor(R.color.textColor_A4);
				viewHolder.tv_identity.setTextColor(textColor);
				viewHolder.tv_identity.setBackgroundResource(R.drawable.bg_oval_grey);
				// Converts 8dp to pixels for the badge's side padding, e.g. 16 px at density 2.0.
				// The cast truncates any fraction.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
						mContext.getResources().getDisplayMetrics());
				viewHolder.tv_identity.setPadding(padding, 0, padding, 0);
				viewHolder.tv_addrs.setTextColor(textColor);
				viewHolder.tv_tips.setTextColor(textColor);
				viewHolder.tv_expirationtime.setTextColor(textColor);

			} else {
				// A3 is used for the tips and date, while identity and address get their own A2
				// and A1 colors.
				int textColor = mContext.getResources().getColor(R.color.textColor_A3);
				viewHolder.tv_identity.setTextColor(mContext.getResources().getColor(R.color.textColor_A2));
				viewHolder.tv_identity.setBackgroundResource(R.drawable.bg_oval);
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
						mContext.getResources().getDisplayMetrics());
				viewHolder.tv_identity.setPadding(padding, 0, padding, 0);
				viewHolder.tv_addrs.setTextColor(mContext.getResources().getColor(R.color.textColor_A1));
				viewHolder.tv_tips.setTextColor(textColor);
				viewHolder.tv_expirationtime.setTextColor(textColor);
			}
		}
		return convertView;
	}

	/**
	 * Maps identity codes to labels: "1" owner, "2" family member, "3" tenant. Null or any other
	 * code returns an empty string, so the identity view is cleared rather than left stale.
	 */
	public static String getIentity(String ientity) {
		String iden = "";
		if(ientity==null){
			return "";
		}
		if ("1".equals(ientity)) {
			iden = "业主";
		} else if ("2".equals(ientity)) {
			iden = "家属";
		} else if ("3".equals(ientity)) {
			iden = "租客";
		}
		return iden;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
