/*
 * Shows a list of friends with avatar and name, and tapping a row opens that friend's profile by
 * account. setFriends replaces the list and addFriends appends to it, and both refresh the view.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.FriendSimpleBean;
import com.galnovo.tygsmart.ui.message.FriendPerInfoActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {

	List<FriendSimpleBean> friends = new ArrayList<FriendSimpleBean>();
	Context context;

	public FriendListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The adapter keeps its own list, and data must not be null because addAll is called on it
	 * directly.
	 */
	public void setFriends(List<FriendSimpleBean> data) {
		friends.clear();
		friends.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows without checking for duplicates.
	 */
	public void addFriends(List<FriendSimpleBean> data) {
		friends.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public View itemView;
		public CircleImageView avatar;
		public TextView nameView;
		public View divider;
		/**
		 * Looks up the child views once per inflated row, so recycled rows skip findViewById.
		 */
		public ViewHolder(View v) {
			itemView = v;
			avatar = (CircleImageView) itemView
					.findViewById(R.id.iv_item_nbout_img);
			nameView = (TextView) itemView.findViewById(R.id.tv_item_nbout_name);
			divider = itemView.findViewById(R.id.v_item_nbout_line);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_friend_list, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final FriendSimpleBean friend = (FriendSimpleBean) getItem(position);
		vh.nameView.setText(friend.userName);
		ImageLoader.loadImage(vh.avatar,
				friend.imagePath, R.drawable.ic_default_avatar, context);
		// The listener is set on every bind, so a recycled row opens the friend now at its
		// position rather than the one it first showed.
		vh.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FriendPerInfoActivity.launch(context, friend.userAccount);
			}
		});
		// Only the last row hides its divider, and the VISIBLE branch restores it when that view
		// is reused higher up. INVISIBLE keeps the divider's space, so row heights stay equal.
		if (position == getCount() - 1) {
			vh.divider.setVisibility(View.INVISIBLE);
        } else {
        	vh.divider.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
}
