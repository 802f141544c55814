package com.galnovo.tygsmart.ui.registerdoorguard;

import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.model.bean.QueryDistributeRoomsUnit;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.message.SystemNotifyActivity_;
import com.galnovo.tygsmart.uums.response.ValidQrcPhoneResponse.ValidQrcPhoneResponseListBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import stub.backend.OpenDoorEndpoints;
import stub.backend.ServicesEndpoints;

/**
 * A user without rooms applies to join A's household (the owner is told by the system message 8888891), A
 * accepts it from the message list, the applicant is told (8888892) and holds the room; the accounts sign in
 * in turn, as on one phone. The helpers serve the other household tests too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class SubAccountApplicationTest {
    static final String A = "13900032001", ADDRESS = "阳光小区一期1栋1单元101";

    /** A signs in first and so owns H101 (the services' first signed-in user does). */
    static void ownerSignsIn() throws Exception {
        XmppTestServer.script("start");
        signIn(A, false);
        until(() -> A.equals(StartApp.backend.<ServicesEndpoints.State>state("services", () -> null).family.get("H101").get(0).get("subAccount")));
    }

    /** The one signed in before signs out; phone signs in (without rooms: as a new user) and gets its messages. */
    static void signIn(String phone, boolean withoutRooms) throws Exception {
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        if (Global.isLogin && MerchantApp.xmppManager.isConnected()) app.doLogout(app);
        if (withoutRooms) OpenDoorEndpoints.rooms(StartApp.backend, phone).clear();
        LoginFlows.loggedIn(phone, "pw" + phone);
        until(() -> MerchantApp.xmppManager != null && MerchantApp.xmppManager.isConnected());
    }

    /** The SMS code sent to A's phone, asked for on the phone binding screen (A reads it to the applicant). */
    static String ownersCode() throws Exception {
        PhoneOwnerBindTalkbackActivity bind = LoginFlows.start(PhoneOwnerBindTalkbackActivity_.class);
        LoginFlows.type(bind.getWindow().getDecorView(), R.id.et_verify_phone, A);
        return LoginFlows.requestSmsCode(bind.findViewById(R.id.b_get_verify_code), A);
    }

    /** The application form for A's one household. */
    static NotOwnerIdentityVerifyActivity applicationForm() {
        ArrayList<ValidQrcPhoneResponseListBean> houses = new ArrayList<>();
        houses.add(BackendServer.GSON.fromJson("{'householdSerial':'H101','householdAddress':'" + ADDRESS + "'}", ValidQrcPhoneResponseListBean.class));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotOwnerIdentityVerifyActivity_.class)
                .putExtra(NotOwnerIdentityVerifyActivity.INTENT_KEY_PHONE, A).putExtra(NotOwnerIdentityVerifyActivity.INTENT_KEY_LIST, houses);
        return Robolectric.buildActivity(NotOwnerIdentityVerifyActivity_.class, i).setup().get();
    }

    /** Types code into the form and sends it; returns the answer's dialog text, which it acknowledges. */
    static String send(NotOwnerIdentityVerifyActivity form, String code) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        LoginFlows.type(form.getWindow().getDecorView(), R.id.neet_message, code);
        form.findViewById(R.id.btn_positive).performClick();
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String text = text(d.findViewById(R.id.message));
        d.findViewById(R.id.positiveButton).performClick(); // 知道了
        return text;
    }

    /** Waits for the pushed message of this type, opens the message list and taps its newest row: the page it opens. */
    static Activity openFromList(int type) throws Exception {
        until(() -> {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SystemMessageProvider.CONTENT_URI, null,
                    "type = ?", new String[]{String.valueOf(type)}, null)) {
                return c.getCount() > 0;
            }
        });
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SystemNotifyActivity_.class).putExtra("group_type", 1);
        Activity list = Robolectric.buildActivity(SystemNotifyActivity_.class, i).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
        Intent next = shadowOf(list).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> page = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theOwnerAcceptsATenantsApplicationFromTheMessageList() throws Exception {
        ownerSignsIn();
        String b = "13900032002";
        signIn(b, true);
        String code = ownersCode();
        NotOwnerIdentityVerifyActivity form = applicationForm();
        assertEquals(ADDRESS, text(form.findViewById(R.id.tv_address)));
        form.findViewById(R.id.rb_renter).performClick();
        form.findViewById(R.id.btn_positive).performClick(); // nothing typed: the form's own check, nothing sent
        assertEquals("请输入验证信息…", LoginFlows.toast());
        assertEquals("你的申请发送[失败]，请重新发送。", send(form, code.equals("000000") ? "111111" : "000000"));
        assertEquals("你的申请已发送[成功]，请等待对方确认。", send(form, code));
        assertTrue(form.isFinishing());

        signIn(A, false);
        Activity deal = openFromList(8888891);
        assertEquals(b + "请求加入" + ADDRESS + "，成为分号", text(deal.findViewById(R.id.tv_message)));
        assertEquals("租客", text(deal.findViewById(R.id.tv_user_type)));
        deal.findViewById(R.id.btn_positive).performClick(); // 同意
        until(() -> text(deal.findViewById(R.id.tv_result)).equals("已同意"));

        signIn(b, false);
        assertEquals("您申请成为" + ADDRESS + "的分号已通过", text(openFromList(8888892).findViewById(R.id.textView)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_enjoy_door).performClick();
        GridView doors = main.findViewById(R.id.door_grid);
        until(() -> doors.getAdapter() != null && doors.getAdapter().getCount() == 4); // 1栋1单元, 东门, 西门, 车库
        assertEquals("阳光小区", text(main.findViewById(R.id.tv_room_name)));
    }

    @Test
    public void aSmileyTypedInsideTheMessageLeavesTheRestOfIt() {
        EditText message = applicationForm().findViewById(R.id.neet_message);
        message.setText("请通过");
        message.getText().insert(1, "\u263a"); // rejected by the field, with a toast
        assertEquals("请通过", message.getText().toString());
    }

    @Test
    public void aFullHouseholdLeavesTheRoomChoiceOpenForAnotherTry() throws Exception {
        QueryDistributeRoomsUnit rooms = BackendServer.GSON.fromJson("{'code':'0','bindRoomsInfo':[{'bindRooms':"
                + "[{'householdSerial':'H101','householdAddress':'" + ADDRESS + "','householdCode':'1'}]}]}", QueryDistributeRoomsUnit.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectBindRoomActivity_.class).putExtra("intent_key_list", rooms).putExtra("_id", "0");
        SelectBindRoomActivity choice = Robolectric.buildActivity(SelectBindRoomActivity_.class, i).setup().get();
        StartApp.settle(50);
        choice.findViewById(R.id.btn_positive).performClick();
        assertEquals("分号满额，请删除后重试", LoginFlows.toast());
        assertTrue(choice.findViewById(R.id.btn_positive).isEnabled());   // to confirm again once a sub-account is deleted
    }
}
