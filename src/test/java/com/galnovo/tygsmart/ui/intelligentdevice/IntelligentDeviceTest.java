/*
 * Drives the smart-device screens against the backend held by `StartApp`. One test logs in as an
 * owner and adds a device through the scanner and add form. It then sees the device listed and
 * deletes it from its detail screen. The other test changes the room's account identity before
 * login, so the add action is refused with a toast. Every wait goes through `LoginFlows.until`,
 * which settles the app up to 200 times before asserting.
 */
package com.galnovo.tygsmart.ui.intelligentdevice;

import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.common.ScanerActivity;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stub.backend.HomepageEndpoints;
import stub.backend.OpenDoorEndpoints;

/** The owner adds a device to the house by hand; it is listed, and removed from its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class IntelligentDeviceTest {

    @Test
    public void aDeviceAddedByHandIsListedThenRemoved() throws Exception {
        // `loggedIn` registers the user, logs in by password and waits for `Global.userInfo`, so
        // the list screen below opens with a session.
        LoginFlows.loggedIn("13800000083", "abc123");
        // Every media source gets a 200 ms duration with no preparation delay, so the scanner
        // screen's beep can play without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the scanner's beep
        // The controller is kept, not only the activity, so the list can be paused and resumed
        // later to fetch again.
        ActivityController<IntelligentDeviceActivity> list = Robolectric.buildActivity(IntelligentDeviceActivity.class).setup();
        ListView devices = list.get().findViewById(R.id.rv_intelligent_device_list);
        // Waiting for the major house's address means the screen has its house data before the add
        // button is tapped.
        until(() -> "阳光小区一期1栋1单元101".contentEquals(((android.widget.TextView) list.get().findViewById(R.id.txt_major_house)).getText()));
        android.view.View addItem = list.get().findViewById(R.id.hori_menu_just_text);   // the add button in the bar
        // The button must be laid out with a real size and shown, not merely present in the tree,
        // so the tap is one a user could make.
        assertTrue(addItem.isShown() && addItem.getWidth() > 0 && addItem.getHeight() > 0);
        addItem.performClick();
        // The add tap starts the scanner; its intent is replayed into a built `ScanerActivity`.
        Intent toScan = shadowOf(list.get()).getNextStartedActivity();
        ScanerActivity scan = Robolectric.buildActivity(ScanerActivity.class, toScan).setup().get();
        scan.findViewById(R.id.btn_one).performClick();
        // `btn_one` on the scanner starts the add form, which is built from the scanner's next
        // started intent.
        Activity add = Robolectric.buildActivity(IntelligentDeviceAddActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        android.view.View picker = add.findViewById(R.id.intelligent_device_type);
        assertTrue(picker.isShown() && picker.getHeight() > 0);
        // The type picker opens a list dialog. Row position 1 is chosen, which is why the backend
        // later holds `terminalSubType` "1".
        picker.performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ((ListView) types.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        type(add.findViewById(android.R.id.content), R.id.tv_intelligent_device_num, "SOS-7");
        type(add.findViewById(android.R.id.content), R.id.tv_intelligent_device_name, "客厅按钮");
        add.findViewById(R.id.btn_save_intelligent_device).performClick();
        // Saving replies asynchronously, so the form finishing is the sign that the backend
        // accepted it.
        until(add::isFinishing);
        // Reads the device list the backend holds for house H101; the first entry carries the type
        // picked at row 1.
        assertEquals("1", HomepageEndpoints.devices(StartApp.backend, "H101").get(0).get("terminalSubType"));
        // Pausing and resuming the kept controller makes the list load its devices again after the
        // add.
        list.pause().resume();
        // The adapter's count includes footer views, so they are subtracted. One device plus any
        // footers gives 1.
        until(() -> devices.getAdapter() != null && devices.getAdapter().getCount() - devices.getFooterViewsCount() == 1);
        // Builds row 0's view and taps it; the detail screen is then built from the list's next
        // started intent.
        devices.getAdapter().getView(0, null, devices).performClick();
        Activity detail = Robolectric.buildActivity(IntelligentDeviceDetailActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_delete_intelligent_device).performClick();
        // Deleting asks for confirmation in a dialog, and `positiveButton` confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        until(detail::isFinishing);
        assertEquals(0, HomepageEndpoints.devices(StartApp.backend, "H101").size());
    }

    @Test
    public void onlyTheOwnerMayAddADevice() throws Exception {
        // Sets the account identity of this user's first room to "3" before logging in. The test
        // then expects the add action to be refused.
        OpenDoorEndpoints.rooms(StartApp.backend, "13800000086").get(0).accountIdentity = "3";
        LoginFlows.loggedIn("13800000086", "abc123");
        IntelligentDeviceActivity list = Robolectric.buildActivity(IntelligentDeviceActivity.class).setup().get();
        until(() -> "阳光小区一期1栋1单元101".contentEquals(((android.widget.TextView) list.findViewById(R.id.txt_major_house)).getText()));
        // Calls `onOptionsItemSelected` with a fake menu item carrying the add id, the same path a
        // menu tap takes.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.hori_menu_just_text));
        // The refusal starts no screen and explains itself in a toast instead.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertEquals("只有业主可以添加设备", ShadowToast.getTextOfLatestToast());
    }
}
