/*
 * Shows a list of payment packages from PayInfo and draws one position as selected. The caller
 * supplies the layout resource, so it must contain every view id that the ViewHolder looks up. The
 * field item holds the selected position, which getView compares with each row. setList, addList
 * and updateItemColor only change fields, so the caller must call notifyDataSetChanged before the
 * list redraws.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.PayInfo;

import java.util.List;

public class ThaliAdapter extends BaseAdapter {
    /**
     * Held by reference, so addList appends into the same list object the caller passed in.
     */
    private List<PayInfo.Package> packages;
    private Context mContext;
    private int layout;
    /**
     * Position drawn with the selected colours and background; a value outside 0 to count-1 leaves
     * every row unselected.
     */
    private int item;

    public ThaliAdapter(Context mContext, List<PayInfo.Package> packages,int layout,int item) {
        this.mContext = mContext;
        this.packages=packages;
        this.layout=layout;
        this.item=item;
    }

    @Override
    public int getCount() {
        // packages must not be null, since its size is read directly.
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    public void setList(List<PayInfo.Package> packages){
        this.packages=packages;
    }
    public void addList(List<PayInfo.Package> p){
        // Adds to the end, so existing positions and the selected index keep their meaning.
        this.packages.addAll(p);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            //设置对应的layout
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.thali_item_tv = (TextView) convertView.findViewById(R.id.thali_item_tv);
            holder.icon_thali_item_tv = (TextView) convertView.findViewById(R.id.icon_thali_item_tv);
            holder.thali_price_item_tv = (TextView) convertView.findViewById(R.id.thali_price_item_tv);
            holder.month_thali_item_tv = (TextView) convertView.findViewById(R.id.month_thali_item_tv);
            holder.thali_service_item_tv = (TextView) convertView.findViewById(R.id.thali_service_item_tv);
            holder.thali_item_layout= (LinearLayout) convertView.findViewById(R.id.thali_item_layout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        PayInfo.Package p=packages.get(position);
        holder.thali_item_tv.setText(p.getPackageName());
        holder.thali_price_item_tv.setText(p.getPackagePrice());
        // Joins the content lines with newlines and no trailing one: ["a", "b", "c"] gives
        // "a\nb\nc", and an empty list gives an empty string.
        String s="";
        for ( int i=0;i<p.getPackageContent().size();i++){
            if(i==p.getPackageContent().size()-1){
                s+=p.getPackageContent().get(i);
            }else {
                s+=p.getPackageContent().get(i)+"\n";
            }
        }
        holder.thali_service_item_tv.setText(s);
            // Both branches set every colour and the background because a recycled row may still
            // show the other state.
            if(position == item){
                holder.thali_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.thali_item_tv1));
                holder.icon_thali_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.thali_item_tv2));
                holder.thali_price_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.thali_item_tv2));
                holder.month_thali_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.thali_item_tv2));
                holder.thali_service_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.thali_item_tv3));
                holder.thali_item_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.thali_item_bg_selsector));

            }else{
                holder.thali_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.thali_item_tv4));
                holder.icon_thali_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.thali_price_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.month_thali_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.thali_service_item_tv.setTextColor(ContextCompat.getColor(mContext, R.color.thali_item_tv5));
                holder.thali_item_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.thali_item_grey_bg_selsector));

            }
        return convertView;
    }

    /**
     * Only records the new selected position; rows change once the adapter is told to redraw.
     */
    public void updateItemColor(int item){
        this.item=item;
    }

     class ViewHolder {
         /**
          * thali_item_tv 文字
          * thali_price_item_tv 钱数
          * thali_service_item_tv 服务内容
          *icon_thali_item_tv ¥
          */
        TextView thali_item_tv,thali_price_item_tv,thali_service_item_tv,icon_thali_item_tv,month_thali_item_tv;
         /**
          * 每个layout
          */
         LinearLayout thali_item_layout;
    }

}
