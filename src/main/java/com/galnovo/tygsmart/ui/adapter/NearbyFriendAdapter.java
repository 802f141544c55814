/*
 * Gives RowAdapter the nearby people, overriding only title so each row shows the person's
 * nickname.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.NearbyFriendModel;

import java.util.List;

/** People near the user. */
public class NearbyFriendAdapter extends RowAdapter<NearbyFriendModel> {
    public NearbyFriendAdapter(Context context, List<NearbyFriendModel> friends) {
        super(context, friends);
    }

    protected String title(NearbyFriendModel item) {
        return item.getNickName();
    }
}
