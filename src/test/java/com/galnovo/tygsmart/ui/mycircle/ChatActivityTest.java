package com.galnovo.tygsmart.ui.mycircle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.service.MainService;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.LoginEndpoints;

/** Signed in, the chat screen logs its service in to the XMPP server; a typed message reaches the friend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class ChatActivityTest {

    @Test
    public void aTypedMessageReachesTheFriend() throws Exception {
        XmppTestServer.script("start");
        String friend = "f" + System.nanoTime();
        XmppTestServer.script("adduser", friend, "pw");
        XMPPTCPConnection other = XmppTestServer.login(friend, "pw", "phone");
        String[] got = new String[1];
        ChatManager.getInstanceFor(other).addChatListener((c, local) -> c.addMessageListener((c2, m) -> got[0] = m.getBody()));
        Application app = RuntimeEnvironment.getApplication();
        LoginEndpoints.addUser(StartApp.backend, "13800000073", "pw73");
        Robolectric.buildService(MainService.class, new Intent().putExtra("account", "13800000073").putExtra("password", "pw73"))
                .create().startCommand(0, 1);
        LoginFlows.until(MainService::isAuthenticated);
        XMPPService service = Robolectric.setupService(XMPPService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPService.class),
                service.onBind(new Intent(app, XMPPService.class)));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra(ChatActivity.JID_KEY, friend + "@" + XmppTestServer.HOST).putExtra(ChatActivity.ALIAS_KEY, "Fred")).setup().get();
        LoginFlows.until(service::isConnected2);   // the screen's binding logs the service in with the stored account
        LoginFlows.type(chat.getWindow().getDecorView(), R.id.chat_text_input, "hello from the chat");
        chat.findViewById(R.id.chat_send_text_btn).performClick();
        LoginFlows.until(() -> got[0] != null);
        assertEquals("hello from the chat", got[0]);
        other.disconnect();
    }
}
