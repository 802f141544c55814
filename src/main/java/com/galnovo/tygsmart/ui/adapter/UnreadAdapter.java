package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.network.bean.Unread;

import java.util.List;

/** The property notices of one list type, page by page from the local store. */
public class UnreadAdapter extends UnreadAdapter2 {
    public UnreadAdapter(int listType, Context context) {
        super(listType, context);
    }

    public void queryPage(int page, int pageSize) {
        loadPage(page, pageSize);
    }

    public void queryPageWithArgs(int page, int pageSize, String[] types) {
        loadPage(page, pageSize, types);
    }

    public List<Unread> getUnreadList() {
        return getData();
    }
}
