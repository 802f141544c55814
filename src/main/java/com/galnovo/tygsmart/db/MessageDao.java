package com.galnovo.tygsmart.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.network.bean.Unread;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' message store: the system messages (through ChatDAO and SystemMessageProvider)
 * and the chat's messages, contacts and groups (the tables of ChatProvider, ContactProvider and
 * GroupProvider in chat.db), each limited to the signed-in user.
 */
public class MessageDao {

    private static MessageDao instance;
    private final Context context;

    private MessageDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDao(context);
        }
        return instance;
    }

    private static String user() {
        return String.valueOf(Global.sLoginUser == null ? null : Global.sLoginUser.getUserAccount());
    }

    private SQLiteDatabase db() {
        return ChatDatabaseHelper.get().getWritableDatabase();
    }

    private int count(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    // ---- system messages ----

    public Unread getMessage(String id) {
        return ChatDAO.getInstance(context).getUnreadById(id);
    }

    public Unread getUnreadById(String id) {
        return ChatDAO.getInstance(context).getUnreadById(id);
    }

    public Unread queryUnread(String id) {
        return ChatDAO.getInstance(context).getUnreadById(id);
    }

    /** A message kept for the account that was unbound: read by its id alone. */
    public Unread getUnboundMessage(String id) {
        return ChatDAO.getInstance(context).getUnreadByIdDirectly(id);
    }

    /** Marks the message dealt with (read); a non-null text replaces its message. */
    public int markRead(String id, String text) {
        return ChatDAO.getInstance(context).updateSystemMessageIsDealed(id, text);
    }

    public int updateUnread(String id, String text) {
        return ChatDAO.getInstance(context).updateSystemMessageIsDealed(id, text);
    }

    public int markUnboundRead(String id, String text) {
        return ChatDAO.getInstance(context).updateSystemMessageIsDealedDirectly(id, text);
    }

    public int markAllRead(int groupType) {
        ContentValues values = new ContentValues();
        values.put("delivery_status", 1);
        return context.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values,
                ChatDatabaseHelper.buildWhere("group_type = ?"), ChatDatabaseHelper.buildWhereArgs(new String[]{String.valueOf(groupType)}));
    }

    public int deleteById(String id) {
        return ChatDAO.getInstance(context).deleteSystemMessageById(id);
    }

    public int deleteMessage(String id) {
        return deleteById(id);
    }

    /** Deletes the message with that _id (and, when messageId is given, that message_id). */
    public int deleteMessage(String id, String messageId) {
        if (messageId == null) {
            return deleteById(id);
        }
        return context.getContentResolver().delete(SystemMessageProvider.CONTENT_URI, "_id = ? and message_id = ?", new String[]{id, messageId});
    }

    public int delete(String id) {
        return deleteById(id);
    }

    public int deleteMessages(List<String> ids) {
        int n = 0;
        for (String id : ids) {
            n += deleteById(id);
        }
        return n;
    }

    /** One page (from 1) of the user's system messages of a group, newest first, in the columns the lists read. */
    public Cursor queryByGroup(int groupType, int page, int pageSize) {
        int offset = Math.max(0, (page - 1) * pageSize);
        return db().rawQuery("select _id, message_id as jid, title, message as content, json_content, date, type,"
                        + " delivery_status as unread, group_type from system_messages where user_id = ? and group_type = ?"
                        + " order by date desc limit ? offset ?",
                new String[]{user(), String.valueOf(groupType), String.valueOf(pageSize), String.valueOf(offset)});
    }

    // ---- the chat ----

    public boolean isFriend(String jid) {
        return count("select count(*) from contacts where user_id = ? and jid = ? and is_chatroom = 0", user(), jid) > 0;
    }

    public boolean hasConversation(String jid) {
        return count("select count(*) from chats where user_id = ? and jid = ?", user(), jid) > 0;
    }

    /** The contact with that jid, or null. */
    public Contact findContact(String jid) {
        try (Cursor c = db().rawQuery("select jid, alias, group_name, avatar_url from contacts where user_id = ? and jid = ?",
                new String[]{user(), jid})) {
            if (!c.moveToFirst()) {
                return null;
            }
            Contact contact = new Contact();
            contact.setJid(c.getString(0));
            contact.setAlias(c.getString(1));
            contact.setGroupName(c.getString(2));
            contact.setAvatar(c.getString(3));
            return contact;
        }
    }

    /** The contact with that jid; one with the jid alone when it is not in the roster. */
    public Contact getContact(String jid) {
        Contact contact = findContact(jid);
        if (contact == null) {
            contact = new Contact();
            contact.setJid(jid);
        }
        return contact;
    }

    private int updateContact(String jid, String column, Object value) {
        ContentValues values = new ContentValues();
        values.put(column, String.valueOf(value));
        return context.getContentResolver().update(ContactProvider.CONTENT_URI, values, "jid = ?", new String[]{jid});
    }

    public int updateAlias(String jid, String alias) {
        return updateContact(jid, ContactProvider.ContactColumns.ALIAS, alias);
    }

    /** Sets the contact's alias to the nickname; true when it changed. */
    public boolean updateNickName(String jid, String nickName) {
        Contact contact = findContact(jid);
        if (contact == null || nickName == null || nickName.equals(contact.getAlias())) {
            return false;
        }
        return updateAlias(jid, nickName) > 0;
    }

    public int setNotification(String jid, int on) {
        return updateContact(jid, ContactProvider.ContactColumns.NOTIFICATION, on);
    }

    public int setShowNickname(String jid, int on) {
        return updateContact(jid, ContactProvider.ContactColumns.SHOW_NICKNAME, on);
    }

    /** New messages of that contact or room are announced unless its notification was switched off. */
    public boolean isNotifyEnabled(String jid) {
        return count("select count(*) from contacts where user_id = ? and jid = ? and notification = 0", user(), jid) == 0;
    }

    public List<String> getGroupNames() {
        List<String> names = new ArrayList<String>();
        try (Cursor c = db().rawQuery("select group_name from groups where user_id = ? order by _id", new String[]{user()})) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** Sets the delivery state of the messages received from that contact or room (1: read). */
    public int updateChatState(Context context, String jid, int state) {
        ContentValues values = new ContentValues();
        values.put(ChatProvider.ChatColumns.DELIVERY_STATUS, state);
        return context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "jid = ? and direction = ?",
                new String[]{jid, String.valueOf(ChatProvider.ChatColumns.DIRECTION_IN)});
    }

    /** The number of the user's chat messages that the given selection (of the chat screen) picks. */
    public int countMessages(String selection, boolean isGroupChat) {
        return count("select count(*) from chats where user_id = ? and " + selection, user());
    }

    public int deleteChatHistory(String jid) {
        return context.getContentResolver().delete(ChatProvider.CONTENT_URI, "jid = ?", new String[]{jid});
    }

    /** Deletes a conversation of the message list (its contacts row id): its messages, and the row leaves the list. */
    public int deleteChat(int id) {
        String jid = null;
        try (Cursor c = db().rawQuery("select jid from contacts where _id = ?", new String[]{String.valueOf(id)})) {
            if (c.moveToFirst()) {
                jid = c.getString(0);
            }
        }
        if (jid == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.putNull(ContactProvider.ContactColumns.LAST_DATE);
        updateContactValues(jid, values);
        return deleteChatHistory(jid);
    }

    private void updateContactValues(String jid, ContentValues values) {
        context.getContentResolver().update(ContactProvider.CONTENT_URI, values, "jid = ?", new String[]{jid});
    }
}
