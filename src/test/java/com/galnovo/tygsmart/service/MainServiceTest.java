/*
 * Drives the main service's sign-in against the stub backend, then the XMPP chat service against a
 * scripted test server. signIn registers the account, starts MainService with it in the start
 * intent's extras and polls until the service reports it is authenticated. The chat test logs in a
 * second client as a friend and has XMPPService send to it. It then binds TalkbackReceiver to that
 * same service instance and broadcasts a call-end, so the friend receives a second message.
 */
package com.galnovo.tygsmart.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.receiver.TalkbackReceiver;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.util.PreferenceUtil;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.LoginEndpoints;

/** Started with an account and its password, the main service signs in; then the older chat service logs in, sends, and tells of an intercom call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class MainServiceTest {

    /**
     * Adds the user to the backend before starting the service, then returns the application so
     * callers can read the preferences the sign-in wrote.
     */
    private static Application signIn(String phone, String password) throws InterruptedException {
        LoginEndpoints.addUser(StartApp.backend, phone, password);
        Intent start = new Intent().putExtra("account", phone).putExtra("password", password);
        Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
        LoginFlows.until(MainService::isAuthenticated);
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void signsInWithThePassword() throws Exception {
        Application app = signIn("13800000071", "pw71");
        assertEquals("13800000071", PreferenceUtil.getString(app, "ACCOUNT", ""));
        assertEquals("u13800000071", PreferenceUtil.getString(app, "USER_ACCOUNT", ""));
    }

    @Test
    public void theChatServiceLogsInAndSends() throws Exception {
        XmppTestServer.script("start");
        // The nanoTime suffix gives each run its own user name on the test server.
        String friend = "f" + System.nanoTime();
        XmppTestServer.script("adduser", friend, "pw");
        XMPPTCPConnection other = XmppTestServer.login(friend, "pw", "phone");
        // A one-slot array lets the listener lambda, which cannot reassign a local, hand the
        // received body back to the test thread.
        String[] got = new String[1];
        ChatManager.getInstanceFor(other).addChatListener((c, local) -> c.addMessageListener((c2, m) -> got[0] = m.getBody()));
        Application app = signIn("13800000072", "pw72");

        XMPPService chat = Robolectric.buildService(XMPPService.class).create().get();
        // Logs in with the account and password that the sign-in stored in preferences.
        chat.login(PreferenceUtil.getString(app, "USER_ACCOUNT", ""), PreferenceUtil.getString(app, "PASSWORD", ""));
        LoginFlows.until(chat::isConnected);
        chat.sendCustomMessage(friend + "@" + XmppTestServer.HOST, "hello");
        LoginFlows.until(() -> got[0] != null);
        assertEquals("hello", got[0]);

        // the talkback app reports a missed audio call from the friend: the chat tells the friend so
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPService.class), chat.onBind(new Intent()));
        // The shadow mapping above makes this bind get the chat service's own binder, so the
        // receiver uses the instance that is already logged in.
        TalkbackReceiver.bindXmppService(app);
        StartApp.settle(100);
        app.sendBroadcast(new Intent(TalkbackReceiver.ACTION_CALL_END).putExtra("package", app.getPackageName())
                .putExtra("number", friend).putExtra("type", 2).putExtra("direction", 0));
        // Waits for any body other than the first message, which is the one the call-end broadcast
        // produced.
        LoginFlows.until(() -> !"hello".equals(got[0]));
        assertEquals("音频未接通", got[0]);
        other.disconnect();
    }
}
