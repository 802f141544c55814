/*
 * Exercises the payment, ad-free, do-not-disturb, property phone, feedback, house binding, notice,
 * call record and monitoring screens under Robolectric. Some tests seed app state directly:
 * ownHouse writes Global's community and room lists, and notices and records go in through a
 * content provider or DoorRecordDao. Other tests set accounts up on the server with owner and
 * tenant. Each test then drives an activity and asserts on st(), the Global fields the app sets,
 * or started intents and broadcasts. owner must run before tenant, because tenant applies for
 * H101, which owner has just made the first account's house. longPress returns the message of the
 * dialog a long click raises, leaving it open for the caller.
 */
package com.galnovo.tygsmart.ui.me.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.DoorRecord;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.body.ApplyOpenDoorOauthBody;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.adapter.HouseAdapter;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.me.service.fragment.AllRecordFragment;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stub.backend.LoginEndpoints;
import stub.backend.OpenDoorEndpoints;
import stub.backend.ServicesEndpoints;

/** Jobs 8 to 16: payment, ad-free, do-not-disturb, property phone, feedback, houses, notices, records, monitoring. */
public class PaymentAndMoreTest extends ServiceTestBase {

    /** The signed-in user's house in the community the stand-in knows, as the intercom part stores it. */
    private void ownHouse(String accountType) {
        Gson gson = new Gson();
        List<QueryBindAddress.QueryBindAddressInfoListUnit> communities = new ArrayList<>();
        // Exactly one community, serial 4403010001, is parsed from JSON, so communityList holds
        // one entry and currentCommunity points at it.
        communities.add(gson.fromJson("{\"areaName\":\"阳光小区\",\"areaSerial\":\"4403010001\",\"areaPhone\":\"02000000000\"}",
                QueryBindAddress.QueryBindAddressInfoListUnit.class));
        Global.communityList = communities;
        Global.currentCommunity = communities.get(0);
        // myRoomList is replaced rather than appended to, so each call leaves a single valid room
        // H101 with the given accountType.
        Global.myRoomList = new ArrayList<>();
        Global.myRoomList.add(gson.fromJson("{\"areaName\":\"阳光小区\",\"areaSerial\":\"4403010001\",\"householdSerial\":\"H101\","
                + "\"householdAddress\":\"1栋1单元101\",\"accountType\":\"" + accountType + "\",\"valid\":\"1\"}", MyRoom.class));
    }

    @Test
    public void packageOrderGoesToWeChatPayAndStaysUnpaid() {
        // Empty extras with type "1" and source "8" open the payment screen for 13800000000; the
        // house comes from the account and counts as shown once area_name_tv contains 101.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RechargePaymentActivity.class)
                .putExtra("name", "").putExtra("type", "1").putExtra("mobile", "13800000000").putExtra("source", "8")
                .putExtra("householdSerial", "").putExtra("cardNo", "").putExtra("cardNum", "").putExtra("pstn", "")
                .putExtra("mobileType", "");
        RechargePaymentActivity pay = open(RechargePaymentActivity.class, i);
        View r = root(pay);
        // A tip dialog with an agreement checkbox shows first; it is ticked and confirmed to get
        // past it.
        Dialog tip = dialogWith(R.id.chk_isAgree);
        ((CheckBox) tip.findViewById(R.id.chk_isAgree)).setChecked(true);
        tip.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> text(r, R.id.area_name_tv).contains("101"));
        // The click on editor_name is retried until a dialog with a list is showing, because the
        // choices may not have loaded at the first click.
        waitFor(() -> {
            click(r, R.id.editor_name);
            return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.listview) != null;
        });
        tapRow(dialogWith(R.id.listview).getWindow().getDecorView(), R.id.listview, 0);
        click(r, R.id.save_payment_btn);
        // Saving ends at the not-installed toast, yet the order is already stored with payStatus
        // "0".
        waitFor(() -> toast().equals("您还没有安装微信"));
        assertEquals("0", st().orders.get(0).get("payStatus"));

        // Even a response with errCode 0 delivered to the entry activity leaves the screen at 缴费失败
        // with the result layout shown, matching the order that stays unpaid.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        waitFor(() -> "缴费失败".equals(text(r, R.id.pay_status_tv)));
        assertEquals(View.VISIBLE, r.findViewById(R.id.recharge_payment_layout3).getVisibility());

        // With type "4" the records screen lists exactly one row for this account, the order made
        // above.
        PaymentRecordsActivity records = open(PaymentRecordsActivity.class, new Intent().putExtra("type", "4")
                .setClass(RuntimeEnvironment.getApplication(), PaymentRecordsActivity.class));
        waitFor(() -> rows(root(records), R.id.payment_records_listview) == 1);

        signIn("13800000002");   // a second account has no records
        PaymentRecordsActivity theirs = open(PaymentRecordsActivity.class, new Intent().putExtra("type", "4")
                .setClass(RuntimeEnvironment.getApplication(), PaymentRecordsActivity.class));
        // A different account sees the no-records text instead of the first account's order.
        waitFor(() -> root(theirs).findViewById(R.id.no_records_data_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptiedMonthCountIsRefilledOrAskedFor() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RechargePaymentActivity.class)
                .putExtra("name", "").putExtra("type", "1").putExtra("mobile", "13800000000").putExtra("source", "8")
                .putExtra("householdSerial", "").putExtra("cardNo", "").putExtra("cardNum", "").putExtra("pstn", "")
                .putExtra("mobileType", "");
        // Setting tyg_payment_tip first keeps the tip dialog of the previous test from appearing,
        // so no dialog is dismissed here.
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "tyg_payment_tip", true);
        RechargePaymentActivity pay = open(RechargePaymentActivity.class, i);
        View r = root(pay);
        waitFor(() -> text(r, R.id.area_name_tv).contains("101"));
        waitFor(() -> {
            click(r, R.id.editor_name);
            return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.listview) != null;
        });
        tapRow(dialogWith(R.id.listview).getWindow().getDecorView(), R.id.listview, 0);
        type(r, R.id.month_num_edt, "");
        // With the month field emptied, the reduce button sets it to 1 rather than failing or
        // going lower; an empty field at save gives the enter-quantity toast and no order is
        // created.
        click(r, R.id.month_reduce_num_edt);
        assertEquals("1", text(r, R.id.month_num_edt));
        type(r, R.id.month_num_edt, "");
        click(r, R.id.save_payment_btn);
        assertEquals("请输入缴费数量", toast());
        assertTrue(st().orders.isEmpty());
    }

    @Test
    public void adFreeServiceIsReceivedOnceAndTurnsAdsOff() {
        NoAdTipActivity a = open(NoAdTipActivity.class);
        View r = root(a);
        waitFor(() -> r.findViewById(R.id.new_users_layout).getVisibility() == View.VISIBLE);
        click(r, R.id.new_no_ad_btn);
        waitFor(() -> toast().equals("领取成功"));
        // Receiving the service both shows 领取成功 and clears Global.isShowAd.
        waitFor(() -> !Global.isShowAd);

        signIn("13800000002");   // a second account has received nothing
        View theirs = root(open(NoAdTipActivity.class));
        // For a second account the records entry stays disabled and the new-user layout shows, so
        // the grant belongs only to the account that received it.
        waitFor(() -> !theirs.findViewById(R.id.no_ad_records_tv).isEnabled());
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.new_users_layout).getVisibility());
    }

    @Test
    public void doNotDisturbIsSwitchedOnForOneOfTwoHouses() {
        // An empty family list under H102 gives the account a second house, so the screen shows
        // two rows.
        st().family.put("H102", new ArrayList<>());
        LocalNotDisturbingActivity a = open(LocalNotDisturbingActivity.class);
        View r = root(a);
        waitFor(() -> rows(r, R.id.myScrollListView) == 2);
        ListView list = r.findViewById(R.id.myScrollListView);
        // Tapping the checkbox of the second laid-out row stores a setting for H102 only, with
        // callStatus "1" and a 22:00 start, while H101 gets no entry and its box stays unchecked.
        list.getChildAt(1).findViewById(R.id.checkBox).performClick();
        waitFor(() -> st().notDisturb.containsKey("H102"));
        assertEquals("1", st().notDisturb.get("H102").get("callStatus"));
        assertEquals("22:00", st().notDisturb.get("H102").get("startTime"));
        waitFor(() -> ((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        assertNull(st().notDisturb.get("H101"));
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void doNotDisturbNotSavedSaysSoAndShowsTheStoredSetting() {
        server.raw("/vdcs_hori/servlet/setLocalNotDisturb", exchange -> exchange.close());   // the connection drops
        LocalNotDisturbingActivity a = open(LocalNotDisturbingActivity.class);
        View r = root(a);
        waitFor(() -> rows(r, R.id.myScrollListView) > 0);
        ListView list = r.findViewById(R.id.myScrollListView);
        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        waitFor(() -> "保存失败，请稍后重试".equals(toast()));
        // After the failed save the checkbox returns to unchecked, the setting stored before the
        // tap.
        waitFor(() -> !((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void propertyOfficeIsDialled() {
        // A second room in another community, given its own property phone, makes two rows; the
        // second row's button must dial that community's number.
        OpenDoorEndpoints.Room other = new OpenDoorEndpoints.Room();
        other.areaName = "明珠花园";
        other.organizationSeq = "4403010002";
        OpenDoorEndpoints.rooms(server, "13800000000").add(other);
        st().propertyPhones.put("4403010002", "02100000000");
        signIn("13800000000");
        PropertyCallActivity a = open(PropertyCallActivity.class);
        View r = root(a);
        waitFor(() -> rows(r, R.id.call_listview) == 2);
        ListView list = r.findViewById(R.id.call_listview);
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_id_btn).performClick();
        // Idling lets the confirmation dialog show before confirm accepts it; started(a) then
        // returns an ACTION_DIAL intent with the tel: URI of 02100000000.
        idle();
        confirm();
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:02100000000"), dial.getData());
    }

    @Test
    public void feedbackWithAPictureIsSaved() throws Exception {
        FeedBackActivity a = open(FeedBackActivity.class);
        View r = root(a);
        // Saving with no text is refused with the enter-your-question toast before anything is
        // sent.
        click(r, R.id.save_ask_btn);
        assertEquals("请输入您需要反馈的问题！", toast());
        // Request code 102 with a file URI is fed to onActivityResult as the picked picture.
        a.onActivityResult(102, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("fb.jpg"))));
        type(r, R.id.feedback_reason_edt, "门禁反应慢");
        click(r, R.id.save_ask_btn);
        waitFor(a::isFinishing);
        assertEquals("门禁反应慢", st().feedbacks.get(0).get("content"));
        // The saved pictures value contains an /oss/file/ path, so the picture was uploaded before
        // the feedback was stored.
        assertTrue(st().feedbacks.get(0).get("pictures").toString().contains("/oss/file/"));
    }

    @Test
    public void feedbackWithTwoPicturesIsSaved() throws Exception {
        FeedBackActivity a = open(FeedBackActivity.class);
        View r = root(a);
        a.onActivityResult(102, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("fb1.jpg"))));
        a.onActivityResult(102, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("fb2.jpg"))));
        type(r, R.id.feedback_reason_edt, "门禁反应慢");
        click(r, R.id.save_ask_btn);
        waitFor(a::isFinishing);
        // Two results in a row add two pictures, stored as a JSON array of length 2.
        assertEquals(2, new Gson().fromJson(st().feedbacks.get(0).get("pictures").toString(), List.class).size());
    }

    @Test
    public void aHouseIsRemovedFromMyHouses() {
        // With ownHouse("2"), CloudIntercomActivity shows exactly one row, H101.
        ownHouse("2");
        CloudIntercomActivity a = open(CloudIntercomActivity.class);
        View r = root(a);
        ListView lv = r.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        // The long click goes through the listener directly; after idling, the confirm removes
        // H101 from the family data and from the account's rooms on the server.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
        idle();
        confirm();
        waitFor(() -> !st().family.containsKey("H101") && OpenDoorEndpoints.rooms(server, "13800000000").isEmpty());
    }

    @Test
    public void houseUnbindIsConfirmedWithTheSmsCode() {
        // UNBIND true with SERIAL H101 opens the binding screen in unbind mode.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BindTalkbackActivity.class)
                .putExtra("UNBIND", true).putExtra("SERIAL", "H101");
        BindTalkbackActivity a = open(BindTalkbackActivity.class, i);
        View r = root(a);
        type(r, R.id.et_verify_phone, "13800000000");
        click(r, R.id.b_get_verify_code);
        // Asking for a code first raises a picture-code dialog; its code is read from the login
        // endpoints once issued, and the SMS code is then read the same way.
        Dialog captcha = dialogWith(R.id.editText);
        waitFor(() -> LoginEndpoints.captcha(server, "13800000000") != null);
        type(captcha.getWindow().getDecorView(), R.id.editText, LoginEndpoints.captcha(server, "13800000000"));
        captcha.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> LoginEndpoints.smsCode(server, "13800000000") != null);
        type(r, R.id.et_verify_code, LoginEndpoints.smsCode(server, "13800000000"));
        click(r, R.id.btn_ok);
        waitFor(a::isFinishing);
        // A successful unbind finishes the screen with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** A signs in first and owns H101 (the stand-in's first user); the app has loaded A's rooms. */
    private void owner(String a) {
        signIn(a);
        // The wait needs A recorded as H101's first subAccount and the user's account type loaded,
        // so later steps see A's rooms.
        waitFor(() -> a.equals(st().family.get("H101").get(0).get("subAccount")) && Global.sLoginUser.getAccountType() != null);
    }

    /** B, without rooms, applies for H101 as 租客 (as the door-access screen sends it), is approved, and the app reloads B's rooms. */
    private void tenant(String b) {
        // B's rooms are cleared first, so the approved H101 becomes B's only room.
        OpenDoorEndpoints.rooms(server, b).clear();
        signIn(b);
        ApplyOpenDoorOauthBody body = new ApplyOpenDoorOauthBody();
        body.setName("租客");
        body.setHouseholdSerial("H101");
        body.setUserType("3");
        RxjavaRetrofitNetworkUtils net = RxjavaRetrofitNetworkUtils.getInstance();
        net.simplePost(net.getServerBaseUrl("/cpsApi")).applyOpenDoorOauth(body.createBody()).blockingFirst();
        ServicesEndpoints.decide(server, b, true, "");
        RxjavaRetrofitNetworkUtils.queryBindAddress();   // what the binding notice makes the app do
        // The wait ends on exactly one room whose accountIdentity is "3", the identity the tenant
        // checks later read as 租客.
        waitFor(() -> Global.myRoomList != null && Global.myRoomList.size() == 1 && "3".equals(Global.myRoomList.get(0).getAccountIdentity()));
    }

    private static String longPress(ListView lv) {
        // The first row's long click is invoked directly and the looper idled so the dialog shows;
        // its message is returned while the dialog stays open.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
        idle();
        return text(dialogWith(R.id.positiveButton).getWindow().getDecorView(), R.id.message);
    }

    @Test
    public void theOwnerIsTheMainAccountAndATenantIsNot() {
        owner("13570000011");
        assertTrue(Global.sLoginUser.isMainAccount());
        ListView mine = root(open(CloudIntercomActivity.class)).findViewById(R.id.lv);
        assertEquals("业主", text(mine.getAdapter().getView(0, null, mine), R.id.tv_identity));
        // An owner's unbind warning says all phone sub-numbers are unbound as well.
        assertEquals("解除绑定后所有手机分号都自动解绑，您确定要解除绑定吗？", longPress(mine));

        tenant("13570000012");
        // After tenant signs B in, the app no longer treats the user as the main account and the
        // row reads 租客.
        assertFalse(Global.sLoginUser.isMainAccount());
        ListView theirs = root(open(CloudIntercomActivity.class)).findViewById(R.id.lv);
        assertEquals("租客", text(theirs.getAdapter().getView(0, null, theirs), R.id.tv_identity));
    }

    @Test
    public void aTenantIsUnboundAtOnceAndAlone() {
        owner("13570000021");
        tenant("13570000022");
        CloudIntercomActivity a = open(CloudIntercomActivity.class);
        ListView lv = root(a).findViewById(R.id.lv);
        // A tenant gets the short question, not the owner's sub-number warning.
        assertEquals("确定解除关联住房？", longPress(lv));
        dialog().findViewById(R.id.negativeButton).performClick();   // 取消: the row stays
        idle();
        assertEquals(1, lv.getAdapter().getCount());
        longPress(lv);
        confirm();
        // A one-element array lets the lambda keep the started intent for the assertions below.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(a)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());   // no SMS screen: its last room gone, B is signed out
        assertTrue(OpenDoorEndpoints.rooms(server, "13570000022").isEmpty());
        assertEquals("H101", OpenDoorEndpoints.rooms(server, "13570000021").get(0).householdSerial);
        // Only the owner's entry is left under H101, so unbinding the tenant touches no one else.
        assertEquals(1, st().family.get("H101").size());
        assertEquals("13570000021", st().family.get("H101").get(0).get("subAccount"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp")
    public void eachIdentityWordReadsOnItsOval() {
        List<MyRoom> rooms = new Gson().fromJson("[{\"accountIdentity\":\"1\",\"valid\":\"1\"},{\"accountIdentity\":\"3\",\"valid\":\"0\"}]",
                new com.google.gson.reflect.TypeToken<List<MyRoom>>() { }.getType());
        HouseAdapter adapter = new HouseAdapter(RuntimeEnvironment.getApplication(), rooms, R.layout.item_house);
        for (int i = 0; i < rooms.size(); i++) {
            TextView word = adapter.getView(i, null, null).findViewById(R.id.tv_identity);
            // Measure specs of 0 are UNSPECIFIED, so the view takes its wanted size, and layout
            // then gives it that size for drawing.
            word.measure(0, 0);
            word.layout(0, 0, word.getMeasuredWidth(), word.getMeasuredHeight());
            // The drawn bitmap is sampled at half the width and a fifth of the height, for example
            // (50, 8) on a 100 by 40 view.
            Bitmap drawn = LoginFlows.drawn(word);
            int fill = drawn.getPixel(word.getWidth() / 2, word.getHeight() / 5);   // inside the oval, above the word
            assertTrue(word.getText() + " on its oval", ColorUtils.calculateContrast(word.getCurrentTextColor(), fill) >= 2);
        }
    }

    @Test
    public void propertyNoticeIsListedAndOpened() {
        insertPropertyNotice();

        MyPropertyNotifyActivity a = open(MyPropertyNotifyActivity.class);
        View r = root(a);
        ListView list = r.findViewById(R.id.listview);
        // The row and the detail screen both show areaName from json_content as the title, and the
        // detail shows msgRemark as the content.
        assertTrue(list.getAdapter().getCount() >= 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("阳光小区", text(row, R.id.tv_item_sys_title));
        list.performItemClick(row, 0, 0);
        MessageInfoActivity info = follow(a, MessageInfoActivity.class);
        assertEquals("阳光小区", text(root(info), R.id.titleView));
        assertEquals("本周六停水", text(root(info), R.id.content));
    }

    /** A property notice of 阳光小区 (本周六停水), as the platform's push stores it. */
    private static void insertPropertyNotice() {
        // The columns are written straight into SystemMessageProvider, and the notices screen
        // reads its title and content from json_content.
        ContentValues v = new ContentValues();
        v.put("type", 1020001);
        v.put("message", "本周六停水");
        v.put("delivery_status", 1);
        v.put("date", System.currentTimeMillis());
        v.put("title", "停水通知");
        v.put("tag_id", "property");
        v.put("json_content", "{\"areaName\":\"阳光小区\",\"msgRemark\":\"本周六停水\",\"publishTime\":\"2026-12-16 09:00\"}");
        v.put("group_type", 2);
        RuntimeEnvironment.getApplication().getContentResolver().insert(SystemMessageProvider.CONTENT_URI, v);
    }

    @Test
    public void aNoticeArrivingOnTheEmptyNoticesTakesThePlaceholdersRow() {
        signIn("13710030002");   // an account with no notices yet
        MyPropertyNotifyActivity a = open(MyPropertyNotifyActivity.class);
        ListView list = root(a).findViewById(R.id.listview);
        waitFor(() -> {   // 暂无通知, laid out
            // Each try idles the main looper 400 ms so delayed layout can run until the empty
            // placeholder is in the list.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            return list.findViewById(R.id.imgView_empty) != null;
        });
        insertPropertyNotice();
        waitFor(() -> {   // the list lays its rows out again, the placeholder's view handed back for the notice
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            TextView title = list.findViewById(R.id.tv_item_sys_title);
            return title != null && "阳光小区".equals(title.getText().toString());
        });
    }

    @Test
    public void missedCallRecordIsListedAndMarkedRead() {
        // ownHouse("1") gives the records screen a house; the record with isAnswer "0" is listed
        // and marked 未接.
        ownHouse("1");
        DoorRecord rec = new DoorRecord();
        rec.setAreaName("阳光小区");
        rec.setTerminalName("1栋门口机");
        rec.setIsAnswer("0");
        rec.setStatus("0");
        rec.setCallTime("2026-12-16 08:00:00");
        rec.setDuration("0");
        DoorRecordDao.getInstance(RuntimeEnvironment.getApplication()).insertRecord(rec);

        VisitorRecordActivity a = open(VisitorRecordActivity.class);
        // The all-records fragment is found by its class name plus index 0 as the tag.
        Fragment all = a.getSupportFragmentManager().findFragmentByTag(AllRecordFragment.class.getSimpleName() + 0);
        ListView lv = all.getView().findViewById(R.id.lv);
        // The adapter count covers more than the single record, so the wait is for at least 2.
        waitFor(() -> lv.getAdapter().getCount() >= 2);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("未接", text(row, R.id.iv_callLogMark));
        lv.performItemClick(row, 0, 0);
        idle();
        // Clicking the row marks it read, leaving no unread records.
        assertEquals(0, DoorRecordDao.getInstance(RuntimeEnvironment.getApplication()).getUnreadRecordCount());
    }

    @Test
    public void aPickedDateListsOnlyThatDaysCalls() {
        ownHouse("1");
        // One call is stamped now and one years before, so picking today must keep only the first.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (String time : new String[]{today, "2020-01-02 08:00:00"}) {
            DoorRecord rec = new DoorRecord();
            rec.setAreaName("阳光小区");
            rec.setTerminalName("1栋门口机");
            rec.setIsAnswer("1");
            rec.setStatus("1");
            rec.setCallTime(time);
            rec.setDuration("5");
            DoorRecordDao.getInstance(RuntimeEnvironment.getApplication()).insertRecord(rec);
        }

        VisitorRecordActivity a = open(VisitorRecordActivity.class);
        Fragment all = a.getSupportFragmentManager().findFragmentByTag(AllRecordFragment.class.getSimpleName() + 0);
        ListView lv = all.getView().findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() >= 3);
        click(root(a), R.id.ll_date);
        dialogWith(R.id.tv_finish).findViewById(R.id.tv_finish).performClick();   // the dialog opens on today
        idle();
        // The shown date is today in yyyy/MM/dd, the first ten characters of the stamp with dashes
        // turned to slashes.
        assertEquals(today.substring(0, 10).replace('-', '/'), text(root(a), R.id.tv_date));
        // Headers and footers are subtracted, so exactly one record row must remain.
        assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertEquals(today, text(lv.getAdapter().getView(0, null, lv), R.id.tv_date));
    }

    @Test
    public void monitoringCallsTheChosenDoorStation() {
        ownHouse("1");
        // The talkback flag is set and a door station with number 8001 inserted into the
        // door-number provider, so DoorGuardActivity has a station to list.
        Global.mTalkbackOpenFlag = true;
        ContentValues v = new ContentValues();
        v.put("areaSerial", "4403010001");
        v.put("name", "1栋门口机");
        v.put("number", "8001");
        v.put("monitorStatus", "1");
        v.put("status", "1");
        v.put("orderValue", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/doornum"), v);

        DoorGuardActivity a = open(DoorGuardActivity.class);
        View r = root(a);
        ListView lv = r.findViewById(R.id.plv_list);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 2);
        // Camera permission is granted before the click so the monitor call goes out; the last
        // broadcast must carry callType monitor and peerNo 8001.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent call = sent.get(sent.size() - 1);
        assertEquals("monitor", call.getStringExtra("callType"));
        assertEquals("8001", call.getStringExtra("peerNo"));
    }

    @Test
    public void monitoringOffersTheUsersCommunitiesToChooseFrom() {
        ownHouse("1");
        Global.queryBindAddress = new QueryBindAddress();   // the one community kept from before
        Global.queryBindAddress.setList(Global.communityList);
        // The controller is kept so the same screen can later be paused and resumed.
        org.robolectric.android.controller.ActivityController<DoorGuardActivity> screen = org.robolectric.Robolectric.buildActivity(
                DoorGuardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DoorGuardActivity.class)).setup();
        TextView address = root(screen.get()).findViewById(R.id.txt_address);
        // Index 2 of getCompoundDrawables is the end drawable; with one community there is no
        // arrow.
        assertNull(address.getCompoundDrawables()[2]);   // nothing to choose from
        OpenDoorEndpoints.Room other = OpenDoorEndpoints.newRoom("13800000000", "440301000201", "明珠花园1栋101");
        other.areaName = "明珠花园";
        other.organizationSeq = "4403010002";
        OpenDoorEndpoints.rooms(server, "13800000000").add(other);
        Global.queryBindAddress = null;   // nothing kept now: the screen asks the server when it shows again
        // Pausing and resuming triggers the reload; each try idles 50 ms until the arrow is set
        // and layout has finished.
        screen.pause().resume();
        waitFor(() -> {   // the arrow of a choice of two, laid out on the screen
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return address.getCompoundDrawables()[2] != null && !address.isLayoutRequested();
        });
    }
}
