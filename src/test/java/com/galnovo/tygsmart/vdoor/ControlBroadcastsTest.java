/*
 * Tests two intercom paths in VdoorController against the stub backend. In the first, a
 * configuration reload picks up a newly added room and reports its result by broadcast, then endUp
 * unregisters SIP. In the second, a do-not-disturb window stored in preferences schedules two
 * alarms, and firing the start alarm raises a notification. Broadcasts are read from the shadow
 * application's sent list, and waitFor polls until the asynchronous work shows.
 */
package com.galnovo.tygsmart.vdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.vdoortr.managers.VdoorDataManager;
import com.seldeto.hlsip.hlsipinterface;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.backend.IntercomEndpoints;
import stub.backend.OpenDoorEndpoints;

/** Job 6: the control broadcasts the intercom takes and the do-not-disturb alarms. */
public class ControlBroadcastsTest extends IntercomTestBase {

    /** The results of the configuration reloads so far, in order. */
    private List<Integer> reloadResults() {
        List<Integer> ret = new ArrayList<>();
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {   // a copy taken under the list's lock
            // Each reload answers with a reloadConfigRes broadcast; "ret" carries its result, read
            // as -1 when missing.
            if ("com.galnovo.tygsmart.action.vdoor.reloadConfigRes".equals(i.getAction())) ret.add(i.getIntExtra("ret", -1));
        }
        return ret;
    }

    @Test
    public void reloadFetchesAChangedConfigurationAndEndupUnregisters() {
        // A new room with its own organization sequence gives the reload a changed configuration
        // to fetch.
        OpenDoorEndpoints.Room room = new OpenDoorEndpoints.Room();
        room.areaName = "翠湖苑";
        room.organizationSeq = "4403010002";
        room.householdSerial = "H202";
        room.householdAddress = "翠湖苑2栋202";
        room.mobile = PHONE;
        room.token = "roomB2" + PHONE;
        OpenDoorEndpoints.rooms(server, PHONE).add(room);
        // Earlier broadcasts stay in the list, so only results past this count belong to this
        // reload.
        int before = reloadResults().size();
        VdoorController.reloadConfigReq(app);
        waitFor(() -> reloadResults().size() > before);
        assertEquals(0, (int) reloadResults().get(before));
        // One device row numbered with the unit door number built from "4403010002" shows the new
        // room reached the local data.
        assertEquals(1, VdoorDataManager.getManager().queryDeviceData("number=?",
                new String[]{IntercomEndpoints.unitDoorNumber("4403010002")}, null).size());
        // The room is removed again so the shared stub backend does not carry it into other tests.
        OpenDoorEndpoints.rooms(server, PHONE).remove(room);

        VdoorController.endUp(app);
        // Idling lets endUp's queued work run before registration is checked.
        idle();
        assertFalse(hlsipinterface.isRegistered());
    }

    @Test
    public void doNotDisturbWindowSetsAlarmsWhoseStartIsNotified() throws Exception {
        PrefUtils.putBoolean(app, VdoorController.ISSELECTEDTIME_CHECKED, true);
        PrefUtils.putString(app, VdoorController.STARTTIME, "22:00");
        PrefUtils.putString(app, VdoorController.STOPTIME, "07:00");
        // A 22:00 to 07:00 window with the time option checked must give two alarms, one of them
        // carrying CMD_START_UNDISTURB.
        VdoorController.handleUndisturb(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (VdoorController.CMD_START_UNDISTURB.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                // Sending the start alarm's PendingIntent fires it now rather than at 22:00.
                alarm.operation.send();
            }
        }
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification appears asynchronously, so waitFor searches all posted notifications
        // for its text.
        waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if ("门禁免打扰开启".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
            }
            return false;
        });
    }
}
