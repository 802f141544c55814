/*
 * Shows hot search entries in a RecyclerView as numbered rows of plain TextViews. setData swaps in
 * the list and redraws. A tap on a row goes to the listener from setOnItemSelectedListener, which
 * callback depending on whether the entry carries an id.
 */
package com.galnovo.tygsmart.ui.coupon;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.ui.coupon.bean.HotSearchBean;

import java.util.ArrayList;
import java.util.List;

/** The hot search words, one a row; a tap reports the entry's id, or its keyword when it has none. */
class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.Holder> {

    interface OnItemSelectedListener {
        /**
         * Receives the entry's id, not its keyword.
         */
        void onIdSelected(String keyword);

        void onKeywordSelected(String keyword);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private List<HotSearchBean.ListBean> data = new ArrayList<>();
    private OnItemSelectedListener listener;

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    void setData(List<HotSearchBean.ListBean> list) {
        // The given list is kept as it is, not copied; null becomes an empty list, so getItemCount
        // and binding never read a null.
        data = list == null ? new ArrayList<HotSearchBean.ListBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(24, 16, 24, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final HotSearchBean.ListBean item = data.get(position);
        ((TextView) holder.itemView).setText((position + 1) + "  " + item.getKeyword());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps; with
                // none set, a tap does nothing.
                if (listener == null) {
                    return;
                }
                // An id that is null or empty counts as missing, and the keyword is reported
                // instead.
                if (!TextUtils.isEmpty(item.getId())) {
                    listener.onIdSelected(item.getId());
                } else {
                    listener.onKeywordSelected(item.getKeyword());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
