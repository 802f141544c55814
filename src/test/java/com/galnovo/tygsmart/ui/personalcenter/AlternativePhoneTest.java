/*
 * Robolectric tests of the backup-number screens, run against the stub backend after signing in.
 * The first test adds a number for an owner's house through the add screen and its phone dialog,
 * hands the result back to the list by hand, then renames the number through a long press and the
 * alias screen. The second test seeds two houses with one number each and switches between them in
 * the address drop-down, checking that the tenant's house loses the row actions. Both replace
 * Global.myRoomList before the list screen is built, because that list is what the screen shows.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import static com.galnovo.tygsmart.ui.login.LoginFlows.textOf;
import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.model.bean.PSTNBean;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.personalcenter.alternativephone.AddAlternativePhoneActivity_;
import com.galnovo.tygsmart.ui.personalcenter.alternativephone.AlternativePhoneActivity_;
import com.galnovo.tygsmart.ui.personalcenter.alternativephone.ChangeAliasNameActvity_;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.ServicesEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class AlternativePhoneTest {

    @Test
    public void aBackupNumberAddedToTheOwnersHouseIsListed() throws Exception {
        LoginFlows.loggedIn("13800000072", "abc123");
        MyRoom room = new MyRoom();
        room.setHouseholdSerial("H101");
        room.setHouseholdAddress("1栋101");
        room.setAccountIdentity("1");
        room.setAreaOauthType("1");
        // A single owner room replaces whatever the login loaded. Identity "1" is the owner's, as
        // the second test's comment names it.
        Global.myRoomList = new ArrayList<>();
        Global.myRoomList.add(room);
        ActivityController<AlternativePhoneActivity_> list = Robolectric.buildActivity(AlternativePhoneActivity_.class).setup();
        ListView numbers = (ListView) list.get().findViewById(R.id.lv);
        // Robolectric only records started activities, so the add screen is built from the
        // recorded intent. That same intent is reused below to return the result.
        list.get().findViewById(R.id.btn_add_alternative).performClick();
        Intent toAdd = shadowOf(list.get()).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddAlternativePhoneActivity_.class, toAdd).setup().get();
        // Tapping the phone field opens a dialog. The number goes into the dialog's own field,
        // which has the same id, and is confirmed there.
        add.findViewById(R.id.edtTxt_phone).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        type(phone.getWindow().getDecorView(), R.id.edtTxt_phone, "13900000002");
        phone.findViewById(R.id.btn_positive).performClick();
        type(add.findViewById(android.R.id.content), R.id.edtTxt_remark, "父亲");
        add.findViewById(R.id.btn_add).performClick();
        until(add::isFinishing);
        // The add screen's result is delivered to the list by hand, with the same intent that
        // started it.
        shadowOf(list.get()).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The list is paused and resumed before the wait for exactly one row.
        list.pause().resume();
        until(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 1);

        // The long press goes straight to row 0's listener. Item 0 of the dialog it opens starts
        // the alias screen.
        numbers.getOnItemLongClickListener().onItemLongClick(numbers, null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Activity alias = Robolectric.buildActivity(ChangeAliasNameActvity_.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The alias screen opens holding the remark typed when the number was added.
        assertEquals("父亲", textOf(alias.findViewById(R.id.editor)));
        type(alias.findViewById(android.R.id.content), R.id.editor, "爸爸");
        alias.findViewById(R.id.btn_save).performClick();
        until(alias::isFinishing);
        list.pause().resume();
        // Adapter items are PSTNBean, so the new alias is read from the data, not from the row
        // view.
        until(() -> "爸爸".equals(((PSTNBean) numbers.getAdapter().getItem(0)).getAliasName()));
    }

    @Test
    public void aHousePickedFromTheAddressListGivesItsNumbersItsOwnManagerMode() throws Exception {
        LoginFlows.loggedIn("13800000072", "abc123");
        until(() -> Global.currentCommunity != null); // the login's own rooms are in: the two below replace them
        Global.currentCommunity = null; // none chosen: the list shows the first room
        // The stub backend's services state, into which each house's family and number lists are
        // seeded.
        ServicesEndpoints.State st = StartApp.backend.state("services", () -> null);
        Global.myRoomList = new ArrayList<>();
        for (String[] r : new String[][]{{"H102", "1栋102", "1"}, {"H201", "2栋201", "3"}}) { // an owner's house, then a tenant's; one number each
            // Both maps are changed while holding st's lock.
            synchronized (st) {
                st.family.put(r[0], new ArrayList<>(List.of(new HashMap<>(Map.of("subAccount", "13800000072", "userType", r[2])))));
                // Each number is "0200000" plus the serial without its leading letter, so H102
                // gives 0200000102 and H201 gives 0200000201. The member's userType matches the
                // room's identity.
                st.pstns.put(r[0], new ArrayList<>(List.of(new HashMap<>(Map.of("pstn", "0200000" + r[0].substring(1), "aliasName", "", "isAllowCall", "0")))));
            }
            MyRoom room = new MyRoom();
            room.setHouseholdSerial(r[0]);
            room.setHouseholdAddress(r[1]);
            room.setAccountIdentity(r[2]);
            room.setAreaOauthType("1");
            Global.myRoomList.add(room);
        }
        AlternativePhoneActivity_ list = Robolectric.buildActivity(AlternativePhoneActivity_.class).setup().get();
        ListView numbers = (ListView) list.findViewById(R.id.lv);
        // With no community chosen, the first room, H102, is listed with its one number.
        until(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 1);
        // In the owner's house, rows take long presses.
        assertNotNull(numbers.getOnItemLongClickListener());

        TextDropDownListView address = (TextDropDownListView) list.findViewById(R.id.txt_address);
        // Opening the drop-down and picking position 1 selects H201, the tenant's house.
        address.performClick();
        ((ListView) address.dropListPopupWindow.getContentView().findViewById(R.id.lv_add_opt)).performItemClick(null, 1, 1);
        // H201's number in row 0 shows that the list now holds the tenant's numbers.
        until(() -> "0200000201".equals(((PSTNBean) numbers.getAdapter().getItem(0)).getPstn()));
        assertNull(numbers.getOnItemLongClickListener()); // the tenant's numbers: no actions, no checks
        // A row view is built fresh from the adapter to read its checkbox.
        assertEquals(View.GONE, numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.checkBox).getVisibility());
    }
}
