/*
 * Lists followed users in a RecyclerView, one plain TextView per user showing getName(). The
 * constructor's list is used directly, so it must be non-null, and changes to it show only after
 * the adapter is notified.
 */
package com.galnovo.tygsmart.ui.followlist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.datasource.model.FollowUserInfo;

import java.util.List;

/** The followed authors, one name a row. */
class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final List<FollowUserInfo> follows;

    FollowListAdapter(List<FollowUserInfo> follows) {
        this.follows = follows;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Padding is in pixels: 32 left and right, 24 top and bottom.
        view.setPadding(32, 24, 32, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(follows.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return follows.size();
    }
}
