/*
 * Binds family members from a QueryAllFamily response into the cells of a dynamic grid, reusing
 * each cell's child views through a holder kept in the view tag. The base grid adapter receives
 * the items and column count, and getView reads each item back by position and casts it to
 * QueryAllFamily.Family. A user type of "1" is labelled as owner with the edit icon hidden, while
 * "2" (family member) and "3" (tenant) show the icon.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryAllFamily;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.ui.widget.GridView.BaseDynamicGridAdapter;

import java.util.List;

public class ManageFamilyAuthorizationGridViewAdapter extends BaseDynamicGridAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = ManageFamilyAuthorizationGridViewAdapter.class
			.getSimpleName();

	/**
	 * items and columnCount are passed straight to the base grid adapter.
	 */
	public ManageFamilyAuthorizationGridViewAdapter(Context context,
			List<?> items, int columnCount) {
		super(context, items, columnCount);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated and its four child views are looked up once. A recycled cell gets
		// its holder back from the tag, so findViewById runs only when convertView is null.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.manage_family_grid_item_layout, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.manage_family_grid_role_tv);
			holder.image = (CircleImageView) convertView
					.findViewById(R.id.manage_family_grid_iv);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.manage_family_grid_name_tv);
			holder.edit_icon_iv = (ImageView) convertView
					.findViewById(R.id.edit_icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the base adapter's item list is empty, nothing is bound and the cell is returned as
		// inflated or recycled.
		if (getItems().size()>0) {
			QueryAllFamily.Family family = (QueryAllFamily.Family) getItem(position);
			// getUserType must be non-null, because equals is called on it.
			if (family.getUserType().equals("1")) {
				holder.titleText.setText("业主");
				holder.edit_icon_iv.setVisibility(View.GONE);
			}else if (family.getUserType().equals("2")) {
				holder.titleText.setText("家属");
				holder.edit_icon_iv.setVisibility(View.VISIBLE);
			}else if (family.getUserType().equals("3")) {
				holder.titleText.setText("租客");
				holder.edit_icon_iv.setVisibility(View.VISIBLE);
			}
			holder.nameText.setText(family.getHouseholdAliasName());
			// The avatar load is skipped when the URL is null or empty.
			if (!TextUtils.isEmpty(family.getAvadarUrl())) {
				Glide.with(getContext()).load(family.getAvadarUrl()).into(holder.image);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches the child views of one cell, so a recycled cell can be rebound without lookups.
	 */
	private class ViewHolder {
		private TextView titleText;
		private CircleImageView image;
		private TextView nameText;
		private ImageView edit_icon_iv;
	}
}
