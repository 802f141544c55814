/*
 * Binds a list of face records to rows of a list view, showing each face's thumbnail, name, type
 * label, time and review status, and opening the detail screen when a row is tapped. Callers fill
 * the adapter with replaceFaces for a fresh load or addFaces to append a further batch, and both
 * refresh the list. getView reuses rows through a ViewHolder kept in each row's tag, so every bind
 * must reset any row state an earlier bind may have changed.
 */
package com.galnovo.tygsmart.ui.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.datasource.model.FaceInfoListBean;
import com.galnovo.tygsmart.ui.widget.NoEdgeCircleImageView;
import com.galnovo.tygsmart.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FaceManagerListAdapter extends BaseAdapter {
	Context context;
	/**
	 * The adapter owns this list: callers' items are added into it with addAll, so later changes
	 * to the caller's list object do not reach the list view.
	 */
	List<FaceInfoListBean.FaceInfo> faces = new ArrayList<FaceInfoListBean.FaceInfo>();

	public FaceManagerListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Drops the current rows and shows only the given ones. The argument must be non-null, because
	 * ArrayList.addAll throws on null.
	 */
	public void replaceFaces(List<FaceInfoListBean.FaceInfo> faces) {
		this.faces.clear();
		this.faces.addAll(faces);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows, so 10 rows plus a batch of 5 gives a getCount of 15.
	 */
	public void addFaces(List<FaceInfoListBean.FaceInfo> faces) {
		this.faces.addAll(faces);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return faces == null ? 0 : faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across replaceFaces.
		return position;
	}

	/**
	 * Holds a row's child views, looked up once per inflated row and reused whenever that row is
	 * recycled.
	 */
	public class ViewHolder {
		public View rootView;
		public NoEdgeCircleImageView avatar;
		public TextView typeText;
		public TextView nameText;
		public TextView timeText;
		public TextView statusText;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.avatar = (NoEdgeCircleImageView) this.rootView
					.findViewById(R.id.face_avatar);
			this.nameText = (TextView) this.rootView
					.findViewById(R.id.tv_face_name);
			this.typeText = (TextView) this.rootView
					.findViewById(R.id.tv_face_type);
			this.timeText = (TextView) this.rootView
					.findViewById(R.id.tv_face_create_time);
			this.statusText = (TextView) this.rootView
					.findViewById(R.id.tv_face_checkStatus);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row must be inflated; otherwise the recycled row's tag
		// already holds its ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_face_manager, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final FaceInfoListBean.FaceInfo face = (FaceInfoListBean.FaceInfo) getItem(position);
		ImageLoader.loadImage(holder.avatar, face.getThumUrl(),
				R.drawable.avatar_placeholder, context);
		holder.nameText.setText(face.getFaceName());
		// Visibility is reset first because type "3" hides the label and a recycled row keeps that
		// state. A row last bound to type "3" and now bound to type "1" would otherwise stay
		// hidden.
		holder.typeText.setVisibility(View.VISIBLE);
		if (face.getFaceType().equals("1")) {
			holder.typeText.setText("主号");
		} else if (face.getFaceType().equals("2")) {
			holder.typeText.setText("分号");
		} else if (face.getFaceType().equals("3")) {
			holder.typeText.setVisibility(View.GONE);
		}
		holder.timeText.setText(face.getTime());
		// Check statuses 0, 1 and 2 each map to their own review-state label.
		if(face.getCheckStatus() == 0){
			holder.statusText.setText("审核中");
		}else if(face.getCheckStatus() == 1){
			holder.statusText.setText("生效");
		}else if(face.getCheckStatus() == 2){
			holder.statusText.setText("审核不通过");
		}
		
		// A new listener replaces the old one on every bind, so a recycled row opens the face it
		// shows now rather than the one it showed before.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FaceDetailActivity.start(context, face);
			}
		});

		return convertView;
	}
}
