/*
 * Robolectric tests that drive the chat and friend screens against a scripted XMPP test server and
 * the stub backend. Each networked test starts the server, creates the accounts it needs and logs
 * the other party in through Smack. It then signs the app in with signIn, drives a screen and
 * polls with LoginFlows.until until the server, the roster, MessageDao or the posted notifications
 * show the expected result. The app's Robolectric environment, the content providers and the stub
 * backend are shared by every test. Each test disconnects the connections it opened once it is
 * done.
 */
package com.galnovo.tygsmart.ui.mycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.manager.XmppManager;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.service.MainService;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.message.ApplyFriendActivity_;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.PreferenceUtil;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.util.XmppStringUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import stub.backend.LoginEndpoints;

/** Signed in, the chat screen logs its service in to the XMPP server; a typed message reaches the friend and shows in the list. AddFriendActivity finds users by phone; a friend request received is notified and accepted on 新的好友,
 * and waits for that answer while the app's platform connection (XmppManager) is signed in too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class ChatActivityTest {

    /**
     * The friend's own connection records what it receives, and the test checks both that delivery
     * and that the sent text shows as a visible row in the screen's list.
     */
    @Test
    public void aTypedMessageReachesTheFriend() throws Exception {
        XmppTestServer.script("start");
        // A nanoTime suffix gives each run a new server account, so no roster or history from an
        // earlier run is attached to it.
        String friend = "f" + System.nanoTime();
        XmppTestServer.script("adduser", friend, "pw");
        XMPPTCPConnection other = XmppTestServer.login(friend, "pw", "phone");
        // A one-element array lets the listener, which runs on Smack's thread, hand the body back
        // to the polling lambda.
        String[] got = new String[1];
        // The chat listener adds a message listener to every chat created on that connection,
        // including chats opened by incoming messages, so the first message from the app is
        // caught.
        ChatManager.getInstanceFor(other).addChatListener((c, local) -> c.addMessageListener((c2, m) -> got[0] = m.getBody()));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactProvider.class);   // made on the main thread, as the platform does (the roster writes it from Smack's)
        LoginEndpoints.addUser(StartApp.backend, "13800000073", "pw73");
        // signIn returns only after MainService has authenticated and stored "u13800000073" as the
        // account.
        XMPPService service = signIn(app, "13800000073", "pw73");

        // A bare JID is the friend's user name joined with the test server's host.
        String jid = friend + "@" + XmppTestServer.HOST;
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra(ChatActivity.JID_KEY, jid).putExtra(ChatActivity.ALIAS_KEY, "Fred")).setup().get();
        LoginFlows.until(service::isConnected);   // the screen's binding logs the service in with the stored account
        service.addRosterItem(jid, "Fred", "u13800000073");   // the list shows a friend's messages
        // The row is read only after the roster push has reached the local store and the jid
        // counts as a friend there.
        LoginFlows.until(() -> MessageDao.getInstance(app).isFriend(jid));
        LoginFlows.type(chat.getWindow().getDecorView(), R.id.chat_text_input, "hello from the chat");
        chat.findViewById(R.id.chat_send_text_btn).performClick();
        // This waits on the other side's message listener, so it proves the message crossed the
        // server.
        LoginFlows.until(() -> got[0] != null);
        assertEquals("hello from the chat", got[0]);
        ArrayList<View> found = new ArrayList<>();
        Rect onScreen = new Rect();
        LoginFlows.until(() -> {   // its row shows in the list, not clipped to nothing
            found.clear();
            chat.findViewById(R.id.chat_message_listView).findViewsWithText(found, "hello from the chat", View.FIND_VIEWS_WITH_TEXT);
            // The found view is the message text, and its parent is taken as the row. The row must
            // be shown, on screen, and at least one pixel tall.
            View row = found.isEmpty() ? null : (View) found.get(0).getParent();
            return row != null && row.isShown() && row.getGlobalVisibleRect(onScreen) && onScreen.height() > 0;
        });
        // The friend's connection is closed so that it does not stay logged in for the following
        // tests.
        other.disconnect();
    }

    /** The emoji panel's first page shows its twenty faces, each in a picture of its own. */
    @Test
    public void eachFaceOnThePanelShowsItsOwnPicture() {
        // No sign-in is needed here: the service is only bound so the chat screen can start, and
        // the panel works without a server.
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactProvider.class);
        XMPPService service = Robolectric.setupService(XMPPService.class);   // bound as the screens bind it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPService.class),
                service.onBind(new Intent(app, XMPPService.class)));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra(ChatActivity.JID_KEY, "fred@127.0.0.1").putExtra(ChatActivity.ALIAS_KEY, "Fred")).setup().get();
        chat.findViewById(R.id.chat_face_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the panel laid out, its first page in the pager
        ViewPager pager = chat.findViewById(R.id.face_pager);
        GridView grid = null;
        // The pager keeps more than one page as children, so the page shown is the child whose
        // left edge equals the pager's scroll offset. If no child matches, grid stays null and the
        // test fails on it.
        for (int i = 0; i < pager.getChildCount(); i++) {   // the page shown, the first
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) grid = (GridView) pager.getChildAt(i);
        }
        // Each face is drawn as a GradientDrawable, so its colour stands for its picture. The set
        // drops duplicates, so a size of 20 means all twenty faces differ.
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            colours.add(((GradientDrawable) ((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable()).getColor().getDefaultColor());
        }
        assertEquals(20, colours.size());
    }

    @Test
    public void aPhoneFindsItsUserAndTheFriendRequestReachesThem() throws Exception {
        XmppTestServer.script("start");
        for (String p : new String[]{"13593000002", "13593000003"}) {   // registered: signed up, with the platform's XMPP account
            LoginEndpoints.addUser(StartApp.backend, p, "pw");
            XmppTestServer.script("adduser", "u" + p, "pw");
        }
        // Logging in with the resource "phone" means the request arrives at a full JID, and the
        // check below strips it.
        XMPPTCPConnection other = XmppTestServer.login("u13593000003", "pw", "phone");
        Roster.getInstanceFor(other).setSubscriptionMode(Roster.SubscriptionMode.manual);   // as the app leaves a request to its user
        Presence[] asked = new Presence[1];
        // The filter passes only subscribe presences. Each one overwrites asked[0], so the last
        // request to arrive is checked.
        other.addAsyncStanzaListener(s -> asked[0] = (Presence) s, s -> s instanceof Presence && ((Presence) s).getType() == Presence.Type.subscribe);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactProvider.class);   // on the main thread, as in the test above
        Robolectric.setupContentProvider(GroupProvider.class);
        LoginEndpoints.addUser(StartApp.backend, "13593000001", "pw01");
        XMPPService service = signIn(app, "13593000001", "pw01");

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        LoginFlows.until(service::isConnected);
        // The roster must be loaded before an entry can be removed from it.
        Roster roster = Roster.getInstanceFor(service.getXmppConnection().getConnection());
        LoginFlows.until(roster::isLoaded);
        service.removeRosterItem("u13593000003@127.0.0.1");   // an earlier run's request withdrawn
        LoginFlows.until(() -> !MessageDao.getInstance(app).isFriend("u13593000003@127.0.0.1"));
        ListView list = add.findViewById(R.id.contact_listview);
        for (String phone : new String[]{"13593000002", "13593000099", "13593000003"}) {   // 13593000099: no one's
            ShadowToast.reset();
            LoginFlows.type(add.getWindow().getDecorView(), R.id.search_number, phone);
            add.findViewById(R.id.btn_search).performClick();
            LoginFlows.until(() -> "找不到联系人！".equals(LoginFlows.toast())
                    || list.getCount() == 1 && ((Contact) list.getItemAtPosition(0)).getJid().equals("u" + phone + "@127.0.0.1"));
            assertEquals(phone.endsWith("99") ? 0 : 1, list.getCount());
        }
        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();   // 添加: the request's words, then 确定
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.input)).setText("我是楼下邻居");
        ask.findViewById(R.id.positiveButton).performClick();
        LoginFlows.until(() -> asked[0] != null);
        // The sender arrives as a full JID with a resource, so only its bare part is compared.
        assertEquals("u13593000001@127.0.0.1", XmppStringUtils.parseBareJid(asked[0].getFrom()));
        assertEquals("我是楼下邻居", asked[0].getStatus());   // the one request, with its words
        other.disconnect();
    }

    @Test
    public void aRequestReceivedIsNotifiedAndLeavesTheNewFriendsOnceAccepted() throws Exception {
        XmppTestServer.script("start");
        LoginEndpoints.addUser(StartApp.backend, "13706300002", "pw");   // the asker, 用户0002 on the platform
        XmppTestServer.script("adduser", "u13706300002", "pw");
        XMPPTCPConnection other = XmppTestServer.login("u13706300002", "pw", "phone");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactProvider.class);   // on the main thread, as in the tests above
        Robolectric.setupContentProvider(SystemMessageProvider.class);
        // A 200 ms media length lets the shadow player prepare the notification's sound instead of
        // failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));   // the notice's sound
        LoginEndpoints.addUser(StartApp.backend, "13706300001", "pw01");
        XMPPService service = signIn(app, "13706300001", "pw01");
        // This screen is built only so its binding logs the service in. Its list is read from a
        // second instance built after the request arrives.
        Robolectric.buildActivity(ApplyFriendActivity_.class).setup();   // its binding logs the service in
        LoginFlows.until(service::isConnected);
        Roster roster = Roster.getInstanceFor(service.getXmppConnection().getConnection());
        LoginFlows.until(roster::isLoaded);
        String asker = "u13706300002@127.0.0.1";
        service.removeRosterItem(asker);   // an earlier run's friend
        LoginFlows.until(() -> !MessageDao.getInstance(app).isFriend(asker));

        Presence ask = new Presence(Presence.Type.subscribe);
        ask.setTo("u13706300001@127.0.0.1");
        ask.setStatus("你好我是邻居");
        other.sendStanza(ask);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification for the request is found by its text, which is the status words sent
        // with the presence.
        LoginFlows.until(() -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "你好我是邻居".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        // A new screen is built so its list is loaded after the request was stored.
        ListView list = (ListView) Robolectric.buildActivity(ApplyFriendActivity_.class).setup().get().findViewById(R.id.lv_apply_friend_list);
        // The first data row follows the list's header views, so its adapter position equals the
        // header count.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("用户0002", LoginFlows.textOf(((ViewGroup) row.getChildAt(0)).getChildAt(0)));
        assertEquals("你好我是邻居", LoginFlows.textOf(((ViewGroup) row.getChildAt(0)).getChildAt(1)));
        row.getChildAt(1).performClick();   // 接受
        // Once accepted, the adapter holds only headers and footers, and the asker counts as a
        // friend.
        LoginFlows.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()
                && MessageDao.getInstance(app).isFriend(asker));
        other.disconnect();
    }

    @Test
    public void aRequestWaitsForItsAnswerWithThePlatformConnectionSignedInToo() throws Exception {
        XmppTestServer.script("start");
        // Here n is the last eight digits of nanoTime, zero-padded. For example, 1234567890123 mod
        // 100000000 is 67890123, which gives c = 13767890123, u = 13867890123 and d = 13967890123.
        String n = String.format("%08d", System.nanoTime() % 100000000L);   // new users each run: C, U and D
        String c = "137" + n, u = "138" + n, d = "139" + n;
        for (String p : new String[]{c, u, d}) {
            LoginEndpoints.addUser(StartApp.backend, p, "pw");
            XmppTestServer.script("adduser", "u" + p, "pw");
        }
        String cJid = "u" + c + "@127.0.0.1", uJid = "u" + u + "@127.0.0.1", dJid = "u" + d + "@127.0.0.1";
        XMPPTCPConnection asker = XmppTestServer.login("u" + u, "pw", "phone");
        // The server holds this request while C is offline and delivers it once C signs in.
        Presence ask = new Presence(Presence.Type.subscribe);   // sent while C is signed out
        ask.setTo(cJid);
        ask.setStatus("你好我是邻居");
        asker.sendStanza(ask);

        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactProvider.class);   // on the main thread, as in the tests above
        Robolectric.setupContentProvider(SystemMessageProvider.class);
        Robolectric.setupContentProvider(GroupProvider.class);   // 通过 files the friend under 未分组
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        PrefUtils.putString(app, "USER_ACCOUNT", "u" + c);   // the app's login: the platform connection signs in first
        PrefUtils.putString(app, "PASSWORD", "pw");
        PrefUtils.putString(app, "xmpp_server", XmppTestServer.HOST);
        PrefUtils.putInt(app, "xmpp_port", XmppTestServer.PORT);
        // A new XmppManager replaces the static one, so this test's platform connection signs in
        // with the stored preferences.
        XmppManager platform = MerchantApp.xmppManager = new XmppManager(app);   // not an earlier test's
        assertTrue(platform.connect());
        XMPPService service = signIn(app, c, "pw");
        Robolectric.buildActivity(ApplyFriendActivity_.class).setup();   // its binding logs the older chat in
        LoginFlows.until(service::isConnected);
        Roster roster = Roster.getInstanceFor(service.getXmppConnection().getConnection());

        AcceptFriendActivity accept = answer(app, "你好我是邻居");   // U's request, handed over at C's sign-in
        // The nickname is 用户 and the last four digits of the phone number, because substring(7) of
        // the 11-digit u keeps four digits. For example, 13867890123 gives 用户0123.
        assertEquals("用户" + u.substring(7), LoginFlows.textOf(accept.findViewById(R.id.nickname)));
        assertEquals("你好我是邻居", LoginFlows.textOf(accept.findViewById(R.id.info)));
        accept.findViewById(R.id.acceptButton).performClick();
        LoginFlows.until(() -> LoginFlows.toast().startsWith("已通过 ") && LoginFlows.toast().endsWith(" 的好友申请！"));
        Roster askers = Roster.getInstanceFor(asker);
        // Accepting must leave a "both" subscription in both rosters and record U as a friend
        // locally.
        LoginFlows.until(() -> roster.getEntry(uJid) != null && roster.getEntry(uJid).getType() == RosterPacket.ItemType.both
                && askers.getEntry(cJid) != null && askers.getEntry(cJid).getType() == RosterPacket.ItemType.both
                && MessageDao.getInstance(app).isFriend(uJid));

        // The same Presence object is sent again, still addressed to C, with new words and now
        // from D's connection.
        XMPPTCPConnection refused = XmppTestServer.login("u" + d, "pw", "phone");   // D's, while C is signed in
        ask.setStatus("我是D");
        refused.sendStanza(ask);
        answer(app, "我是D").findViewById(R.id.rejectButton).performClick();
        LoginFlows.until(() -> LoginFlows.toast().endsWith(" 的好友申请已被拒绝！"));
        // A refused request leaves no roster entry and no friend record.
        assertEquals(null, roster.getEntry(dJid));
        assertFalse(MessageDao.getInstance(app).isFriend(dJid));
        asker.disconnect();
        refused.disconnect();
        // The platform connection is logged out so the static manager does not stay signed in for
        // later tests.
        platform.logout();
    }

    /** The app's sign-in (MainService) with phone, then the older chat's service, bound as the screens bind it. */
    private static XMPPService signIn(Application app, String phone, String password) throws Exception {
        Robolectric.buildService(MainService.class, new Intent().putExtra("account", phone).putExtra("password", password))
                .create().startCommand(0, 1);
        LoginFlows.until(() -> MainService.isAuthenticated() && ("u" + phone).equals(PreferenceUtil.getString(app, "USER_ACCOUNT", "")));
        XMPPService service = Robolectric.setupService(XMPPService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPService.class),
                service.onBind(new Intent(app, XMPPService.class)));
        return service;
    }

    /** The request's notification, once it shows, opens its AcceptFriendActivity. */
    private static AcceptFriendActivity answer(Application app, String words) throws Exception {
        // Notifications are polled until one has exactly these words as its text. The first match
        // is kept in the array, and its content intent's saved Intent starts the accept screen.
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification[] got = new Notification[1];
        LoginFlows.until(() -> (got[0] = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> words.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().orElse(null)) != null);
        return Robolectric.buildActivity(AcceptFriendActivity_.class, shadowOf(got[0].contentIntent).getSavedIntent()).setup().get();
    }
}
