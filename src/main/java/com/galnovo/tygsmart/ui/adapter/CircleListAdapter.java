/*
 * Supplies RowAdapter's per-item title, detail and button text and the button handler for the
 * circle list. Only the last row carries the loading tip as its detail, so the tip shows beneath
 * the list. A join press is passed on by position to the listener, if one is set.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.AllCommunitysModel;

import java.util.List;

/** All circles, each with a join button; a tip line tells the loading state under the list. */
public class CircleListAdapter extends RowAdapter<AllCommunitysModel> {
    public interface OnCircleJoinListener {
        void onCommunityJoin(int position);
    }

    private OnCircleJoinListener listener;
    private String loadingTip;

    public CircleListAdapter(Context context, List<AllCommunitysModel> circles) {
        super(context, circles);
    }

    public void setOnCircleJoinListener(OnCircleJoinListener listener) {
        this.listener = listener;
    }

    public void setLoadingTip(String loadingTip) {
        this.loadingTip = loadingTip;
        // Redraws the rows so the last row's detail picks up the new tip at once.
        notifyDataSetChanged();
    }

    protected String title(AllCommunitysModel item) {
        return item.getName();
    }

    protected String detail(AllCommunitysModel item) {
        // For example, with 3 items only the item at index 2 gets loadingTip and the others get
        // null. With an empty list no row exists, so no tip shows.
        return items.indexOf(item) == items.size() - 1 ? loadingTip : null;
    }

    protected String button(AllCommunitysModel item) {
        return "加入";
    }

    /**
     * Only the position is passed on. Without a listener the press does nothing.
     */
    protected void onButton(int position) {
        if (listener != null) {
            listener.onCommunityJoin(position);
        }
    }
}
