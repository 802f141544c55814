/*
 * Runs the visitor invitation flows against the backend that the tests seed. The first test sends
 * an invitation by text message after a picture code and finds it in the room's visitor list. The
 * second checks that inviting the same phone twice is refused and stored once. The third checks
 * that switching from a room with visitors to one without empties the list. The fourth checks that
 * the start and end date fields and the day count stay consistent. The pick and dayFromToday
 * helpers compute the wheel positions and the expected text from the same Calendar arithmetic, so
 * their expectations agree on any day the tests run.
 */
package com.galnovo.tygsmart.ui.homepage.invitation;

import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.HomepageEndpoints;
import stub.backend.LoginEndpoints;
import stub.backend.OpenDoorEndpoints;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** A visitor invited to the house gets the invitation by text message and is listed with the house's visitors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class InvitationTest {

    @Test
    public void anInvitedVisitorIsSentTheInvitationAndListed() throws Exception {
        OpenDoorEndpoints.Room second = new OpenDoorEndpoints.Room();
        second.householdSerial = "H102";
        second.householdAddress = "阳光小区一期1栋1单元102";
        // The extra room is added to the account's rooms on the backend before login, so the login
        // loads it. The wait for two rooms means the account already has one.
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000084").add(second);
        LoginFlows.loggedIn("13800000084", "abc123");
        until(() -> Global.myRoomList != null && Global.myRoomList.size() == 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent toInvite = new Intent(RuntimeEnvironment.getApplication(), InvitationVisitorActivity_.class)
                .putExtra("householdSerial", "H101").putExtra("householdAddress", "阳光小区一期1栋1单元101");
        InvitationVisitorActivity a = Robolectric.buildActivity(InvitationVisitorActivity_.class, toInvite).setup().get();
        View root = a.findViewById(android.R.id.content);
        type(root, R.id.visitor_phone_edt, "13900000085");
        type(root, R.id.visitor_name_edt, "王五");
        a.findViewById(R.id.send_invitation_btn).performClick();
        // The test waits for an AlertDialog that has a list, meaning the choice of how to send,
        // before tapping it.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // 短信邀请
        // The wait also needs the backend to have issued a picture code for the visitor's phone,
        // since that code is read back and typed on the next lines.
        until(() -> ShadowDialog.getLatestDialog() instanceof GetGraphicsRandomCodeDialog
                && LoginEndpoints.captcha(StartApp.backend, "13900000085") != null);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.editText)).setText(LoginEndpoints.captcha(StartApp.backend, "13900000085"));
        code.findViewById(R.id.btn_confirm).performClick();
        // The screen finishing marks the invitation as sent. The backend's first invitation for
        // the room must then record sent as 1.
        until(a::isFinishing);
        assertEquals("1", HomepageEndpoints.invitations(StartApp.backend, "H101").get(0).get("sent"));

        InvitationActivity list = Robolectric.buildActivity(InvitationActivity_.class).setup().get();
        TextDropDownListView rooms = list.findViewById(R.id.txt_drop_list);
        rooms.performClick();
        // The room choices live in the drop list's popup, so the test reaches its ListView through
        // the popup's content view. It then picks the first room.
        ListView choices = rooms.dropListPopupWindow.getContentView().findViewById(R.id.lv_add_opt);
        choices.performItemClick(null, 0, 0);
        ListView visitors = list.findViewById(R.id.lv);
        until(() -> visitors.getAdapter() != null && visitors.getAdapter().getCount() == 1);
    }

    @Test
    public void aVisitorStillInvitedIsNotInvitedAgain() throws Exception {
        LoginFlows.loggedIn("13800000087", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The same phone is invited twice, each time from a freshly built screen. The second send
        // must be refused.
        for (int i = 0; i < 2; i++) {
            Intent toInvite = new Intent(RuntimeEnvironment.getApplication(), InvitationVisitorActivity_.class)
                    .putExtra("householdSerial", "H101").putExtra("householdAddress", "阳光小区一期1栋1单元101");
            InvitationVisitorActivity a = Robolectric.buildActivity(InvitationVisitorActivity_.class, toInvite).setup().get();
            type(a.findViewById(android.R.id.content), R.id.visitor_phone_edt, "13900000088");
            type(a.findViewById(android.R.id.content), R.id.visitor_name_edt, "赵六");
            a.findViewById(R.id.send_invitation_btn).performClick();
        }
        until(() -> LoginFlows.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("勿重复邀请"));
        // However the refusal is shown, the backend must hold exactly one invitation for that
        // phone.
        assertEquals(1, HomepageEndpoints.invitations(StartApp.backend, "H101").stream().filter(i -> i.get("phone").equals("13900000088")).count());
    }

    @Test
    public void aRoomWithoutVisitorsListsNoneAfterARoomWithVisitors() throws Exception {
        // Two rooms are added before login. Only the first gets a visitor, and its serial is the
        // key for that visitor's invitation list.
        for (String serial : new String[] {"H3E1", "H3E2"}) {
            OpenDoorEndpoints.Room room = new OpenDoorEndpoints.Room();
            room.householdSerial = serial;
            room.householdAddress = "阳光小区一期3栋1单元" + serial;
            OpenDoorEndpoints.rooms(StartApp.backend, "13955550001").add(room);
        }
        Map<String, String> visitor = new LinkedHashMap<>();
        visitor.put("name", "王五");
        visitor.put("phone", "13955550002");
        visitor.put("beginOauthDate", "2026-12-18");
        visitor.put("endOauthDate", "2026-12-18");
        visitor.put("invitationDetail", "H3E1/13955550002");
        HomepageEndpoints.invitations(StartApp.backend, "H3E1").add(visitor);
        LoginFlows.loggedIn("13955550001", "abc123");
        // Two rooms were added here, so a list of three means the account already had one. That is
        // why the test's own rooms are at positions 1 and 2 in the popup.
        until(() -> Global.myRoomList != null && Global.myRoomList.size() == 3);

        InvitationActivity list = Robolectric.buildActivity(InvitationActivity_.class).setup().get();
        TextDropDownListView rooms = list.findViewById(R.id.txt_drop_list);
        rooms.performClick();
        ListView choices = rooms.dropListPopupWindow.getContentView().findViewById(R.id.lv_add_opt);
        ListView visitors = list.findViewById(R.id.lv);
        choices.performItemClick(null, 1, 1);   // H3E1: its visitor
        until(() -> visitors.getAdapter() != null && visitors.getAdapter().getCount() == 1);
        choices.performItemClick(null, 2, 2);   // H3E2: nobody invited
        // The adapter is known to be non-null from the previous wait. This checks that the second
        // room's empty answer replaces the first room's row instead of leaving it.
        until(() -> visitors.getAdapter().getCount() == 0);
    }

    @Test
    public void aNewStartDateKeepsTheEndDateAndDayCountInStep() throws Exception {
        Intent toInvite = new Intent(RuntimeEnvironment.getApplication(), InvitationVisitorActivity_.class)
                .putExtra("householdSerial", "H101").putExtra("householdAddress", "阳光小区一期1栋1单元101");
        InvitationVisitorActivity a = Robolectric.buildActivity(InvitationVisitorActivity_.class, toInvite).setup().get();
        TextView start = a.findViewById(R.id.startTime_tv), end = a.findViewById(R.id.endTime_tv), days = a.findViewById(R.id.day_tv);
        // The end field starts at today, so picking a start two days ahead lies past it.
        pick(a, R.id.startTime_tv, 2);   // start after the end (today): the end moves to it
        assertEquals(dayFromToday(2), start.getText().toString());
        assertEquals(dayFromToday(2), end.getText().toString());
        pick(a, R.id.endTime_tv, 4);
        pick(a, R.id.startTime_tv, 3);   // a later start within the end: the days counted again
        assertEquals(dayFromToday(4), end.getText().toString());
        // The day count includes both ends: start at +3 and end at +4 gives 4 − 3 + 1 = 2.
        assertEquals("2", days.getText().toString());
        pick(a, R.id.startTime_tv, 1);   // earlier again, still after today: taken; four days is too long, the end moves
        assertEquals(dayFromToday(1), start.getText().toString());
        assertEquals(dayFromToday(1), end.getText().toString());
        assertEquals("1", days.getText().toString());
    }

    /** Taps the date field and picks the day that many days from today on the date wheels. */
    private static void pick(InvitationVisitorActivity a, int field, int daysFromToday) {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so a day past the end of the month lands on
        // the right wheel positions.
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ((WheelView) d.findViewById(R.id.year)).setCurrentItem(c.get(Calendar.YEAR) - 1900);
        ((WheelView) d.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        // tv_finish confirms the wheel choice, which is what writes the picked day into the field.
        d.findViewById(R.id.tv_finish).performClick();
    }

    /**
     * Formats the day n days from today as year-month-day with two-digit month and day.
     * Calendar.MONTH counts from 0, so month index 2 is printed as 03.
     */
    private static String dayFromToday(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
