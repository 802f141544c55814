/*
 * Fills a RowAdapter list of Unread rows from local system-message cursors. Both loadPage forms
 * obtain a cursor and pass it to add: one asks ChatDAO for a page of the group, the other builds
 * its own content-provider query with a type filter. add clears the list on the first page,
 * appends one Unread per cursor row, records whether another page may follow and notifies the
 * view. title and detail turn each Unread into the two text lines RowAdapter shows.
 */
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
 * One group of system messages, page by page from the local store, newest first; with a type filter
 * only those types of the group. A row's unread is 1 while the message is new (the store's delivery
 * status 0), else 0. In edit mode a row's title starts with its check box.
 */
public class MessageAdapter extends RowAdapter<Unread> {
    private final int groupType;
    /**
     * True when the last loaded page came back full; only add sets it.
     */
    private boolean hasMore;

    public MessageAdapter(int groupType, Context context) {
        super(context, new ArrayList<Unread>());
        this.groupType = groupType;
    }

    public List<Unread> getData() {
        return items;
    }

    public Unread getUnread(int position) {
        return items.get(position);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean hasUnread() {
        for (Unread unread : items) {
            if (unread.getUnread() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Page numbering and offset for this form are decided by ChatDAO.getUnreadSys; the resulting
     * cursor goes through the same add as the filtered query.
     */
    public void loadPage(int page, int pageSize) {
        add(page, pageSize, ChatDAO.getInstance(context).getUnreadSys(groupType, page, pageSize));
    }

    /**
     * Builds one placeholder per type so the values travel as arguments. For types {"3","5"}, the
     * selection is group_type = ? and type in (?,?) with args {group, "3", "5"}.
     */
    public void loadPage(int page, int pageSize, String[] types) {
        StringBuilder selection = new StringBuilder("group_type = ? and type in (");
        String[] args = new String[types.length + 1];
        args[0] = String.valueOf(groupType);
        for (int i = 0; i < types.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i + 1] = types[i];
        }
        selection.append(")");
        // Pages are 1-based: page 1 or lower starts at offset 0, and page 3 with pageSize 20
        // starts at 40. The limit clause is appended to the sort-order argument after date desc.
        int offset = Math.max(page - 1, 0) * pageSize;
        add(page, pageSize, context.getContentResolver().query(SystemMessageProvider.CONTENT_URI, null,
                selection.toString(), args, "date desc limit " + offset + "," + pageSize));
    }

    private void add(int page, int pageSize, Cursor cursor) {
        // Page 1 or lower replaces the list and later pages append to it, so pages must be loaded
        // in order.
        if (page <= 1) {
            items.clear();
        }
        int count = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(read(cursor));
                count++;
            }
            // The cursor is closed here, so the caller hands it over and must not use it
            // afterwards.
            cursor.close();
        }
        // A full page means more may follow. With exactly pageSize rows left, this still reports
        // more; the next load then returns 0 rows and clears the flag.
        hasMore = count >= pageSize;
        notifyDataSetChanged();
    }

    private static Unread read(Cursor cursor) {
        Unread unread = new Unread();
        unread.setId(text(cursor, "_id"));
        // The two cursor sources name the same fields differently, so the first column present
        // wins: jid or else tag_id, and content or else message.
        unread.setJid(text(cursor, cursor.getColumnIndex("jid") >= 0 ? "jid" : "tag_id"));
        unread.setTitle(text(cursor, "title"));
        unread.setContent(text(cursor, cursor.getColumnIndex("content") >= 0 ? "content" : "message"));
        unread.setJsonContent(text(cursor, "json_content"));
        unread.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        unread.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        // Uses unread if that column exists, else delivery_status. Either way the value becomes 1
        // only when it equals the new flag, otherwise 0.
        int status = cursor.getColumnIndex("unread") >= 0 ? cursor.getColumnIndex("unread")
                : cursor.getColumnIndexOrThrow("delivery_status");
        unread.setUnread(cursor.getInt(status) == SystemMessageProvider.SystemMessageConstants.DS_UNREAD_FLAG_NEW ? 1 : 0);
        unread.setGroup(cursor.getInt(cursor.getColumnIndexOrThrow("group_type")));
        return unread;
    }

    /**
     * Returns null for a column the cursor lacks instead of throwing, unlike the
     * getColumnIndexOrThrow reads for date, type and group_type.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    protected String title(Unread item) {
        // Example: an unread, selected item in edit mode titled Notice shows as "[✓] ● Notice";
        // outside edit mode it shows as "● Notice".
        String box = item.isEditShowFlag() ? (item.isEditSelectFlag() ? "[✓] " : "[ ] ") : "";
        return box + (item.getUnread() > 0 ? "● " : "") + item.getTitle();
    }

    @Override
    protected String detail(Unread item) {
        // Null content shows as nothing after the formatted date and two spaces.
        return DateFormat.format("yyyy-MM-dd HH:mm", item.getDate()) + "  " + (item.getContent() == null ? "" : item.getContent());
    }
}
