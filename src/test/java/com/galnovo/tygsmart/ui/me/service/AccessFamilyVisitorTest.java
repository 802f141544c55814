/*
 * Runs the service screens on `ServiceTestBase`, whose helpers open activities, tap views and list
 * rows, wait, and read the backend state via `st()`. The router test checks that
 * `SerivceTipActivity` chooses its screens by the type extra. The door-access test picks
 * community, region, building, unit and room, applies, then withdraws from the records list. The
 * family tests grant, edit and unbind a member of house H101 and refuse an empty name or a
 * duplicate number. The last tests cover a visitor invite for the picked room and the family list
 * emptying once its last house is unbound.
 */
package com.galnovo.tygsmart.ui.me.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.DelSubAccountBody;

import stub.backend.ServicesEndpoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Jobs 1 to 4: the service router, door-access applications, family members, visitor invites. */
public class AccessFamilyVisitorTest extends ServiceTestBase {

    /**
     * The router reads its title and type from one extras bundle, so both go into the same
     * `Bundle`.
     */
    private Intent router(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SerivceTipActivity.class);
        Bundle b = new Bundle();
        b.putString("title", "t");
        b.putString("type", type);
        i.putExtras(b);
        return i;
    }

    /** Picks row position of the room picker the tap on pickerId opened. */
    private void pick(View root, int pickerId, int position) {
        // The picker's dialog is found by its `search_lv` list. Its rows load after it opens, so
        // the wait needs more rows than `position` before the row can be tapped.
        click(root, pickerId);
        View d = dialogWith(R.id.search_lv).getWindow().getDecorView();
        waitFor(() -> rows(d, R.id.search_lv) > position);
        tapRow(d, R.id.search_lv, position);
    }

    @Test
    public void routerOpensTheServiceOfItsType() {
        // The "IcCard" type must label the tip screen as the IC-card application.
        SerivceTipActivity tip = open(SerivceTipActivity.class, router("IcCard"));
        assertEquals("申请IC卡", text(root(tip), R.id.open_ask_for_tv));
        click(root(tip), R.id.open_ask_for_layout);
        // The two layouts of this type lead to the card application screen and to the user's own
        // cards.
        follow(tip, AskForICCardActivity.class);
        click(root(tip), R.id.open_ask_for_ic_card_layout);
        follow(tip, MeIcCardActivity.class);
    }

    @Test
    public void applicationForDoorAccessIsListedAndCanBeWithdrawn() {
        AskForOpenAccessControlActivity a = open(AskForOpenAccessControlActivity.class);
        View r = root(a);
        type(r, R.id.editor_name, "张三");
        // The pickers are chained in order: community, region, building, unit, then room, each
        // taking its first row. Room row 1 is "102".
        pick(r, R.id.village_layout, 0);
        pick(r, R.id.region_layout, 0);
        pick(r, R.id.building_layout, 0);
        pick(r, R.id.unit_layout, 0);
        pick(r, R.id.room_number_layout, 1);
        assertEquals("102", text(r, R.id.tv_room_number));
        // The user-type choice is hidden for this room, and applying waits for that state.
        waitFor(() -> r.findViewById(R.id.user_type_layout).getVisibility() == View.GONE);
        click(r, R.id.apply_for_activation_btn);
        waitFor(() -> r.findViewById(R.id.apply_for_activation_ok_layout).getVisibility() == View.VISIBLE);

        AccessControlRecordsActivity records = open(AccessControlRecordsActivity.class);
        View rr = root(records);
        // The single application just made is the only row in the records list.
        waitFor(() -> rows(rr, R.id.payment_records_listview) == 1);
        ListView list = rr.findViewById(R.id.payment_records_listview);
        // Builds row 0's view and taps its cancel button to withdraw the application.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ask_for_cancel_btn).performClick();
        // A withdrawn application is stored with status "-2" on the backend.
        waitFor(() -> "-2".equals(st().applications.get(0).get("status")));
    }

    @Test
    public void theRegionBeforeTheCommunityAsksForTheCommunity() {
        AskForOpenAccessControlActivity a = open(AskForOpenAccessControlActivity.class);
        // Choosing a region before any community is stopped with a toast.
        click(root(a), R.id.region_layout);
        assertEquals("请选择小区", toast());
    }

    /** Fills the grant form for the one room, confirms, and returns the form. */
    private View grant(String name, String phone) {
        FamilyAuthorizationActivity add = open(FamilyAuthorizationActivity.class);
        View r = root(add);
        // The account has one room, and it must be listed before it can be tapped.
        waitFor(() -> rows(r, R.id.authorization_room_listview) == 1);
        type(r, R.id.editor_name, name);
        type(r, R.id.editor_phone, phone);
        ((RadioButton) r.findViewById(R.id.rdoBtn_relation)).setChecked(true);
        tapRow(r, R.id.authorization_room_listview, 0);
        click(r, R.id.confirm_btn);
        // The grant asks for confirmation before sending.
        confirm();
        return r;
    }

    @Test
    public void familyMemberAddedIsListedEditedAndUnbound() {
        View r = grant("王五", "13900000001");
        waitFor(() -> r.findViewById(R.id.me_family_authorization_ok_layout).getVisibility() == View.VISIBLE);

        ManageFamilyAuthorizationActivity manage = open(ManageFamilyAuthorizationActivity.class);
        View m = root(manage);
        waitFor(() -> rows(m, R.id.manage_family_authorization_listview) == 1);
        ServicesEndpoints.State st = st();
        // H101 starts with one member, so the newly granted one is at index 1.
        assertEquals("王五", st.family.get("H101").get(1).get("householdAliasName"));

        ListView rooms = m.findViewById(R.id.manage_family_authorization_listview);
        GridView grid = rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.manage_family_grid);
        // Grid item 1 is the new member; tapping it starts the edit screen for that member.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        EditFamilyAuthorizationActivity edit = follow(manage, EditFamilyAuthorizationActivity.class);
        type(root(edit), R.id.editor_name, "王小五");
        click(root(edit), R.id.confirm_btn);
        waitFor(() -> "王小五".equals(st.family.get("H101").get(1).get("householdAliasName")));
        // The edit screen is started directly with the member's fields to reach the unbind action.
        EditFamilyAuthorizationActivity.startToEditFamilyAuthorizationActivity(manage, "王小五", "13900000001", "2", "H101", "101", "1");
        EditFamilyAuthorizationActivity unbind = follow(manage, EditFamilyAuthorizationActivity.class);
        // `cancel_btn` on the edit screen unbinds after a confirmation.
        click(root(unbind), R.id.cancel_btn);
        confirm();
        // After the unbind, H101 is back to its one original member.
        waitFor(() -> st.family.get("H101").size() == 1);
    }

    @Test
    public void familyMemberWithoutANameIsNotSent() {
        FamilyAuthorizationActivity add = open(FamilyAuthorizationActivity.class);
        View r = root(add);
        waitFor(() -> rows(r, R.id.authorization_room_listview) == 1);
        // Confirming with the name empty is caught on the screen.
        click(r, R.id.confirm_btn);
        assertEquals("姓名不能为空", toast());
        // Nothing reaches the backend, so H101 still has only its original member.
        assertEquals(1, st().family.get("H101").size());
    }

    @Test
    public void aNumberAlreadyInTheFamilyIsRefusedByTheServer() {
        // The number is the one the unbind test sends as the manage account; the backend refuses
        // it as already present.
        View r = grant("赵六", "13800000000");
        waitFor(() -> toast().equals("号码已存在"));
        assertEquals(View.GONE, r.findViewById(R.id.me_family_authorization_ok_layout).getVisibility());
        assertEquals(1, st().family.get("H101").size());
    }

    @Test
    public void visitorInviteGetsAnOpenCodeForThePickedRoom() {
        VisitorAuthorizationActivity v = open(VisitorAuthorizationActivity.class);
        View r = root(v);
        waitFor(() -> rows(r, R.id.visitor_authorization_listview) == 1);
        tapRow(r, R.id.visitor_authorization_listview, 0);
        click(r, R.id.confirm_btn);
        // The invite ends by trying to share through the messaging app, which is absent, so its
        // toast marks the end of the flow.
        waitFor(() -> toast().equals("您还没有安装微信"));
        // The invite was stored for the house of the tapped room.
        assertEquals("H101", st().invites.get(0).get("householdSerial"));
    }

    @Test
    public void familyListEmptiesOnReturnOnceTheLastHouseIsUnbound() {
        // The controller is kept so the screen can be paused and resumed after the unbind.
        ActivityController<ManageFamilyAuthorizationActivity> c = Robolectric.buildActivity(ManageFamilyAuthorizationActivity.class).setup();
        View m = root(c.get());
        waitFor(() -> rows(m, R.id.manage_family_authorization_listview) == 1);
        DelSubAccountBody body = new DelSubAccountBody();   // the owner unbinds H101, as the house screen sends it
        body.setSubAccount(Collections.singletonList("13800000000"));
        body.setManageAccount("13800000000");
        body.setHouseholdSerial("H101");
        RxjavaRetrofitNetworkUtils net = RxjavaRetrofitNetworkUtils.getInstance();
        // `blockingFirst` waits for the reply, so the backend has unbound H101 before the screen
        // reloads.
        net.simplePost(net.getServerBaseUrl("/vdcs_hori")).delSubAccount(body.createBody()).blockingFirst();
        // Resuming makes the screen load the family list again.
        c.pause().resume();
        waitFor(() -> toast().equals("暂无数据"));
        // The empty answer leaves no rows in the list.
        assertEquals(0, rows(m, R.id.manage_family_authorization_listview));
    }
}
