/*
 * Feeds RowAdapter one list of search results whose element class depends on the type given at
 * construction: 1 means circle models, any other value means neighbour models. The same type picks
 * the row's button text and which listener method a button press calls.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.FindNeighbourModel;
import com.galnovo.tygsmart.model.bean.SearchNewCircleModel;

import java.util.List;

/** Search results: circles (type 1) with a follow button, or people (type 2) with an add button. */
public class MessageListAdapter extends RowAdapter<Object> {
    public interface CircleActionListener {
        void onFollowClick(int position);

        void onAddFriendClick(int position);
    }

    private final int type;
    private CircleActionListener listener;

    @SuppressWarnings("unchecked")
    public MessageListAdapter(Context context, int type, List<?> items) {
        // The unchecked cast lets any list reach RowAdapter<Object>. The items must match the
        // type, or title throws ClassCastException.
        super(context, (List<Object>) items);
        this.type = type;
    }

    public void setCircleActionListener(CircleActionListener listener) {
        this.listener = listener;
    }

    protected String title(Object item) {
        return type == 1 ? ((SearchNewCircleModel) item).getName() : ((FindNeighbourModel) item).getNickName();
    }

    protected String button(Object item) {
        return type == 1 ? "关注" : "加好友";
    }

    protected void onButton(int position) {
        if (listener == null) {
            return;
        }
        if (type == 1) {
            listener.onFollowClick(position);
        } else {
            listener.onAddFriendClick(position);
        }
    }
}
