/*
 * Follows one unanswered call through two paths. First, the remote hang-up must raise the
 * missed-call broadcast carrying the door number, and a notification with the missed-call text.
 * Then, once the app's XMPP session is authenticated, a record message pushed by XmppTestServer
 * must be stored as one unread record. The call-record screen's all-records list must then show
 * its first row marked "未接". IntercomRun reuses signedInToXmpp for the same wait.
 */
package com.galnovo.tygsmart.vdoor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.manager.XmppManager;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.ui.me.service.VisitorRecordActivity;
import com.galnovo.tygsmart.ui.me.service.fragment.AllRecordFragment;
import com.seldeto.hlsip.hlsipinterface;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.IntercomEndpoints;

/**
 * Job 4: a call nobody answers becomes a missed call: the intercom's broadcast reaches the app's
 * VdoorReceiver and XmppManager (a notification), and the platform's call record, pushed over
 * XMPP as the platform does, is listed on the Me tab's call-record screen.
 */
public class MissedCallTest extends IntercomTestBase {

    @BeforeClass
    public static void xmppServer() throws Exception {
        XmppTestServer.startWithUser("u" + PHONE, PASSWORD);
    }

    /** The app's XMPP session is up (signed in), so the platform's message reaches it. */
    static boolean signedInToXmpp() {
        // XmppManager's connection is private, so it is read by reflection; the check is false
        // until a connection exists and has authenticated.
        try {
            java.lang.reflect.Field f = XmppManager.class.getDeclaredField("mConnection");
            f.setAccessible(true);
            XMPPConnection c = (XMPPConnection) f.get(MerchantApp.xmppManager);
            return c != null && c.isAuthenticated();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void unansweredCallIsNotifiedAndListedInTheCallRecords() throws Exception {
        String door = IntercomEndpoints.unitDoorNumber("4403010001");
        int call = hlsipinterface.incomingCall(door, true);
        callScreen();
        // The door hangs up before anyone answers, which is what makes the call a missed one.
        hlsipinterface.remoteHangUp(call);
        idle();
        Intent missed = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.galnovo.tygsmart.action.vdoor.missedcall.noti".equals(i.getAction())) missed = i;
        }
        assertEquals(door, missed.getStringExtra("callNum"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification is posted asynchronously, so the looper is run until one carries the
        // expected text.
        waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if ("您有一个未接的门禁来电".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
            }
            return false;
        });

        waitFor(MissedCallTest::signedInToXmpp);
        // The content field is itself a JSON string, hence the double escaping; isAnswer "0" and
        // duration "0" describe an unanswered call.
        XmppTestServer.push("u" + PHONE, "{\"type\":1010014,\"content\":\"{\\\"areaName\\\":\\\"阳光小区\\\",\\\"terminalName\\\":\\\"1栋1单元门口机\\\",\\\"isAnswer\\\":\\\"0\\\",\\\"callTime\\\":\\\"2026-12-16 08:00:00\\\",\\\"duration\\\":\\\"0\\\"}\"}");
        // Exactly one unread record must result from the single push.
        waitFor(() -> DoorRecordDao.getInstance(app).getUnreadRecordCount() == 1);
        VisitorRecordActivity records = Robolectric.buildActivity(VisitorRecordActivity.class).setup().get();
        // The all-records fragment is tagged with its class's simple name plus the index 0, i.e.
        // "AllRecordFragment0".
        Fragment all = records.getSupportFragmentManager().findFragmentByTag(AllRecordFragment.class.getSimpleName() + 0);
        ListView lv = all.getView().findViewById(R.id.lv);
        // The list fills asynchronously, so the test waits for at least two rows before reading
        // the first row's mark.
        waitFor(() -> lv.getAdapter().getCount() >= 2);
        assertEquals("未接", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_callLogMark)).getText().toString());
    }
}
