package com.galnovo.tygsmart.xmpp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.model.bean.ChatRoom;
import com.galnovo.tygsmart.service.XMPPService;

/**
 * Roster and room lookups for the contact and group chat screens, on the local store. The room
 * configuration (member limit, creation date) is not kept there, so getChatRoom finds none and the
 * room screen shows its defaults.
 */
public class XmppHelper {
    public static ChatRoom getChatRoom(String jid) {
        return null;
    }

    /** Whether one of the user's group chats already has this name. */
    public static boolean isRoomNameUsed(Context context, String name) {
        return exists(context, ContactProvider.CONTENT_URI, "is_chatroom=1 and alias=?", name);
    }

    public static boolean hasGroup(Context context, String groupName) {
        return exists(context, GroupProvider.CONTENT_URI, "group_name=?", groupName);
    }

    /** Moves the group's contacts to the default group on the server, then drops the group. */
    public static void removeGroup(XMPPService service, Context context, String groupName) {
        Cursor cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, new String[]{"jid"},
                "is_chatroom=0 and group_name=?", new String[]{groupName}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                service.moveRosterItemToGroup(cursor.getString(0), GroupProvider.GroupColumns.DEFAULT_GROUP_NAME);
            }
            cursor.close();
        }
        context.getContentResolver().delete(GroupProvider.CONTENT_URI, "group_name=?", new String[]{groupName});
    }

    private static boolean exists(Context context, Uri uri, String selection, String value) {
        Cursor cursor = context.getContentResolver().query(uri, null, selection, new String[]{value}, null);
        if (cursor == null) {
            return false;
        }
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
}
