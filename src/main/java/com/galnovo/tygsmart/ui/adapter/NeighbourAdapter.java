/*
 * Lets RowAdapter show each recommended neighbour by nickname, with the same add-friend button
 * label on every row. A button press goes to the listener set through setActionListener as the row
 * position.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.NewNeighbourModel;

import java.util.List;

/** Recommended neighbours, each with a button to ask for friendship. */
public class NeighbourAdapter extends RowAdapter<NewNeighbourModel> {
    public interface ActionListener {
        void onAddFriendClick(int posInAdater);
    }

    private ActionListener actionListener;

    public NeighbourAdapter(Context context, List<NewNeighbourModel> neighbours) {
        super(context, neighbours);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected String title(NewNeighbourModel item) {
        return item.getNickName();
    }

    protected String button(NewNeighbourModel item) {
        return "加好友";
    }

    /**
     * With no listener set, the press is dropped; the listener gets only the position, not the
     * neighbour object.
     */
    protected void onButton(int position) {
        if (actionListener != null) {
            actionListener.onAddFriendClick(position);
        }
    }
}
