/*
 * A list adapter that shows one cell per RewardSignBean. updateData replaces the whole list and
 * triggers a redraw. getView recycles rows through a ViewHolder kept in the view tag. A bean with
 * flag 0 shows its reward and its 1-based day number in the A6 colour, and any other flag shows a
 * fixed label in the A4 colour.
 */
package com.galnovo.tygsmart.ui.cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.cash.bean.RewardSignBean;

import java.util.ArrayList;

public class DialogRewardSignAdapter extends BaseAdapter {
    private final String logTag = DialogRewardSignAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<RewardSignBean> rewardSigns = new ArrayList<>();

    public DialogRewardSignAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies into the adapter's own list, so later changes to newData do not affect it. Passing
     * null empties the adapter.
     */
    public void updateData(ArrayList<RewardSignBean> newData) {
        rewardSigns.clear();
        if (newData != null) this.rewardSigns.addAll(newData);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.rewardSigns.size();
    }

    public Object getItem(int position) {
        return this.rewardSigns.get(position);
    }

    /**
     * Returns 0 for every item, so item ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0L;
    }

    class  ViewHolder{
            LinearLayout xbNumLayout;
            TextView xbNumText;
            TextView flagText;
    }
    /**
     * A recycled row already carries its holder in the tag, so the views are looked up only when a
     * row is first inflated. Both branches below set the background, both texts and both colours,
     * so a recycled row keeps nothing from its earlier item. Example: position 2 with flag 0 shows
     * 3 followed by the day suffix.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
            holder.xbNumLayout = (LinearLayout) convertView.findViewById(R.id.xbNum_layout);
            holder.xbNumText = (TextView) convertView.findViewById(R.id.reward_xbNum);
            holder.flagText = (TextView) convertView.findViewById(R.id.reward_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RewardSignBean bean = this.rewardSigns.get(position);
        holder.xbNumText.setText( "" + bean.getXbNum());
        if(bean.getFlag() == 0) {
            holder.xbNumLayout.setBackground(context.getResources().getDrawable(R.drawable.reward_sign_false));
            holder.flagText.setText("" + (position + 1)+"天");
            holder.xbNumText.setTextColor(context.getResources().getColor(R.color.textColor_A6));
            holder.flagText.setTextColor(context.getResources().getColor(R.color.textColor_A6));
        }else {
            holder.xbNumLayout.setBackground(context.getResources().getDrawable(R.drawable.reward_sign_true));
            holder.flagText.setText("已签");
            holder.xbNumText.setTextColor(context.getResources().getColor(R.color.textColor_A4));
            holder.flagText.setTextColor(context.getResources().getColor(R.color.textColor_A4));
        }

        return convertView;
    }

    /**
     * A subclass may return a different layout, but it must still contain the three ids that
     * getView looks up.
     */
    protected int getLayoutResId() {
        return R.layout.reward_sign_item;
    }
}
