package com.galnovo.tygsmart.vdoor;

import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.ui.me.service.VisitorRecordActivity;
import com.galnovo.vdoor.activity.SipCallActivity;
import com.seldeto.hlsip.hlsipinterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.IntercomEndpoints;

/**
 * The start command's intercom scene (mvn -q -B test -Dtest=IntercomRun): the app of StartApp,
 * signed in, its intercom registered; a door station calls: the ringing screen, answered with
 * video, the door opened, hung up; then a call nobody answers, whose record the platform pushes
 * over XMPP, and the call-record screen. Each screen is printed as StartApp prints it.
 */
public class IntercomRun extends IntercomTestBase {

    @BeforeClass
    public static void xmppServer() throws Exception {
        XmppTestServer.startWithUser("u" + PHONE, PASSWORD);
    }

    @Test
    public void run() throws Exception {
        String door = IntercomEndpoints.unitDoorNumber("4403010001");
        int call = hlsipinterface.incomingCall(door, true);
        SipCallActivity a = callScreen();
        StartApp.print(a);
        tap(a, com.galnovo.vdoor.R.id.tv_video);
        StartApp.print(a);
        tap(a, com.galnovo.vdoor.R.id.tv_open_door);
        StartApp.settle(500);
        StartApp.print(a);
        tap(a, com.galnovo.vdoor.R.id.tv_hang_up);
        System.out.println("call " + call + ": " + hlsipinterface.state(call) + ", screen closed: " + a.isFinishing());

        int missed = hlsipinterface.incomingCall(door, true);
        callScreen();
        hlsipinterface.remoteHangUp(missed);
        StartApp.settle(500);
        waitFor(MissedCallTest::signedInToXmpp);
        XmppTestServer.push("u" + PHONE, "{\"type\":1010014,\"content\":\"{\\\"areaName\\\":\\\"阳光小区\\\",\\\"terminalName\\\":\\\"1栋1单元门口机\\\",\\\"isAnswer\\\":\\\"0\\\",\\\"callTime\\\":\\\"2026-12-16 08:00:00\\\",\\\"duration\\\":\\\"0\\\"}\"}");
        waitFor(() -> DoorRecordDao.getInstance(app).getUnreadRecordCount() > 0);
        VisitorRecordActivity records = Robolectric.buildActivity(VisitorRecordActivity.class).setup().get();
        StartApp.settle(1000);
        StartApp.print(records);
    }
}
