/*
 * Starts RegisterService under Robolectric and inspects the receivers it registers on the
 * application. The tests check which intents reach which receiver classes, that a second start
 * adds none, and which export flags each registration carries. receivesAs searches by intent.
 * assertNotExported searches by the receiver instance held in a private field that it reads
 * through reflection. One test has no assertion and passes as long as the data-query broadcast
 * throws nothing.
 */
package com.galnovo.tygsmart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.receiver.ConnectChangeReceiver;
import com.galnovo.tygsmart.receiver.TalkbackReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** Started, the register service listens for the intercom's and the network's broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class RegisterServiceTest {

    @Test
    public void registersTheIntercomAndNetworkReceivers() {
        Robolectric.buildService(RegisterService.class).create().startCommand(0, 1);
        assertTrue(receivesAs(new Intent("com.ralmenix.talkback.action.IM_CALL_END"), TalkbackReceiver.class));
        assertTrue(receivesAs(new Intent("android.intent.action.USER_PRESENT"), ConnectChangeReceiver.class));
    }

    @Test
    public void startedAgainItRegistersNoSecondReceiver() {
        org.robolectric.android.controller.ServiceController<RegisterService> service = Robolectric.buildService(RegisterService.class).create();
        service.startCommand(0, 1);
        // Counts the registrations after the first start; a second start must leave the count
        // unchanged.
        int once = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        service.startCommand(0, 2);
        assertEquals(once, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void aDataQueryBeforeTheChatServiceIsBoundLeavesTheAppRunning() throws Exception {
        // Reflection clears TalkbackReceiver's static field, so the broadcast below finds no bound
        // chat service.
        java.lang.reflect.Field bound = TalkbackReceiver.class.getDeclaredField("xmppService");
        bound.setAccessible(true);
        bound.set(null, null);   // no chat service bound (yet)
        Robolectric.buildService(RegisterService.class).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TalkbackReceiver.ACTION_DATA_QUERY).putExtra("package", app.getPackageName())
                .putExtra("number", "13710020001"));
        // Draining the looper delivers the query; the test fails only if handling it throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otherAppsCannotReachItsIntercomOrChatReceivers() throws Exception {
        RegisterService service = Robolectric.buildService(RegisterService.class).create().startCommand(0, 1).get();
        assertNotExported(service, "vdoorReceiver");
        assertNotExported(service, "xmppReceiver");
        org.robolectric.android.controller.ServiceController<XMPPService> chat = Robolectric.buildService(XMPPService.class).create();
        assertNotExported(chat.get(), "shutdownReceiver");
        chat.destroy();
        // Even though it is registered as not exported, a VdoorReceiver must still get the app's
        // own START_UNDISTURB action.
        assertTrue(receivesAs(new Intent("com.galnovo.tygsmart.action.START_UNDISTURB"), com.galnovo.tygsmart.vdoor.VdoorReceiver.class));
    }

    @Test
    public void onAndroid14ItStatesHowEachCustomReceiverIsExported() throws Exception {
        RegisterService service = Robolectric.buildService(RegisterService.class).create().startCommand(0, 1).get();
        for (String field : new String[]{"talkbackReceiver", "gInsightEventReceiver"}) {
            java.lang.reflect.Field f = RegisterService.class.getDeclaredField(field);
            f.setAccessible(true);
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                // Masking with RECEIVER_EXPORTED isolates that bit, so the check passes only if
                // the registration set it. The field name labels any failure.
                if (w.broadcastReceiver == f.get(service)) assertEquals(field, Context.RECEIVER_EXPORTED, w.flags & Context.RECEIVER_EXPORTED);
            }
        }
    }

    /**
     * Matches registrations to the instance in the named private field by reference equality.
     */
    private static void assertNotExported(Object service, String field) throws Exception {
        java.lang.reflect.Field f = service.getClass().getDeclaredField(field);
        f.setAccessible(true);
        int found = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == f.get(service)) {
                // Only the RECEIVER_NOT_EXPORTED bit is compared, so other flags on the
                // registration do not matter.
                assertEquals(field, Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        // Exactly one registration must match: zero means the receiver was never registered, and
        // two means it was registered twice.
        assertEquals(field, 1, found);
    }

    /**
     * True when any receiver the shadow application would deliver the intent to is an instance of
     * cls, subclasses included.
     */
    private static boolean receivesAs(Intent intent, Class<? extends BroadcastReceiver> cls) {
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            if (cls.isInstance(r)) {
                return true;
            }
        }
        return false;
    }
}
