/*
 * Supplies RowAdapter's title, button text and button handler for the hot circles shown above the
 * circle list.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.NewCircleModel;

import java.util.List;

/** The hot circles above the circle list, each with a join button. */
public class HotCircleAdapter extends RowAdapter<NewCircleModel> {
    public interface OnHotCircleJoinListener {
        void onHotCircleJoin(int position);
    }

    private OnHotCircleJoinListener listener;

    public HotCircleAdapter(Context context, List<NewCircleModel> circles) {
        super(context, circles);
    }

    public void setOnHotCircleJoinListener(OnHotCircleJoinListener listener) {
        this.listener = listener;
    }

    protected String title(NewCircleModel item) {
        return item.getName();
    }

    protected String button(NewCircleModel item) {
        return "加入";
    }

    /**
     * Only the position is passed, so the caller maps it back to its own list. Without a listener
     * the press does nothing.
     */
    protected void onButton(int position) {
        if (listener != null) {
            listener.onHotCircleJoin(position);
        }
    }
}
