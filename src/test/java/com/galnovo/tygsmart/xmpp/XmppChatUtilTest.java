/*
 * Logs XmppChatUtil into the XMPP test server as a fresh user named from System.nanoTime, so runs
 * never share accounts. Separate connections from XmppTestServer.login play the friend or a probe
 * that reads the server's own state. The chat tests check both sides: what the app stored through
 * ChatProvider, MessageDao and GroupProvider, and what the other connection received. The waits
 * are loops of at most 50 × 100 ms = 5 s that do not fail by themselves; the assertion after each
 * one fails if the condition never came.
 */
package com.galnovo.tygsmart.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ChatProvider;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.TestStore;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.util.PrefUtils;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The older chat's connection on the real XMPP server: a friend's message is stored, a reply reaches the friend, the roster and its groups are kept; a voice keeps its length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class XmppChatUtilTest {

    @Test
    public void messagesAreStoredAndExchanged() throws Exception {
        // Two nanoTime calls give two different names for the app's user and the friend.
        String me = "c" + System.nanoTime(), friend = "f" + System.nanoTime();
        XmppTestServer.startWithUser(me, "pw");
        XmppTestServer.script("adduser", friend, "pw");
        Application app = RuntimeEnvironment.getApplication();
        TestStore.fresh(app, me);
        UserSession.currentUser = Global.sLoginUser;   // as the older sign-in sets it
        // The app's XMPP host and port preferences are set to the test server before XmppChatUtil
        // is created.
        PrefUtils.putString(app, "xmpp_server", XmppTestServer.HOST);
        PrefUtils.putInt(app, "xmpp_port", XmppTestServer.PORT);
        XmppChatUtil chat = new XmppChatUtil(app);
        assertTrue(chat.login(me, "pw"));
        assertTrue(chat.getConnection().isSecureConnection());   // the password and the messages go over TLS
        XMPPTCPConnection other = XmppTestServer.login(friend, "pw", "phone");
        final String[] got = new String[1];
        // The friend's listener keeps the body of whatever message it receives; a one-element
        // array is used because the lambda can only capture effectively final locals.
        ChatManager.getInstanceFor(other).addChatListener((c, local) -> c.addMessageListener((c2, m) -> got[0] = m.getBody()));
        String friendJid = friend + "@" + XmppTestServer.HOST;

        ChatManager.getInstanceFor(other).createChat(XmppChatUtil.toJid(me)).sendMessage("hello");
        // Polls until the incoming message has produced a stored conversation for the friend's
        // JID.
        for (int i = 0; i < 50 && !MessageDao.getInstance(app).hasConversation(friendJid); i++) Thread.sleep(100);
        try (Cursor c = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, "jid = ?", new String[]{friendJid}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("hello", c.getString(c.getColumnIndexOrThrow("message")));
            // The stored row must be marked incoming.
            assertEquals(ChatProvider.ChatColumns.DIRECTION_IN, c.getInt(c.getColumnIndexOrThrow("direction")));
        }

        chat.sendMessage(0, 1, friendJid, "hi back", 1, System.currentTimeMillis(), new Message().getStanzaId());
        for (int i = 0; i < 50 && got[0] == null; i++) Thread.sleep(100);
        assertEquals("hi back", got[0]);
        // Both the received "hello" and the sent reply are stored under the friend's JID, giving a
        // count of 2.
        assertEquals(2, MessageDao.getInstance(app).countMessages("jid = '" + friendJid + "'", false));

        chat.addRosterItem(friendJid, "Fred", me, GroupProvider.GroupColumns.DEFAULT_GROUP_NAME);   // the server's roster push makes the contact
        for (int i = 0; i < 50 && !MessageDao.getInstance(app).isFriend(friendJid); i++) Thread.sleep(100);
        // The alias given in addRosterItem is what the stored contact carries once the roster push
        // is handled.
        assertEquals("Fred", MessageDao.getInstance(app).getContact(friendJid).getAlias());
        chat.renameRosterItem(friendJid, "老王");   // FriendInfoActivity's 备注: the list reads the stored alias
        assertEquals("老王", MessageDao.getInstance(app).getContact(friendJid).getAlias());

        chat.saveGroup("邻居", "3");   // what XMPPService.addGroup stores for 新建分组
        chat.moveRosterItemToGroup(friendJid, "邻居");
        // Polls until the stored contact's group has changed to the new one.
        for (int i = 0; i < 50 && !"邻居".equals(MessageDao.getInstance(app).getContact(friendJid).getGroupName()); i++) Thread.sleep(100);
        // A second login of the same user under the "probe" resource reads the roster from the
        // server rather than from the app's store.
        XMPPTCPConnection probe = XmppTestServer.login(me, "pw", "probe");
        Roster roster = Roster.getInstanceFor(probe);
        // reloadAndWait fetches a fresh roster so the group change is seen before the entry's
        // groups are read.
        roster.reloadAndWait();
        List<RosterGroup> groups = roster.getEntry(friendJid).getGroups();   // on the server, the friend is in that group alone
        assertEquals(1, groups.size());
        assertEquals("邻居", groups.get(0).getName());
        // The stored group names list the default group first, then the new one.
        assertEquals(Arrays.asList(GroupProvider.GroupColumns.DEFAULT_GROUP_NAME, "邻居"), MessageDao.getInstance(app).getGroupNames());
        try (Cursor c = app.getContentResolver().query(GroupProvider.CONTENT_URI, null, "group_name = ?", new String[]{"邻居"}, null)) {
            assertTrue(c.moveToFirst());
            // The "3" handed to saveGroup is stored as group type 3.
            assertEquals(3, c.getInt(c.getColumnIndexOrThrow(GroupProvider.GroupColumns.GROUP_TYPE)));
        }
        // All three connections are closed so no session outlives the test.
        probe.disconnect();
        chat.disconnect();
        other.disconnect();
    }

    @Test
    public void aVoiceSentAfterItsUploadKeepsItsLength() throws Exception {
        String me = "c" + System.nanoTime(), friend = "f" + System.nanoTime();
        XmppTestServer.startWithUser(me, "pw");
        XmppTestServer.script("adduser", friend, "pw");
        Application app = RuntimeEnvironment.getApplication();
        TestStore.fresh(app, me);
        UserSession.currentUser = Global.sLoginUser;
        PrefUtils.putString(app, "xmpp_server", XmppTestServer.HOST);
        PrefUtils.putInt(app, "xmpp_port", XmppTestServer.PORT);
        XmppChatUtil chat = new XmppChatUtil(app);
        assertTrue(chat.login(me, "pw"));
        XMPPTCPConnection other = XmppTestServer.login(friend, "pw", "phone");
        final Message[] got = new Message[1];
        ChatManager.getInstanceFor(other).addChatListener((c, local) -> c.addMessageListener((c2, m) -> got[0] = m));
        String id = new Message().getStanzaId();
        chat.sendMessage(1, 1, friend + "@" + XmppTestServer.HOST, "/tmp/v.amr;;3", 3, System.currentTimeMillis(), id);   // a 3 s voice, stored
        chat.sendVoiceMessage(id, "http://files.example/v.amr");   // then sent with its upload's address
        for (int i = 0; i < 50 && got[0] == null; i++) Thread.sleep(100);
        // The friend's copy carries a "len" property of 3, the length given when the voice was
        // first stored under the same stanza id.
        assertEquals(3, JivePropertiesManager.getProperty(got[0], "len"));
        chat.disconnect();
        other.disconnect();
    }

    @Test
    public void aRoomCreatedIsRenamedByItsOwner() throws Exception {
        String me = "c" + System.nanoTime();
        XmppTestServer.startWithUser(me, "pw");
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString(app, "xmpp_server", XmppTestServer.HOST);
        PrefUtils.putInt(app, "xmpp_port", XmppTestServer.PORT);
        XmppChatUtil chat = new XmppChatUtil(app);
        assertTrue(chat.login(me, "pw"));
        // The room is created with the user as owner, so the admin check and the rename below must
        // both succeed.
        String room = chat.getMucManager().createRoom(me, "楼友群").getRoom();   // on the server's conference service
        assertTrue(chat.getMucManager().hasAdminPermission(room, XmppChatUtil.toJid(me)));
        assertTrue(chat.getMucManager().renameRoom(room, "三号楼"));
        XMPPTCPConnection probe = XmppTestServer.login(me, "pw", "probe");
        // A separate probe connection reads the room's name from the server, confirming the rename
        // reached it.
        assertEquals("三号楼", MultiUserChatManager.getInstanceFor(probe).getRoomInfo(room).getName());
        probe.disconnect();
        chat.disconnect();
    }
}
