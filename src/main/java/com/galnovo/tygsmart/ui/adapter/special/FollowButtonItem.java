/*
 * Author row: name as title, article count as detail, and one action word that reflects
 * isFollowed. A tap sends the listener the opposite of the current state, so true asks to follow.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.MZakerAuthorDetail;

/** An author's head with a follow / unfollow action. */
public class FollowButtonItem extends RowDelegate {
    public interface FollowListener {
        void onFollowClick(boolean add);
    }

    private final FollowListener listener;

    public FollowButtonItem(FollowListener listener) {
        this.listener = listener;
    }

    public boolean matches(Object item) {
        return item instanceof MZakerAuthorDetail;
    }

    protected String title(Object item) {
        return ((MZakerAuthorDetail) item).name;
    }

    protected String detail(Object item) {
        return "文章 " + ((MZakerAuthorDetail) item).articleNum;
    }

    protected String[] actions(Object item) {
        return new String[]{((MZakerAuthorDetail) item).isFollowed() ? "取消关注" : "关注"};
    }

    protected void onAction(Context context, int position, Object item, int action) {
        // There is only one action, so the index is ignored; isFollowed false gives add true.
        listener.onFollowClick(!((MZakerAuthorDetail) item).isFollowed());
    }
}
