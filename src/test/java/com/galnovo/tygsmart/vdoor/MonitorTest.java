/*
 * Opens the door-guard screen and waits until its list, filled from the downloaded configuration,
 * has at least three entries. Clicking the first entry must start the call screen for the unit
 * door. There the door is opened, the unlock must target that door's number, and hanging up must
 * finish the screen.
 */
package com.galnovo.tygsmart.vdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galnovo.tygsmart.ui.me.service.DoorGuardActivity;
import com.galnovo.vdoor.R;
import com.galnovo.vdoor.activity.SipCallActivity;
import com.seldeto.hlsip.hlsipinterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.backend.IntercomEndpoints;

/** Job 5: a door unit of the downloaded configuration is monitored from the door-guard screen. */
public class MonitorTest extends IntercomTestBase {

    @Test
    public void doorUnitIsWatchedItsDoorOpenedAndTheMonitorEnded() {
        DoorGuardActivity guard = Robolectric.buildActivity(DoorGuardActivity.class).setup().get();
        ListView lv = guard.findViewById(com.galnovo.tygsmart.R.id.plv_list);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);
        // The row view comes from the adapter itself, at position 0 with id 0; idle runs what the
        // click posts before callScreen looks for the started activity.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        idle();

        SipCallActivity a = callScreen();
        assertEquals("阳光小区1栋1单元门口机", text(a, R.id.tv_call_name));
        tap(a, R.id.tv_open_door);
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(IntercomEndpoints.unitDoorNumber("4403010001"), hlsipinterface.unlocks().get(hlsipinterface.unlocks().size() - 1));
        tap(a, R.id.tv_hang_up);
        assertTrue(a.isFinishing());
    }
}
