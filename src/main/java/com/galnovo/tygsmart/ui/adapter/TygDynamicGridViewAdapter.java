/*
 * Binds door-lock items into a draggable grid whose item storage and column handling come from
 * BaseDynamicGridAdapter. Each cell shows the lock's name over the same door selector image. Items
 * must be TygLockBean objects, since getView casts them. When a lock has no usable name, the cell
 * falls back to one of two fixed labels, chosen by whether the lock's trimmed id is empty.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.TygLockBean;
import com.galnovo.tygsmart.ui.widget.GridView.BaseDynamicGridAdapter;

import java.util.List;

public class TygDynamicGridViewAdapter extends BaseDynamicGridAdapter {

    private static final String TAG = "TygDynamicGridViewAdapter";

    public TygDynamicGridViewAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gridview_home_door, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any item that is not a TygLockBean throws ClassCastException here.
        TygLockBean door = (TygLockBean) getItem(position);
        // Trimmed here so setTitle can test for an empty string; an id of only spaces counts as
        // empty.
        String isgound = door.getId().trim();
        holder.setTitle(door.getName(), isgound);
        holder.setBackground(R.drawable.ic_door_selector);
        return convertView;
    }

    private class ViewHolder {
        private TextView titleText;
        private ImageView image;
        private TextView bottomPadding;

        private ViewHolder(View view) {
            this.titleText = (TextView) view.findViewById(R.id.item_title);
            this.image = (ImageView) view.findViewById(R.id.item_img);
            this.bottomPadding = (TextView) view.findViewById(R.id.bottom_padding);
        }

        public void setTitle(String title, String isgound) {
            // A name that is null, empty or only spaces uses the fallback: an empty id gives the
            // first label, any other id the second.
            if (title != null && !"".equals(title.trim())) {
                titleText.setText(title);
            }else {
                Log.v("TygDoorGuardFragment", "isgound为："+isgound);
                if ("".equals(isgound)) {
                    titleText.setText("小区1号门禁控制器-1");
                }else {
                    titleText.setText("1区1栋1单元1号门口机");
                }
            }
        }

        public void setBackground(int resId) {
            image.setBackgroundResource(resId);
        }
    }
}
