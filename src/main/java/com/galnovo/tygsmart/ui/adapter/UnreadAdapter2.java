package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;

import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.network.bean.Unread;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages of one group, page by page from the local store (newest first); with a type
 * filter only messages of those types. Each row's tag is its position.
 */
public class UnreadAdapter2 extends RowAdapter<Unread> {
    private final int groupType;
    private boolean hasMore;

    public UnreadAdapter2(int groupType, Context context) {
        super(context, new ArrayList<Unread>());
        this.groupType = groupType;
    }

    public List<Unread> getData() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadPage(int page, int pageSize) {
        add(page, pageSize, ChatDAO.getInstance(context).getUnreadSys(groupType, page, pageSize));
    }

    public void loadPage(int page, int pageSize, String[] types) {
        StringBuilder selection = new StringBuilder("group_type = ? and type in (");
        String[] args = new String[types.length + 1];
        args[0] = String.valueOf(groupType);
        for (int i = 0; i < types.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i + 1] = types[i];
        }
        selection.append(")");
        int offset = Math.max(page - 1, 0) * pageSize;
        add(page, pageSize, context.getContentResolver().query(SystemMessageProvider.CONTENT_URI, null,
                selection.toString(), args, "date desc limit " + offset + "," + pageSize));
    }

    private void add(int page, int pageSize, Cursor cursor) {
        if (page <= 1) {
            items.clear();
        }
        int count = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(read(cursor));
                count++;
            }
            cursor.close();
        }
        hasMore = count >= pageSize;
        notifyDataSetChanged();
    }

    /** A message row of either query shape: the store's own columns or the DAO's aliases. */
    static Unread read(Cursor cursor) {
        Unread unread = new Unread();
        unread.setId(text(cursor, "_id"));
        unread.setJid(text(cursor, cursor.getColumnIndex("jid") >= 0 ? "jid" : "tag_id"));
        unread.setTitle(text(cursor, "title"));
        unread.setContent(text(cursor, cursor.getColumnIndex("content") >= 0 ? "content" : "message"));
        unread.setJsonContent(text(cursor, "json_content"));
        unread.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        unread.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        int unreadColumn = cursor.getColumnIndex("unread");
        unread.setUnread(cursor.getInt(unreadColumn >= 0 ? unreadColumn : cursor.getColumnIndexOrThrow("delivery_status")));
        unread.setGroup(cursor.getInt(cursor.getColumnIndexOrThrow("group_type")));
        return unread;
    }

    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    protected String title(Unread item) {
        return item.getTitle();
    }

    protected String detail(Unread item) {
        return DateFormat.format("yyyy-MM-dd HH:mm", item.getDate()) + "  " + (item.getContent() == null ? "" : item.getContent());
    }
}
