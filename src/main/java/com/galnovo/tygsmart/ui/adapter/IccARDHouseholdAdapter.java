/*
 * Lists households for issuing IC cards. Each row has an address, a selection icon, and a
 * card-count field with minus and plus buttons. One row at a time is selected: onItemClick stores
 * its position and getView draws the pressed icon only on that row. Each count lives only in its
 * row's EditText; the buttons parse the text, change it and write it back, and the adapter keeps
 * no count per household.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryTygHouseholdList.HouseholdList;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import java.util.List;

public class IccARDHouseholdAdapter extends BaseAdapter {
    private List<HouseholdList> householdLists;
    private int layout;
    private Context mContext;
    /**
     * -1 means no row is selected. Because this is a single int, selecting another row replaces
     * the previous one.
     */
    private int selectedItem=-1;


    public IccARDHouseholdAdapter(Context context, List<HouseholdList> householdLists, int layout) {
        this.mContext=context;
        this.householdLists = householdLists;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return householdLists.size();
    }

    @Override
    public Object getItem(int position) {
        return householdLists.get(position);
    }

    /**
     * Empties the list held until now, unless it is the given one, before switching to the given one. Does not refresh the
     * view.
     */
    public void setList(List<HouseholdList> householdLists){
        // Empties the previous list for any other holder of it, unless the same list is passed
        // again.
        if(this.householdLists!=householdLists) this.householdLists.clear();
        this.householdLists=householdLists;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder{
        TextView open_ic_card_tv;
        EditText open_num_edt;
        ImageView open_ic_card_cb;
        ImageView open_reduce_num_edt;
        ImageView open_add_num_edt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            viewHolder = new ViewHolder();
            viewHolder.open_ic_card_tv = (TextView) convertView.findViewById(R.id.open_ic_card_tv);
            viewHolder.open_num_edt = (EditText) convertView.findViewById(R.id.open_num_edt);
            viewHolder.open_ic_card_cb = (ImageView) convertView.findViewById(R.id.open_ic_card_cb);
            viewHolder.open_reduce_num_edt = (ImageView) convertView.findViewById(R.id.open_reduce_num_edt);
            viewHolder.open_add_num_edt = (ImageView) convertView.findViewById(R.id.open_add_num_edt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
       final HouseholdList item = (HouseholdList) getItem(position);
        viewHolder.open_ic_card_tv.setText(item.getAddress());

        // Every branch sets the icon, so a recycled row never keeps the pressed image of another
        // position.
        if(selectedItem!=-1){
            if(selectedItem==position){
                viewHolder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_press));
            }else{
                viewHolder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_nor));
            }
        }else{
            viewHolder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_nor));
        }
        // Listeners are replaced on every bind so each acts on the current holder's field. They
        // change only the displayed text, not the bound HouseholdList.
        viewHolder.open_reduce_num_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nums= Integer.parseInt(viewHolder.open_num_edt.getText().toString());
                // The count never goes below 1: 2 becomes 1, and pressing minus at 1 shows a toast
                // instead.
                if(nums>1){
                    nums--;
                    viewHolder.open_num_edt.setText(""+nums);
                }else{
                    TipsToast.showSimpleShort(mContext,"发卡数量不为0",0);
                }

            }
        });
        viewHolder.open_add_num_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nums= Integer.parseInt(viewHolder.open_num_edt.getText().toString());
                // Plus has no upper bound: 1 becomes 2, then 3, and so on.
                nums++;
                viewHolder.open_num_edt.setText(""+nums);
            }
        });

        return convertView;
    }

    /**
     * Only records the position. The caller must call notifyDataSetChanged for the icons to
     * change.
     */
    public void onItemClick(int position){
        this.selectedItem=position;
    }
}
