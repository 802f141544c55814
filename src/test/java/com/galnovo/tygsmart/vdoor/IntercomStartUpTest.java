/*
 * Checks what the base setup's sign-in leaves behind. The SIP account in use is derived from the
 * phone number, and the backend holds the user's stored version. The doornum content provider has
 * a named row for the unit door. The latest SIP status broadcast reports online and has a
 * registered receiver.
 */
package com.galnovo.tygsmart.vdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.seldeto.hlsip.hlsipinterface;

import org.junit.Test;

import stub.backend.IntercomEndpoints;

/** Job 1: the signed-in user's intercom registers with the door configuration of his rooms. */
public class IntercomStartUpTest extends IntercomTestBase {

    @Test
    public void registersWithTheDoorStationsOfTheBoundRooms() {
        // The account is the phone number with a leading "6", e.g. "13912345678" gives
        // "613912345678".
        assertEquals("6" + PHONE, hlsipinterface.account());
        assertNotNull(IntercomEndpoints.storedVersion(server, PHONE));
        try (Cursor c = app.getContentResolver().query(Uri.parse(
                "content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/doornum"),
                null, "number=?", new String[]{IntercomEndpoints.unitDoorNumber("4403010001")}, null)) {
            c.moveToFirst();
            assertEquals("1栋1单元门口机", c.getString(c.getColumnIndex("name")));
        }
        Intent status = null;
        // All broadcasts are scanned and the last matching one is kept, so the latest registration
        // status is the one checked.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.galnovo.tygsmart.action.vdoor.sip.status".equals(i.getAction())) status = i;
        }
        assertEquals("online", status.getStringExtra("regResult"));
        assertFalse(shadowOf(app).getReceiversForIntent(status).isEmpty());
    }
}
