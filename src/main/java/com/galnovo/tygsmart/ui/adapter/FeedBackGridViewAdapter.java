/*
 * Backs a grid of feedback photos followed by one "add photo" cell. getCount reserves the extra
 * add cell until four paths are held. getView loads each path into its cell with Glide and binds a
 * cancel button that removes that path from the shared list and redraws. The position just past
 * the last path shows the add icon with no cancel button.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;

import java.util.List;

public class FeedBackGridViewAdapter extends BaseAdapter {

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext = null;
    private LayoutInflater inflater = null;
    private List<String> mList = null;



    public FeedBackGridViewAdapter(Context context,List<String> list){
        this.mContext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Count is the paths plus one add cell, capped by dropping the add cell once full.
        // Examples: null list gives 1 (add cell only), 2 paths give 3, and 4 paths give 5, which
        // exceeds 4, so 4 is returned with no add cell.
        int count = 1;
        if(mList != null){
            count+=mList.size();
        }
        if(count>4){
            return mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.feedback_gv_item,parent,false);
            holder.photo_iv = (ImageView) convertView.findViewById(R.id.feedback_photo_iv);
            holder.cancle_iv = (ImageView) convertView.findViewById(R.id.feedback_cancle_iv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();

        }
        // Positions below the list size are photos. The single position after them is the add
        // cell.
        if(mList != null && position <mList.size() ){
            final String path = mList.get(position);
            Glide.with(mContext).load(path).into(holder.photo_iv);
            holder.cancle_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes from the list reference passed to the constructor, so the caller's
                    // list shrinks too. notifyDataSetChanged rebinds every cell, so each cancel
                    // listener's captured index matches the new order.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            holder.cancle_iv.setVisibility(View.VISIBLE);
        }
        else {
            if(mList != null && mList.size()==4){
                holder.photo_iv.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(R.mipmap.add_photo_icon).into(holder.photo_iv);
            // The cancel button must be hidden here because a recycled cell may still show it from
            // a photo.
            holder.cancle_iv.setVisibility(View.GONE);
        }

        return convertView;
    }


    public class ViewHolder{
        ImageView photo_iv = null;
        ImageView cancle_iv = null;
    }
}
