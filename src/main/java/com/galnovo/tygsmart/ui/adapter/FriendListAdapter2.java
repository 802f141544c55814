package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.ui.widget.indexlist.FriendIndexItem;

import java.util.List;

/** Friends sorted by letter; the slide bar jumps to the first friend under a letter. */
public class FriendListAdapter2 extends RowAdapter<FriendIndexItem> {
    public FriendListAdapter2(Context context, List<FriendIndexItem> friends) {
        super(context, friends);
    }

    public FriendIndexItem getFriendAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** The position of the first friend under the letter, or -1. */
    public int getPositionForSection(String letter) {
        for (int i = 0; i < items.size(); i++) {
            if (letter.equals(items.get(i).getSortKey())) {
                return i;
            }
        }
        return -1;
    }

    protected String title(FriendIndexItem item) {
        return item.getNickName();
    }

    protected String detail(FriendIndexItem item) {
        return item.getSortKey();
    }
}
