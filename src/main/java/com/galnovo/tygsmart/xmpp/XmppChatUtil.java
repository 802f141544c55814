/*
 * Runs one XMPP chat connection for its context, logging in to the host and port held in prefs
 * under resource tyg_chat. At login it registers a roster listener that mirrors contacts into
 * ContactProvider and groups into GroupProvider, a chat listener that passes incoming messages to
 * received(), and a filter that sends subscribe presences to requested(). Sent and received
 * messages are inserted into ChatProvider by store(), which also moves the conversation's contact
 * row up. Voice and image messages are stored first and sent later, when sendVoiceMessage or
 * sendImageMessage supplies the uploaded body. Callbacks reach the context only when it implements
 * Owner, and the methods that use the connection need a login first.
 */
package com.galnovo.tygsmart.xmpp;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.db.ChatProvider;
import com.galnovo.tygsmart.db.ChatProvider.ChatColumns;
import com.galnovo.tygsmart.db.ChatRoomContactProvider;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.ContactProvider.ContactColumns;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.db.GroupProvider.GroupColumns;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.SystemMessageProvider.SystemMessageConstants;
import com.galnovo.tygsmart.model.bean.AddFriendBean;
import com.galnovo.tygsmart.model.bean.FindNeighbourModel;
import com.galnovo.tygsmart.ui.mycircle.AcceptFriendActivity_;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.uums.response.SearchNewFriendsRsp;
import com.galnovo.tygsmart.uums.response.ViewUserInfoResponseJson;
import com.galnovo.tygsmart.xmpp.provider.GetMucMembersRequestIq;
import com.galnovo.tygsmart.xmpp.provider.GetMucMembersResponseIq;
import com.galnovo.tygsmart.xmpp.provider.GetMucMembersResponseIqProvider;

import bolts.Task;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;
import org.jxmpp.util.XmppStringUtils;

/**
 * The older chat's connection (XMPPService's): logs in to the XMPP server of the prefs xmpp_server/
 * xmpp_port, keeps the roster in ContactProvider (its groups in GroupProvider), stores the messages sent and received in
 * ChatProvider (their type, flag and length as message properties) and works the rooms.
 */
public class XmppChatUtil {

    /** What the chat tells the service that owns it. */
    public interface Owner {
        /**
         * jid is the room's jid for room messages and the sender's bare jid otherwise; text is the
         * message body.
         */
        void notifyChatMessage(String jid, String text);

        /**
         * Called after roster entries are added, updated or deleted, once their rows are saved.
         */
        void onRosterChanged();

        /**
         * Called for a new friend request, with an Intent that opens AcceptFriendActivity_ on the
         * stored system-message row.
         */
        void notifyMessage(String title, String content, Intent intent);
    }

    /** A Smack failure other than the server's error, as the XMPPException the callers catch. */
    static class Failure extends XMPPException {
        /**
         * Keeps the cause's message as this exception's message and the cause itself as its cause.
         */
        Failure(Exception cause) {
            super(cause.getMessage(), cause);
        }
    }

    /**
     * One Smack action, allowed to throw anything; call() runs it.
     */
    interface Call<T> {
        T run() throws Exception;
    }

    /**
     * XMPPException passes through unchanged, and every other exception, runtime ones included, is
     * wrapped in Failure, so callers need only catch XMPPException.
     */
    static <T> T call(Call<T> c) throws XMPPException {
        try {
            return c.run();
        } catch (XMPPException e) {
            throw e;
        } catch (Exception e) {
            throw new Failure(e);
        }
    }

    // the app's own XmppManager is resource tyg_u: this one must not take its place
    private static final String RESOURCE = "tyg_chat";

    /**
     * The source of the content resolver and prefs, and the Owner the callbacks go to when it
     * implements that interface.
     */
    private final Context context;
    /**
     * Replaced at each login and read from Smack's threads and the callers' threads, hence
     * volatile.
     */
    private volatile XMPPTCPConnection connection;
    /**
     * Set by stopLogin and checked once, right after connect.
     */
    private volatile boolean stopped;
    private final MucManager mucManager = new MucManager();
    // flag and length of the voice and image messages waiting for their upload, by packet ID
    private final Map<String, int[]> uploads = new ConcurrentHashMap<>();

    public XmppChatUtil(Context context) {
        this.context = context;
    }

    /**
     * The pref xmpp_server, empty when unset; login uses it as both host and service name, and
     * rooms live at its conference service.
     */
    public static String domain() {
        return PrefUtils.getString(com.galnovo.tygsmart.MerchantApp.getInstance(), "xmpp_server", "");
    }

    /**
     * null stays null and a value that already contains @ passes unchanged; otherwise the account
     * is lowercased and the domain appended, so "Alice" becomes "alice@" + domain().
     */
    public static String toJid(String account) {
        return account == null || account.contains("@") ? account : account.toLowerCase() + "@" + domain();
    }

    /** Rooms live on the server's conference service. */
    public static boolean isRoomJid(String jid) {
        // Matches "@conference." anywhere in the string, so any jid at a conference service counts
        // as a room.
        return jid != null && jid.contains("@conference.");
    }

    public static boolean isGroupJid(String jid) {
        return isRoomJid(jid);
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    public MucManager getMucManager() {
        return mucManager;
    }

    /**
     * Returns true once logged in and false when stopLogin came during connect. Any failure
     * disconnects and is rethrown as XmppLoginException. The port comes from pref xmpp_port, 5222
     * by default, and TLS is required.
     */
    public boolean login(String account, String password) throws XmppLoginException {
        stopped = false;
        String host = domain();
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(host).setHost(host).setPort(PrefUtils.getInt(context, "xmpp_port", 5222))
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        try {
            // Published before connect, so disconnect() and isConnected() see this connection
            // while it connects, and after a failure too.
            connection = c;
            c.connect();
            // The only check of stopped: a stopLogin after this point does not stop the login.
            if (stopped) {
                c.disconnect();
                return false;
            }
            Roster roster = Roster.getInstanceFor(c);
            // In manual mode Smack leaves incoming subscribe requests to the application, which
            // the subscribe filter below hands to requested().
            roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
            roster.addRosterListener(new RosterSync());
            // ProviderManager is process-wide, and registering the same element and namespace at
            // the next login replaces the earlier provider.
            ProviderManager.addIQProvider(GetMucMembersRequestIq.ELEMEMT, GetMucMembersRequestIq.NAMESPACE,
                    new GetMucMembersResponseIqProvider());
            // Every chat, whether opened here or by the peer, gets a listener that stores its
            // messages with no room.
            ChatManager.getInstanceFor(c).addChatListener(new ChatManagerListener() {
                @Override
                public void chatCreated(Chat chat, boolean createdLocally) {
                    chat.addMessageListener(new ChatMessageListener() {
                        @Override
                        public void processMessage(Chat chat, Message message) {
                            received(message, null);
                        }
                    });
                }
            });
            // Only subscribe presences pass the filter, and they are handled on Smack's async
            // listener thread, not the caller's.
            c.addAsyncStanzaListener(stanza -> requested((Presence) stanza),
                    stanza -> stanza instanceof Presence && ((Presence) stanza).getType() == Presence.Type.subscribe);
            // All listeners are in place before login, so the roster the server sends at login
            // already goes through RosterSync.
            c.login(account, password, RESOURCE);
            return true;
        } catch (Exception e) {
            c.disconnect();
            throw new XmppLoginException("XMPP login failed", e);
        }
    }

    /**
     * Has effect only while connect() is still running inside login.
     */
    public void stopLogin() {
        stopped = true;
    }

    public boolean isConnected() {
        XMPPTCPConnection c = connection;
        // Counts only an authenticated connection as connected, not a merely open socket; a local
        // copy keeps the check on a single instance.
        return c != null && c.isAuthenticated();
    }

    /**
     * Returns false when there is no connection or it is already closed, and true when this call
     * closed it.
     */
    public boolean disconnect() {
        XMPPTCPConnection c = connection;
        if (c == null || !c.isConnected()) {
            return false;
        }
        c.disconnect();
        return true;
    }

    /** The contacts are all offline until the server says otherwise. */
    public void clearState() {
        // With no selection, every contact row gets STATUS_MODE 0; presence updates then set
        // online contacts back to 1.
        ContentValues values = new ContentValues();
        values.put(ContactColumns.STATUS_MODE, 0);
        context.getContentResolver().update(ContactProvider.CONTENT_URI, values, null, null);
    }

    // ---- messages ----

    /** Stores an outgoing message and sends it; voice (1) and image (2) wait for their upload (sendVoiceMessage, sendImageMessage). */
    public void sendMessage(int type, int flag, String to, String body, int len, long time, String packetID) {
        // The packet id "talkback" marks a message that is not stored and goes out at once,
        // whatever its type, without a stanza id.
        boolean talkback = "talkback".equals(packetID);
        if (!talkback) {
            // Room messages also get their ROOM_JID. Voice (1) and image (2) start with status
            // sending, and every other type is stored as sent.
            store(to, isRoomJid(to) ? to : null, ChatColumns.DIRECTION_OUT, type, body, time,
                    type == 1 || type == 2 ? ChatColumns.STATUS_SENDING : ChatColumns.STATUS_SENT, packetID);
            // Without a packet id nothing is kept, and sendUploaded cannot find the row later.
            // Example: type 1, len 5, id "a1" stores a sending row, keeps "a1" → [flag, 5] and
            // sends nothing until sendVoiceMessage("a1", url).
            if ((type == 1 || type == 2) && packetID != null) {
                uploads.put(packetID, new int[]{flag, len});
            }
        }
        // Voice and image wait for their upload; every other type, and any talkback message, is
        // sent now.
        if (type != 1 && type != 2 || talkback) {
            send(type, flag, to, body, len, time, talkback ? null : packetID);
        }
    }

    public void sendVoiceMessage(String msgid, String url) {
        sendUploaded(msgid, 1, url);
    }

    public void sendImageMessage(String msgid, String paths) {
        sendUploaded(msgid, 2, paths);
    }

    /**
     * The recipient comes from the stored row with this packet id, and with no such row nothing is
     * sent and the kept entry stays. The body sent is the upload's URL or paths, and the stored
     * row's message text is left unchanged.
     */
    private void sendUploaded(String msgid, int type, String body) {
        String to = null;
        try (Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_URI, new String[]{ChatColumns.JID},
                ChatColumns.PACKET_ID + " = ?", new String[]{msgid}, null)) {
            if (c != null && c.moveToFirst()) {
                to = c.getString(0);
            }
        }
        if (to == null) {
            return;
        }
        int[] meta = uploads.get(msgid);
        // With no kept entry, flag and length both default to 1. The time sent is the moment of
        // this call, not the time stored with the row.
        boolean sent = send(type, meta != null ? meta[0] : 1, to, body, meta != null ? meta[1] : 1, System.currentTimeMillis(), msgid);
        // The entry is kept on failure, so a retry with the same msgid sends the same flag and
        // length again.
        if (sent) {
            uploads.remove(msgid);
        }
        ContentValues values = new ContentValues();
        // The row's status ends as sent or failed according to this attempt.
        values.put(ChatColumns.DELIVERY_STATUS, sent ? ChatColumns.STATUS_SENT : ChatColumns.STATUS_FAILED);
        context.getContentResolver().update(ChatProvider.CONTENT_URI, values, ChatColumns.PACKET_ID + " = ?", new String[]{msgid});
    }

    /**
     * Returns false on any exception, which includes a connection that is still null.
     */
    private boolean send(int type, int flag, String to, String body, int len, long time, String packetID) {
        // Room jids are sent as groupchat, all others as chat.
        Message m = new Message(to, isRoomJid(to) ? Message.Type.groupchat : Message.Type.chat);
        m.setBody(body);
        if (packetID != null) {
            m.setStanzaId(packetID);
        }
        // Receivers read the "type" property back in received(); flag, len and time travel with
        // the message as Jive properties.
        JivePropertiesManager.addProperty(m, "type", type);
        JivePropertiesManager.addProperty(m, "flag", flag);
        JivePropertiesManager.addProperty(m, "len", len);
        JivePropertiesManager.addProperty(m, "time", time);
        try {
            connection.sendStanza(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A chat (room == null) or room message received: stored, its conversation moved up, the service told. */
    void received(Message message, String room) {
        if (message.getBody() == null) {
            return;
        }
        Object type = JivePropertiesManager.getProperty(message, "type");
        String jid = room != null ? room : XmppStringUtils.parseBareJid(message.getFrom());
        store(jid, room, ChatColumns.DIRECTION_IN, type instanceof Integer ? (Integer) type : 0, message.getBody(),
                System.currentTimeMillis(), ChatColumns.STATUS_NONE, message.getStanzaId());
        if (context instanceof Owner) {
            ((Owner) context).notifyChatMessage(jid, message.getBody());
        }
    }

    /**
     * Tells whether a ChatProvider row already holds this packet id; a null id counts as not
     * stored.
     */
    private boolean stored(String packetID) {
        if (packetID == null) {
            return false;
        }
        try (Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_URI, new String[]{ChatColumns.PACKET_ID},
                ChatColumns.PACKET_ID + " = ?", new String[]{packetID}, null)) {
            return c != null && c.moveToFirst();
        }
    }

    /**
     * Inserts the message, then sets the conversation's contact row (the room's row for rooms) to
     * this body and time with ON_TOP 1. When no contact row has this jid, the update changes
     * nothing and no row is created.
     */
    private void store(String jid, String room, int direction, int type, String body, long time, int status, String packetID) {
        ContentValues values = new ContentValues();
        values.put(ChatColumns.JID, jid);
        values.put(ChatColumns.DIRECTION, direction);
        values.put(ChatColumns.TYPE, type);
        values.put(ChatColumns.MESSAGE, body);
        values.put(ChatColumns.DATE, time);
        values.put(ChatColumns.DELIVERY_STATUS, status);
        values.put(ChatColumns.PACKET_ID, packetID);
        if (room != null) {
            values.put(ChatColumns.ROOM_JID, room);
        }
        context.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
        ContentValues last = new ContentValues();
        last.put(ContactColumns.LAST_MESSAGE, body);
        last.put(ContactColumns.LAST_DATE, time);
        last.put(ContactColumns.ON_TOP, 1);
        context.getContentResolver().update(ContactProvider.CONTENT_URI, last, ContactColumns.JID + " = ?", new String[]{jid});
    }

    // ---- the roster ----

    private Roster roster() {
        // Bound to the current connection, so after a new login it returns that connection's
        // roster.
        return Roster.getInstanceFor(connection);
    }

    /** Keeps ContactProvider's and GroupProvider's rows as the server's roster says. */
    class RosterSync implements RosterListener {
        @Override
        public void entriesAdded(Collection<String> jids) {
            for (String jid : jids) {
                saveContact(jid);
            }
            changed();
        }

        @Override
        public void entriesUpdated(Collection<String> jids) {
            entriesAdded(jids);
        }

        @Override
        public void entriesDeleted(Collection<String> jids) {
            for (String jid : jids) {
                context.getContentResolver().delete(ContactProvider.CONTENT_URI, ContactColumns.JID + " = ?", new String[]{jid});
            }
            changed();
        }

        @Override
        public void presenceChanged(Presence presence) {
            // The stored online flag follows the roster's combined presence for the sender's bare
            // jid.
            updatePresence(presence.getFrom());
        }

        private void changed() {
            if (context instanceof Owner) {
                ((Owner) context).onRosterChanged();
            }
        }
    }

    /**
     * An entry the roster no longer holds is skipped. The alias falls back to the jid's local
     * part, and only the first roster group is stored on the contact, though every group is saved
     * to GroupProvider.
     */
    private void saveContact(String jid) {
        RosterEntry entry = roster().getEntry(jid);
        if (entry == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ContactColumns.ALIAS, entry.getName() != null ? entry.getName() : XmppStringUtils.parseLocalpart(jid));
        values.put(ContactColumns.GROUP_NAME, entry.getGroups().isEmpty() ? null : entry.getGroups().get(0).getName());
        for (RosterGroup g : entry.getGroups()) {
            saveGroup(g.getName(), null);
        }
        // A new row starts offline, not a chatroom, with no status message.
        if (context.getContentResolver().update(ContactProvider.CONTENT_URI, values, ContactColumns.JID + " = ?", new String[]{jid}) == 0) {
            values.put(ContactColumns.JID, jid);
            values.put(ContactColumns.IS_CHATROOM, 0);
            values.put(ContactColumns.STATUS_MODE, 0);
            values.putNull(ContactColumns.STATUS_MESSAGE);
            context.getContentResolver().insert(ContactProvider.CONTENT_URI, values);
        }
    }

    /** A roster group kept once in GroupProvider, with its type (null when the roster names it). */
    public void saveGroup(String name, String type) {
        // Inserts only when XmppHelper.hasGroup finds no group of this name.
        if (!XmppHelper.hasGroup(context, name)) {
            ContentValues values = new ContentValues();
            values.put(GroupColumns.GROUP_NAME, name);
            values.put(GroupColumns.GROUP_TYPE, type);
            context.getContentResolver().insert(GroupProvider.CONTENT_URI, values);
        }
    }

    /**
     * Errors are printed, not thrown.
     */
    public void refreshRoster() {
        try {
            roster().reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the four-argument form; userId is not passed on.
     */
    public void addRosterItem(final String jid, final String alias, String userId, String account, final String group) throws XMPPException {
        addRosterItem(jid, alias, account, group);
    }

    /** The roster item alone (Roster.createEntry would send a subscribe of its own, without the request's words): the callers send the request. */
    public void addRosterItem(final String jid, final String alias, String account, final String group) throws XMPPException {
        // Sends one roster set and waits for the server's result; an error answer or a timeout
        // surfaces as XMPPException.
        call(new Call<Void>() {
            public Void run() throws Exception {
                RosterPacket set = new RosterPacket();
                set.setType(IQ.Type.set);
                RosterPacket.Item item = new RosterPacket.Item(jid, alias);
                if (group != null) {
                    item.addGroupName(group);
                }
                set.addRosterItem(item);
                connection.createPacketCollectorAndSend(set).nextResultOrThrow();
                return null;
            }
        });
    }

    /**
     * Adds the item with no group.
     */
    public void addRosterItem(String jid, String alias, String account) throws XMPPException {
        addRosterItem(jid, alias, account, null);
    }

    /**
     * Same as renameRosterItem, with failures printed instead of thrown.
     */
    public void setRosterAlias(String jid, String alias) {
        try {
            renameRosterItem(jid, alias);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    public void renameRosterItem(final String jid, final String alias) throws XMPPException {
        // A jid that is not in the roster is ignored without error.
        final RosterEntry entry = roster().getEntry(jid);
        if (entry != null) {
            call(new Call<Void>() {
                public Void run() throws Exception {
                    entry.setName(alias);
                    return null;
                }
            });
            saveContact(jid);   // setName renames the entry in place: the roster's push then finds no change
        }
    }

    /**
     * A jid that is not in the roster is ignored; the stored contact row is removed later by
     * RosterSync.entriesDeleted when the server pushes the removal.
     */
    public void removeRosterItem(String user) throws XMPPException {
        final RosterEntry entry = roster().getEntry(user);
        if (entry != null) {
            call(new Call<Void>() {
                public Void run() throws Exception {
                    roster().removeEntry(entry);
                    return null;
                }
            });
        }
    }

    /**
     * The name is kept from the entry, and the item names only the target group, so the contact
     * leaves every other group.
     */
    public void moveRosterItemToGroup(String user, final String group) throws XMPPException {
        final RosterEntry entry = roster().getEntry(user);
        if (entry == null) {
            return;
        }
        call(new Call<Void>() {
            public Void run() throws Exception {
                // one roster set naming the target alone: the server's push replaces the entry's groups
                RosterPacket set = new RosterPacket();
                set.setType(IQ.Type.set);
                RosterPacket.Item item = new RosterPacket.Item(entry.getUser(), entry.getName());
                item.addGroupName(group);
                set.addRosterItem(item);
                connection.createPacketCollectorAndSend(set).nextResultOrThrow();
                return null;
            }
        });
    }

    public void setRosterGroupName(String group, String newGroup) {
        ContentValues values = new ContentValues();   // GroupProvider's row first, so the roster's push finds it renamed
        values.put(GroupColumns.GROUP_NAME, newGroup);
        context.getContentResolver().update(GroupProvider.CONTENT_URI, values, GroupColumns.GROUP_NAME + " = ?", new String[]{group});
        // With no roster group of that name, only GroupProvider's row is renamed; a failing
        // setName is printed, and the row stays renamed.
        RosterGroup g = roster().getGroup(group);
        try {
            if (g != null) {
                g.setName(newGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status may be null; send failures surface as XMPPException through call().
     */
    private void presence(Presence.Type type, String to, String status) throws XMPPException {
        final Presence p = new Presence(type);
        p.setTo(to);
        p.setStatus(status);
        call(new Call<Void>() {
            public Void run() throws Exception {
                connection.sendStanza(p);
                return null;
            }
        });
    }

    /**
     * The reason travels as the presence status, which the receiver's requested() stores as the
     * request's words.
     */
    public void sendFriendRequest(String userJid, String reason) {
        try {
            presence(Presence.Type.subscribe, userJid, reason);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * A subscribe received: from a roster contact (a friend accepting asks back) it is answered; else it is a friend
     * request, stored once as a system message (8888881: the sender's jid and name, its words, status -1) and notified.
     */
    void requested(Presence p) {
        String jid = XmppStringUtils.parseBareJid(p.getFrom());
        try {
            // A subscribe from a jid already in the roster is granted at once, without a stored
            // request.
            if (roster().getEntry(jid) != null) {
                presence(Presence.Type.subscribed, jid, null);
                return;
            }
        } catch (XMPPException e) {
            e.printStackTrace();
            return;
        }
        AddFriendBean request = new AddFriendBean();
        request.setJid(jid);
        // nickName blocks on a platform call, here on Smack's listener thread.
        request.setAlias(nickName(jid));
        request.setInfo(p.getStatus() == null ? "" : p.getStatus());
        request.setStatus(-1);
        // Duplicates are found by the whole JSON, so the same sender with other words, or with a
        // changed nickname, is stored again.
        String json = JsonUtil.toJson(request);
        int type = SystemMessageConstants.TYPE_ADD_FRIEND;
        try (Cursor c = context.getContentResolver().query(SystemMessageProvider.CONTENT_URI, new String[]{SystemMessageConstants._ID},
                "type = ? and json_content = ?", new String[]{String.valueOf(type), json}, null)) {
            if (c != null && c.moveToFirst()) {
                return;   // the server repeats an unanswered request at each login
            }
        }
        ContentValues values = new ContentValues();
        values.put(SystemMessageConstants.TYPE, type);
        values.put(SystemMessageConstants.TITLE, request.getAlias());
        values.put(SystemMessageConstants.MESSAGE, XmppMessageBuilder.build(type, json));
        values.put(SystemMessageConstants.JSON_CONTENT, json);
        values.put(SystemMessageConstants.TAG_ID, jid);
        values.put(SystemMessageConstants.DELIVERY_STATUS, 0);
        values.put(SystemMessageConstants.GROUP_TYPE, 1);
        values.put(SystemMessageConstants.DATE, System.currentTimeMillis());
        Uri row = context.getContentResolver().insert(SystemMessageProvider.CONTENT_URI, values);
        if (context instanceof Owner) {   // the row as its data: the service's notifications share one request code
            ((Owner) context).notifyMessage(request.getAlias(), request.getInfo(), new Intent(context, AcceptFriendActivity_.class)
                    .setData(row).putExtra("_id", String.valueOf(ContentUris.parseId(row))));
        }
    }

    /** The platform's name (nickname) of the jid's account, else the account. */
    private String nickName(String jid) {
        // Waits for the platform call on the calling thread. An interrupt, a failed or not-ok
        // answer, or a null nickname all give the account.
        String account = XmppStringUtils.parseLocalpart(jid);
        Task<ViewUserInfoResponseJson> user = MerchantApp.getInstance().getUumsClient().viewUserInfo(account);
        try {
            user.waitForCompletion();
        } catch (InterruptedException e) {
            return account;
        }
        ViewUserInfoResponseJson info = user.getResult();
        return info != null && info.ok() && info.getNickName() != null ? info.getNickName() : account;
    }

    /**
     * Grants the subscription, then asks back; a subscribe from a jid already in the peer's roster
     * is answered by the peer's requested() instead of being stored as a request.
     */
    public void acceptFriend(String user) {
        try {
            presence(Presence.Type.subscribed, user, null);
            presence(Presence.Type.subscribe, user, null);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * Denies the user's subscription, or cancels a granted one; failures are thrown.
     */
    public void rejectFriend(String user) throws XMPPException {
        presence(Presence.Type.unsubscribed, user, null);
    }

    /** The contact no longer sees this user's presence nor stays in the roster. */
    public void blockContact(String user) {
        // If the rejection fails, the roster entry is not removed.
        try {
            rejectFriend(user);
            removeRosterItem(user);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    public boolean hasContact(String user) {
        return roster().contains(user);
    }

    /**
     * The roster's best presence across the jid's resources; an unknown jid counts as offline.
     */
    public boolean isOnline(String jid) {
        return roster().getPresence(jid).isAvailable();
    }

    /**
     * Accepts a full jid and stores 1 or 0 on the contact row of its bare jid.
     */
    public void updatePresence(String from) {
        String jid = XmppStringUtils.parseBareJid(from);
        ContentValues values = new ContentValues();
        values.put(ContactColumns.STATUS_MODE, isOnline(jid) ? 1 : 0);
        context.getContentResolver().update(ContactProvider.CONTENT_URI, values, ContactColumns.JID + " = ?", new String[]{jid});
    }

    /** [avatar, alias] of the stored contact whose jid's user part is username; empty when none. */
    public List<String> getLocalContact(String username) {
        List<String> values = new ArrayList<String>();
        // SQL LIKE treats _ and % in username as wildcards, and only the first matching row is
        // used.
        try (Cursor c = context.getContentResolver().query(ContactProvider.CONTENT_URI,
                new String[]{ContactColumns.AVATAR_URL, ContactColumns.ALIAS}, ContactColumns.JID + " like ?",
                new String[]{username + "@%"}, null)) {
            if (c != null && c.moveToFirst()) {
                values.add(c.getString(0));
                values.add(c.getString(1));
            }
        }
        return values;
    }

    /**
     * [jid, name] of the user whose account the platform's user search finds by this phone: the roster's name, else
     * the nickname; empty when it finds none.
     */
    public List<String> searchContact(String phone) {
        // Blocks until the platform search completes and uses only the first user found.
        Task<SearchNewFriendsRsp> search = MerchantApp.getInstance().getApi().searchNewFriends(phone);
        try {
            search.waitForCompletion();
        } catch (InterruptedException e) {
            return new ArrayList<String>();
        }
        if (search.getResult() == null || search.getResult().getList() == null || search.getResult().getList().isEmpty()) {
            return new ArrayList<String>();
        }
        FindNeighbourModel user = search.getResult().getList().get(0);
        String bare = toJid(user.getUserAccount());
        RosterEntry entry = roster().getEntry(bare);
        // Arrays.asList gives a fixed-size list, so callers can replace the two values but not add
        // or remove any, unlike the empty lists returned above.
        return Arrays.asList(bare, entry != null && entry.getName() != null ? entry.getName() : user.getNickName());
    }

    /**
     * The stored alias, else the jid's local part when there is no row or the alias is null.
     */
    public String getContactName(String jid) {
        try (Cursor c = context.getContentResolver().query(ContactProvider.CONTENT_URI, new String[]{ContactColumns.ALIAS},
                ContactColumns.JID + " = ?", new String[]{jid}, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        }
        return XmppStringUtils.parseLocalpart(jid);
    }

    // ---- vCards ----

    public VCard getVCard(final String jid) throws XMPPException {
        // Loads the jid's vCard from the server; any failure, a null connection included, surfaces
        // as XMPPException.
        return call(new Call<VCard>() {
            public VCard run() throws Exception {
                return VCardManager.getInstanceFor(connection).loadVCard(jid);
            }
        });
    }

    /**
     * null when the vCard cannot be loaded, has no avatar, or its bytes do not decode as an image.
     */
    public Bitmap getAvatar(String userJid) {
        try {
            byte[] avatar = getVCard(userJid).getAvatar();
            return avatar == null ? null : BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        } catch (XMPPException e) {
            return null;
        }
    }

    public void uploadAvatar(File file) throws XMPPException, IOException {
        // The whole file is read into memory first; a read failure is thrown as IOException before
        // anything is sent.
        final byte[] bytes = Files.readAllBytes(file.toPath());
        call(new Call<Void>() {
            public Void run() throws Exception {
                VCardManager vcards = VCardManager.getInstanceFor(connection);
                // Loads the user's own card first, so every field other than the avatar is saved
                // back unchanged.
                VCard mine = vcards.loadVCard();
                mine.setAvatar(bytes);
                vcards.saveVCard(mine);
                return null;
            }
        });
    }

    // ---- rooms ----

    public void removeRoom(String jid) throws XMPPException {
        // Destroys the room with no reason and no alternate room.
        final MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
        call(new Call<Void>() {
            public Void run() throws Exception {
                muc.destroy(null, null);
                return null;
            }
        });
    }

    /** The rooms of this user: joining, members, invitations, owners, the room's name. */
    public class MucManager {

        /**
         * Weak keys, so a room object Smack no longer holds is not kept alive here; synchronized
         * for calls from several threads.
         */
        private final Set<MultiUserChat> listened = Collections.synchronizedSet(
                Collections.newSetFromMap(new WeakHashMap<MultiUserChat, Boolean>()));

        private MultiUserChat muc(String roomJid) {
            return MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomJid);
        }

        /** The room, joined under the nickname; its messages go to the store. */
        public MultiUserChat getMultiUserChat(final String roomJid, String nickname) {
            MultiUserChat muc = muc(roomJid);
            if (!muc.isJoined()) {
                try {
                    if (listened.add(muc)) {
                        muc.addMessageListener(new org.jivesoftware.smack.MessageListener() {
                            @Override
                            public void processMessage(Message message) {
                                // Parsed as own-nickname OR (delayed AND stored): the room's echo
                                // of our own messages is skipped because sendMessage already
                                // stored them, and so is replayed history whose stanza id is
                                // already stored. Delayed messages with new ids are stored.
                                if (XmppStringUtils.parseResource(message.getFrom()).equals(muc.getNickname())
                                        || message.getExtension("delay", "urn:xmpp:delay") != null && stored(message.getStanzaId())) {
                                    return;
                                }
                                received(message, roomJid);
                            }
                        });
                    }
                    muc.join(nickname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return muc;
        }

        public void leaveRoom(String roomJid) throws Exception {
            muc(roomJid).leave();
        }

        /** Asks the server for the room's members and stores them in ChatRoomContactProvider. */
        public void loadMembers(String roomJid) throws Exception {
            // The request is addressed to the server's service name, not to the room.
            GetMucMembersRequestIq request = new GetMucMembersRequestIq(roomJid);
            request.setTo(connection.getServiceName());
            GetMucMembersResponseIq response = connection.createPacketCollectorAndSend(request).nextResultOrThrow();
            // The old rows are deleted only after a successful answer, so a failing request leaves
            // the stored member list as it was.
            context.getContentResolver().delete(ChatRoomContactProvider.CONTENT_URI, "room_jid = ?", new String[]{roomJid});
            for (GetMucMembersResponseIq.MucMember m : response.getMembers()) {
                ContentValues values = new ContentValues();
                values.put("jid", m.getJid());
                values.put("alias", m.getUsername());
                values.put("room_jid", roomJid);
                values.put("member_type", m.getType());
                values.put("status_mode", m.isOnline() ? 1 : 0);
                context.getContentResolver().insert(ChatRoomContactProvider.CONTENT_URI, values);
            }
        }

        public void invite(String friendAccount, String roomJid) throws Exception {
            // The account is turned into a jid by toJid, and the invitation is sent with an empty
            // reason.
            muc(roomJid).invite(toJid(friendAccount), "");
        }

        public void grantOwner(String roomJid, Collection<String> jids) throws Exception {
            muc(roomJid).grantOwnership(jids);
        }

        /**
         * Fetches the room's current configuration form, answers only the room-name field and
         * submits it; any failure returns false.
         */
        public boolean renameRoom(String roomJid, String name) {
            try {
                MultiUserChat muc = muc(roomJid);
                Form answer = muc.getConfigurationForm().createAnswerForm();
                answer.setAnswer("muc#roomconfig_roomname", name);
                muc.sendConfigurationForm(answer);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Same path as renameRoom, on the description field.
         */
        public boolean setChatRoomDescription(String roomJid, String description) {
            try {
                MultiUserChat muc = muc(roomJid);
                Form answer = muc.getConfigurationForm().createAnswerForm();
                answer.setAnswer("muc#roomconfig_roomdesc", description);
                muc.sendConfigurationForm(answer);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /** Whether the user is an owner or an admin of the room. */
        public boolean hasAdminPermission(String roomJid, String userJid) {
            // Two server queries, one for owners and one for admins. userJid's resource is cut off
            // and the comparison ignores case; affiliates without a jid are skipped, and any
            // failure answers false.
            try {
                java.util.List<org.jivesoftware.smackx.muc.Affiliate> all = new java.util.ArrayList<>(muc(roomJid).getOwners());
                all.addAll(muc(roomJid).getAdmins());
                for (org.jivesoftware.smackx.muc.Affiliate a : all) {
                    if (a.getJid() != null && userJid != null && a.getJid().equalsIgnoreCase(userJid.split("/")[0])) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /** A new room on the conference service, owned by the account, named as given; null if the server refuses. */
        public MultiUserChat createRoom(String account, String name) {
            try {
                // The room's local part is the current time in milliseconds, at the conference
                // service of domain().
                MultiUserChat muc = muc(System.currentTimeMillis() + "@conference." + domain());
                // The account is the nickname the creator takes in the room.
                muc.create(account);
                // An empty submit form accepts the server's default configuration, which makes the
                // room usable at once.
                muc.sendConfigurationForm(new Form(org.jivesoftware.smackx.xdata.packet.DataForm.Type.submit));
                // null also when the rename fails, though by then the room has been created and
                // configured.
                return renameRoom(muc.getRoom(), name) ? muc : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
