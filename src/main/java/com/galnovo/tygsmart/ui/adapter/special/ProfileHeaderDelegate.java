/*
 * Profile head row. An isFriends of "1" drops the add-friend action. The listener gets nickName
 * for a share and userAccount for a friend request.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.FriendHeanderBean;

/** A user's profile head: name and place, with share and (for non-friends) add-friend actions. */
public class ProfileHeaderDelegate extends RowDelegate {
    public interface ProfileListener {
        void shareProfile(String name);

        void requestFriend(String target);
    }

    private final ProfileListener listener;

    public ProfileHeaderDelegate(ProfileListener listener) {
        this.listener = listener;
    }

    public boolean matches(Object item) {
        return item instanceof FriendHeanderBean;
    }

    protected String title(Object item) {
        return ((FriendHeanderBean) item).nickName;
    }

    protected String detail(Object item) {
        FriendHeanderBean head = (FriendHeanderBean) item;
        // Gives, e.g., "Area  好友 3  照片 12", two spaces between parts; null fields print as "null".
        return head.areaName + "  好友 " + head.friendsCount + "  照片 " + head.userPhotoCount;
    }

    protected String[] actions(Object item) {
        // Exact string compare: null or any value other than "1" shows both actions.
        return "1".equals(((FriendHeanderBean) item).isFriends) ? new String[]{"分享"} : new String[]{"分享", "加好友"};
    }

    protected void onAction(Context context, int position, Object item, int action) {
        FriendHeanderBean head = (FriendHeanderBean) item;
        if (action == 0) {
            listener.shareProfile(head.nickName);
        } else {
            // Index 1 exists only for non-friends and sends the account, not the nickname.
            listener.requestFriend(head.userAccount);
        }
    }
}
