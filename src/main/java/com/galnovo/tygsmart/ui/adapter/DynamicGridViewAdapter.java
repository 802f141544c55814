/*
 * Fills a dynamic grid of door groups, with the column count taken from BaseDynamicGridAdapter;
 * each cell shows a title and a single-door or double-door icon. A bottom padding view is shown
 * only for cells in the last row, found by comparing the cell's row with the total row count.
 * Titles fall back to fixed placeholder text when the group has no usable name.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.DoorGroupBean;
import com.galnovo.tygsmart.ui.widget.GridView.BaseDynamicGridAdapter;

import java.util.List;

public class DynamicGridViewAdapter extends BaseDynamicGridAdapter {

    private static final String TAG = "DynamicGridViewAdapter";

    public DynamicGridViewAdapter(Context context, List<?>items, int columnCount) {
        super(context, items, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gridview_home_door, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DoorGroupBean groupBean = (DoorGroupBean) getItem(position);
        // The code is trimmed before use, so a blank code counts as empty in setTitle; getCode and
        // getType must not return null.
        String doorCode = groupBean.getCode().trim();
        holder.setTitle(groupBean.getName(), doorCode);
        // Type "2", after trimming, selects the double-door selector; every other type uses the
        // single-door one.
        if("2".equals(groupBean.getType().trim())) {
            holder.setBackground(R.drawable.ic_double_door_selector);
        } else {
            holder.setBackground(R.drawable.ic_door_selector);
        }

        int count = getCount();
        Double c = Double.valueOf(count);
        int columnCount = getColumnCount();
        Double columnCt = Double.valueOf(columnCount);
        // Rows are counted with ceiling division: 7 items in 3 columns give ceil(7/3) = 3 rows,
        // position 6 lies in row ceil(7/3) = 3 and shows the padding, and position 5 lies in row
        // ceil(6/3) = 2 and hides it.
        int rowCount = (int) Math.ceil(c / columnCt);
        int currentRow = (int) Math.ceil(Double.valueOf(position + 1) / columnCt);
        if(rowCount == currentRow) {
            holder.bottomPadding.setVisibility(View.VISIBLE);
        } else {
            holder.bottomPadding.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView titleText;
        private ImageView image;
        private TextView bottomPadding;

        private ViewHolder(View view){
            titleText = (TextView) view.findViewById(R.id.item_title);
            image = (ImageView) view.findViewById(R.id.item_img);
            bottomPadding = (TextView) view.findViewById(R.id.bottom_padding);
        }

        /**
         * A name that is not blank is shown as it is; otherwise one of two fixed placeholder
         * titles is used, chosen by whether the trimmed code is empty.
         */
        public void setTitle(String title, String code){
            if(title != null && !"".equals(title.trim())) {
                titleText.setText(title);
            } else {
                if("".equals(code)) {
                    titleText.setText("小区1号门禁控制器-1");
                } else {
                    titleText.setText("1区1栋1单元1号门口机");
                }

            }
        }
        /**
         * Sets the icon view's background, not its image source.
         */
        public void setBackground(int id){
            image.setBackgroundResource(id);
        }
    }
}
