/*
 * A RecyclerView holder that finds child views of its item view by id, typed to whatever the
 * caller assigns the result to.
 */
package com.galnovo.tygsmart.widget.brick;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The RecyclerView holder of {@link QUIRecyclerAdapter}'s items. */
public class RecyclerItemHolder extends RecyclerView.ViewHolder {

    public RecyclerItemHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked: a view of another type fails with ClassCastException at the
        // caller, and an absent id gives null.
        return (T) itemView.findViewById(id);
    }
}
