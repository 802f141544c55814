/*
 * Binds one household's members in the face management list, showing a photo, a display name, a
 * role label and one of three controls chosen from the member's face record: an add button, an
 * on/off checkbox, or a stopped notice. Each control hands off elsewhere: the add button starts
 * AddFaceActivity, the photo starts EditFaceActivity when editing is shown, and the checkbox asks
 * ManageFaceActivity to change the face's valid status. setList replaces the data and notifies the
 * list.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.FaceInfoList;
import com.galnovo.tygsmart.ui.me.service.AddFaceActivity;
import com.galnovo.tygsmart.ui.me.service.EditFaceActivity;
import com.galnovo.tygsmart.ui.me.service.ManageFaceActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;

import java.util.List;

public class ManageFaceListViewAdapter extends BaseAdapter {
    private static final String TAG = "ManageFaceListViewAdapter";
    private ManageFaceActivity mContext;
    private List<FaceInfoList.FaceInfo> faceInfoList;

    public ManageFaceListViewAdapter(ManageFaceActivity context, List<FaceInfoList.FaceInfo> list) {
        mContext = context;
        faceInfoList = list;
    }

    @Override
    public int getCount() {
        return faceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return faceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<FaceInfoList.FaceInfo> list) {
        // The old list is emptied unless the same instance is passed back, then replaced, and the
        // rows refresh at once.
        if (this.faceInfoList != list) this.faceInfoList.clear();
        this.faceInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.manage_face_listview_item_layout, null);
            holder = new ViewHolder();
            holder.manage_face_listview_iv = convertView.findViewById(R.id.manage_face_listview_iv);
            holder.manager_area_name_tv = convertView.findViewById(R.id.manager_area_name_tv);
            holder.manage_face_liatview_role_tv = convertView.findViewById(R.id.manage_face_liatview_role_tv);
            holder.open_face_cb = convertView.findViewById(R.id.open_face_cb);
            holder.item_add_face_btn = convertView.findViewById(R.id.item_add_face_btn);
            holder.item_stop_face_tv = convertView.findViewById(R.id.item_stop_face_tv);
            holder.edit_icon_iv = convertView.findViewById(R.id.edit_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly; this is the same item getItem would return.
        final FaceInfoList.FaceInfo faceInfo = faceInfoList.get(position);

        // A userType of "1" marks the account holder, who is shown under a fixed label instead of
        // a name; the role text maps "1" and "2" to their own labels and every other value to a
        // third.
        holder.manager_area_name_tv.setText(faceInfo.getUserType().equals("1") ? "本人" : faceInfo.getName());
        holder.manage_face_liatview_role_tv.setText(faceInfo.getUserType().equals("1") ? "业主" : faceInfo.getUserType().equals("2") ? "家属" : "租客");
        // The edit icon appears only when a photo URL exists; branches below may hide it again for
        // rows in the stopped state, which also blocks editing from the photo.
        if (!TextUtils.isEmpty(faceInfo.getImgUrl())) {
            Glide.with(mContext).load(faceInfo.getImgUrl()).into(holder.manage_face_listview_iv);
            holder.edit_icon_iv.setVisibility(View.VISIBLE);
        } else {
            holder.edit_icon_iv.setVisibility(View.GONE);
        }

        // With no face id the member has no face yet, so only the add button shows.
        if (TextUtils.isEmpty(faceInfo.getFaceId())) {
            holder.item_add_face_btn.setVisibility(View.VISIBLE);
            holder.open_face_cb.setVisibility(View.GONE);
            holder.item_stop_face_tv.setVisibility(View.GONE);
        } else {
            // For ownerFlag "0", validStatus "1" shows a checked box, "0" or "3" an unchecked one,
            // and any other status the stopped notice.
            if (faceInfo.getOwnerFlag().equals("0")) {
                if (faceInfo.getValidStatus().equals("1")) {
                    holder.open_face_cb.setVisibility(View.VISIBLE);
                    holder.open_face_cb.setChecked(true);
                    holder.item_add_face_btn.setVisibility(View.GONE);
                    holder.item_stop_face_tv.setVisibility(View.GONE);
                } else if (faceInfo.getValidStatus().equals("0") || faceInfo.getValidStatus().equals("3")) {
                    holder.open_face_cb.setVisibility(View.VISIBLE);
                    holder.open_face_cb.setChecked(false);
                    holder.item_add_face_btn.setVisibility(View.GONE);
                    holder.item_stop_face_tv.setVisibility(View.GONE);
                } else {
                    holder.open_face_cb.setVisibility(View.GONE);
                    holder.item_add_face_btn.setVisibility(View.GONE);
                    holder.item_stop_face_tv.setVisibility(View.VISIBLE);
                    holder.edit_icon_iv.setVisibility(View.GONE);
                }
            } else if (faceInfo.getOwnerFlag().equals("1")) {
                // For ownerFlag "1" the rules match the "0" case except status "3", which keeps
                // the unchecked box only for userType "1" and shows the stopped notice for other
                // members. An ownerFlag other than "0" or "1" sets no visibility here, leaving the
                // recycled view's state.
                if (faceInfo.getValidStatus().equals("1")) {
                    holder.open_face_cb.setVisibility(View.VISIBLE);
                    holder.open_face_cb.setChecked(true);
                    holder.item_add_face_btn.setVisibility(View.GONE);
                    holder.item_stop_face_tv.setVisibility(View.GONE);
                } else if (faceInfo.getValidStatus().equals("0") || faceInfo.getValidStatus().equals("3")) {
                    if (faceInfo.getValidStatus().equals("3")) {
                        if (faceInfo.getUserType().equals("1")) {
                            holder.open_face_cb.setVisibility(View.VISIBLE);
                            holder.open_face_cb.setChecked(false);
                            holder.item_add_face_btn.setVisibility(View.GONE);
                            holder.item_stop_face_tv.setVisibility(View.GONE);
                        } else {
                            holder.open_face_cb.setVisibility(View.GONE);
                            holder.item_add_face_btn.setVisibility(View.GONE);
                            holder.item_stop_face_tv.setVisibility(View.VISIBLE);
                            holder.edit_icon_iv.setVisibility(View.GONE);
                        }
                    } else {
                        holder.open_face_cb.setVisibility(View.VISIBLE);
                        holder.open_face_cb.setChecked(false);
                        holder.item_add_face_btn.setVisibility(View.GONE);
                        holder.item_stop_face_tv.setVisibility(View.GONE);
                    }
                } else {
                    holder.open_face_cb.setVisibility(View.GONE);
                    holder.item_add_face_btn.setVisibility(View.GONE);
                    holder.item_stop_face_tv.setVisibility(View.VISIBLE);
                    holder.edit_icon_iv.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are replaced on every bind so a recycled view acts on this row's faceInfo.
        holder.open_face_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecks the box the click just toggled, so its checked state is otherwise set
                // only from validStatus when the row is bound.
                holder.open_face_cb.setChecked(false);
                // The requested status is the opposite of faceStatus: "0" asks for "1" and any
                // other value asks for "0". It is derived from faceStatus, not from the
                // validStatus that set the box.
                mContext.setFaceValidStatus(faceInfo.getName(), faceInfo.getFaceId(), faceInfo.getFaceStatus().equals("0") ? "1" : "0", faceInfo.getMobile(), faceInfo.getHouseholdSerial(), faceInfo.getMobileType());
            }
        });

        holder.item_add_face_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last argument inverts ownerFlag: "0" passes "1" and any other value passes
                // "0".
                AddFaceActivity.startToAddFaceActivity(mContext, faceInfo.getFaceId(), faceInfo.getHouseholdSerial(), faceInfo.getMobile(), faceInfo.getOwnerFlag().equals("0") ? "1" : "0");
            }
        });

        holder.manage_face_listview_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(faceInfo.getImgUrl())) {
                    // Editing opens only when a photo URL exists and the edit icon is visible, so
                    // members shown in the stopped state cannot open the editor from their photo.
                    if (holder.edit_icon_iv.getVisibility() == View.VISIBLE) {
                        EditFaceActivity.startToEditFaceActivity(mContext, faceInfo.getFaceId(), faceInfo.getHouseholdSerial(), faceInfo.getMobile());
                    }
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView manage_face_listview_iv;
        private TextView manager_area_name_tv;
        private TextView manage_face_liatview_role_tv;
        private CheckBox open_face_cb;
        private TextView item_add_face_btn;
        private TextView item_stop_face_tv;
        private ImageView edit_icon_iv;
    }
}
