package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.network.bean.Unread;

/** The property notices (system messages of group 2) stored on the phone, a page at a time. */
public class MyPropertyAdapter extends PropertyNotifyAdapter {

    public MyPropertyAdapter(Context context) {
        super(2, context);
    }

    public void loadUnread(int pageIndex, int pageCount) {
        requery(pageIndex, pageCount);
    }

    public boolean isHasMore() {
        return hasNextPage;
    }

    public Unread getUnread(int index) {
        return getContactList().get(index);
    }
}
