package com.galnovo.tygsmart.xmpp;

import com.galnovo.tygsmart.model.bean.ChatRoom;

/**
 * Room lookups for the group chat screens. The room configuration (member limit, creation date) is
 * not kept in the local store, so getChatRoom finds none and the screen shows its defaults.
 */
public class XmppHelper {
    public static ChatRoom getChatRoom(String jid) {
        return null;
    }
}
