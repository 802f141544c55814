/*
 * Rows show each message's title, with its content as the detail line; button stays null, so
 * RowAdapter hides every row's button.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.network.bean.Unread;

import java.util.List;

/** The community messages the screen has loaded. */
public class UnreadAdapter3 extends RowAdapter<Unread> {
    public UnreadAdapter3(List<Unread> unreadList, Context context) {
        super(context, unreadList);
    }

    protected String title(Unread item) {
        return item.getTitle();
    }

    protected String detail(Unread item) {
        return item.getContent();
    }
}
