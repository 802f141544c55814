/*
 * Supplies RowAdapter's text and button hooks for friend requests. Each request shows its title
 * and content with an accept button.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.network.bean.HomeMessageModel;

import java.util.List;

/** Friend requests received, each with a button to accept it. */
public class FriendApplyAdapter extends RowAdapter<HomeMessageModel> {
    public interface OnApplyActionListener {
        void acceptApply(String fromJid, String requestId);
    }

    private OnApplyActionListener listener;

    public FriendApplyAdapter(Context context, List<HomeMessageModel> applies) {
        super(context, applies);
    }

    public void setOnApplyActionListener(OnApplyActionListener listener) {
        this.listener = listener;
    }

    protected String title(HomeMessageModel item) {
        return item.getTitle();
    }

    protected String detail(HomeMessageModel item) {
        return item.getContent();
    }

    protected String button(HomeMessageModel item) {
        return "接受";
    }

    /**
     * Looks the request up by position and passes its sender jid and request id to the listener.
     * Nothing happens if no listener is set.
     */
    protected void onButton(int position) {
        if (listener != null) {
            listener.acceptApply(items.get(position).getJid(), items.get(position).getId());
        }
    }
}
