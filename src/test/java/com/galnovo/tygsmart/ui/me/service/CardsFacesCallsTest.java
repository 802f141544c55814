/*
 * Drives the IC card, face door-opening and backup call number screens end to end under
 * Robolectric, then checks both what each screen shows and what the server holds, read through
 * st(). Each test opens an activity and waits with waitFor for rows or toasts that load
 * asynchronously. It acts with type, click and confirm, then asserts on st() collections keyed by
 * household serial such as H101. A Map taken from st() early in a test is polled again after later
 * actions, so the test relies on the server updating that same map in place. numberRow digs
 * through the nested lists of the backup call manage screen and keeps retrying while that list
 * reloads.
 */
package com.galnovo.tygsmart.ui.me.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.ALLEvents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stub.backend.ServicesEndpoints;

/** Jobs 5 to 7: IC cards, face door-opening, backup call numbers. */
public class CardsFacesCallsTest extends ServiceTestBase {

    @Test
    public void icCardApplicationIsListedAndMyCardsShow() {
        AskForICCardActivity a = open(AskForICCardActivity.class);
        View r = root(a);
        // The room list fills from the network, so the form is only touched once exactly one room
        // row is present.
        waitFor(() -> rows(r, R.id.open_ic_card_listview) == 1);
        type(r, R.id.editor_name, "张三");
        ListView list = r.findViewById(R.id.open_ic_card_listview);
        // A fresh row view is built from the adapter so its count field can be set to 2 and then
        // passed to performItemClick as the clicked row; the applyNum assertion below depends on
        // that count reaching the application.
        View row = list.getAdapter().getView(0, null, list);
        ((TextView) row.findViewById(R.id.open_num_edt)).setText("2");
        list.performItemClick(row, 0, 0);
        click(r, R.id.save_application_btn);
        // Submitting goes through a confirmation dialog, which is accepted here; the ok layout
        // becoming visible marks a successful send.
        confirm();
        waitFor(() -> r.findViewById(R.id.ask_for_card_ok_layout).getVisibility() == View.VISIBLE);
        // applyNum is stored as the string "2", the same text typed into the row.
        assertEquals("2", st().cardApplies.get(0).get("applyNum"));

        AskForIcCardRecordsActivity records = open(AskForIcCardRecordsActivity.class);
        waitFor(() -> rows(root(records), R.id.application_iccard_listview) == 1);

        // Before any card is issued, the my-cards screen shows its empty layout; after issueCards,
        // a newly opened screen is expected to list two cards.
        MeIcCardActivity none = open(MeIcCardActivity.class);
        waitFor(() -> root(none).findViewById(R.id.no_ic_card_layout).getVisibility() == View.VISIBLE);
        ServicesEndpoints.issueCards(server);
        MeIcCardActivity mine = open(MeIcCardActivity.class);
        waitFor(() -> rows(root(mine), R.id.ic_card_listview) == 2);
    }

    @Test
    public void icCardApplicationWithoutARoomIsNotSent() {
        AskForICCardActivity a = open(AskForICCardActivity.class);
        View r = root(a);
        waitFor(() -> rows(r, R.id.open_ic_card_listview) == 1);
        type(r, R.id.editor_name, "张三");
        // No room row was clicked, so no room is selected and saving is refused with the
        // choose-a-room toast; the assertion below proves nothing reached the server.
        click(r, R.id.save_application_btn);
        confirm();
        assertEquals("请选择需要发卡的房间", toast());
        assertTrue(st().cardApplies.isEmpty());
    }

    @Test
    public void faceAddedWithAPhotoIsListedThenDeleted() throws Exception {
        File photo = photo("face.jpg");
        // An empty faceId with isFamily "0" sets the add screen up for the H101 account's own
        // face, and the name field is expected to fill with 业主 once it loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFaceActivity.class)
                .putExtra("faceId", "").putExtra("householdSerial", "H101").putExtra("mobile", "13800000000")
                .putExtra("isFamily", "0");
        AddFaceActivity add = open(AddFaceActivity.class, intent);
        View r = root(add);
        waitFor(() -> "业主".equals(text(r, R.id.editor_name)));
        // Saving before a photo exists is refused with the upload-first toast.
        click(r, R.id.save_add_face_btn);
        assertEquals("请先上传人脸图片后再试！", toast());
        // The photo arrives as an EventBus TygAddFace event carrying the file path, not through a
        // camera or picker result; the check-passed toast confirms the screen accepted it.
        EventBus.getDefault().post(new ALLEvents.TygAddFace(photo.getAbsolutePath()));
        waitFor(() -> toast().equals("人脸校验通过,请提交人脸信息！"));
        click(r, R.id.save_add_face_btn);
        // The owner's family entry is read once and then polled; a faceId appearing on it shows
        // the save reached the server.
        Map<String, Object> owner = st().family.get("H101").get(0);
        waitFor(() -> owner.get("faceId") != null);

        ManageFaceActivity manage = open(ManageFaceActivity.class);
        View m = root(manage);
        waitFor(() -> rows(m, R.id.manage_face_listview) == 1);
        ListView houses = m.findViewById(R.id.manage_face_listview);
        // The manage screen nests a face list inside each house row, so the first face of the
        // first house is reached through two adapters; clicking its image opens EditFaceActivity.
        ListView faces = houses.getAdapter().getView(0, null, houses).findViewById(R.id.manage_face_item_listview);
        faces.getAdapter().getView(0, null, faces).findViewById(R.id.manage_face_listview_iv).performClick();
        EditFaceActivity edit = follow(manage, EditFaceActivity.class);
        View e = root(edit);
        waitFor(() -> "业主".equals(text(e, R.id.editor_name)));
        // The delete is confirmed and the looper idled before saving, so the removal is applied
        // first; after saving, both faceId and imgUrl must be cleared.
        click(e, R.id.del_face_btn);
        confirm();
        idle();
        click(e, R.id.save_edit_face_btn);
        waitFor(() -> owner.get("faceId") == null);
        assertNull(owner.get("imgUrl"));
    }

    @Test
    public void backupNumberAddedIsRenamedSwitchedAndDeleted() {
        AddBackupCallActivity add = open(AddBackupCallActivity.class);
        View r = root(add);
        waitFor(() -> rows(r, R.id.set_up_room_listview) == 1);
        // The first room is chosen and the phone checkbox layout toggled before the number and
        // alias are typed.
        tapRow(r, R.id.set_up_room_listview, 0);
        click(r, R.id.phone_cb_layout);
        type(r, R.id.editor_telphone, "13900000002");
        type(r, R.id.editor_notes, "父亲");
        click(r, R.id.save_add_telphone_btn);
        confirm();
        waitFor(() -> toast().equals("添加成功"));
        Map<String, Object> number = st().pstns.get("H101").get(0);
        assertEquals("父亲", number.get("aliasName"));

        ManageBackupCallActivity manage = open(ManageBackupCallActivity.class);
        View m = root(manage);
        waitFor(() -> rows(m, R.id.manage_open_call_listview) == 1);
        // This button toggles calling for the number; the wait needs isAllowCall "1" and the
        // success toast together.
        numberRow(m, R.id.item_set_up_call_btn).performClick();
        waitFor(() -> "1".equals(number.get("isAllowCall")) && toast().equals("设置成功"));
        // The row layout opens a dialog of actions: its row 0 leads to a rename input, and row 1
        // deletes the number.
        numberRow(m, R.id.manager_open_call_layout).performClick();
        tapRow(dialogWith(R.id.listview).getWindow().getDecorView(), R.id.listview, 0);
        type(dialogWith(R.id.input).getWindow().getDecorView(), R.id.input, "爸爸");
        confirm();
        waitFor(() -> "爸爸".equals(number.get("aliasName")));
        numberRow(m, R.id.manager_open_call_layout).performClick();
        tapRow(dialogWith(R.id.listview).getWindow().getDecorView(), R.id.listview, 1);
        waitFor(() -> st().pstns.get("H101").isEmpty());
    }

    /** The control with this id in the first number row of the first house on the manage screen. */
    private static View numberRow(View manage, int id) {
        ListView houses = manage.findViewById(R.id.manage_open_call_listview);
        // A one-element array lets the lambda pass the found view out, since a captured local must
        // be effectively final.
        View[] row = new View[1];
        waitFor(() -> {
            try {
                if (houses.getAdapter().getCount() == 0) {
                    return false;
                }
                // The inner list of the first house row is built through getView; its adapter can
                // be missing or empty until the numbers load, which counts as not ready.
                ListView numbers = houses.getAdapter().getView(0, null, houses).findViewById(R.id.manage_open_call_item_listview);
                if (numbers.getAdapter() == null || numbers.getAdapter().getCount() == 0) {
                    return false;
                }
                row[0] = numbers.getAdapter().getView(0, null, numbers).findViewById(id);
                return true;
            } catch (IndexOutOfBoundsException reloading) {
                return false; // the list was being reloaded
            }
        });
        // Holds the view from the successful attempt; each call rebuilds the row, so callers
        // always click a newly built view.
        return row[0];
    }

    @Test
    public void aMalformedNumberIsRefusedByTheServer() {
        AddBackupCallActivity add = open(AddBackupCallActivity.class);
        View r = root(add);
        waitFor(() -> rows(r, R.id.set_up_room_listview) == 1);
        tapRow(r, R.id.set_up_room_listview, 0);
        click(r, R.id.phone_cb_layout);
        // 12ab is sent as typed; the format error comes back as a toast and nothing is stored
        // under H101.
        type(r, R.id.editor_telphone, "12ab");
        click(r, R.id.save_add_telphone_btn);
        confirm();
        waitFor(() -> toast().equals("呼叫电话格式不对"));
        assertTrue(st().pstns.get("H101").isEmpty());
    }
}
