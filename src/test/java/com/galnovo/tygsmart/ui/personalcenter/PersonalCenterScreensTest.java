/*
 * Robolectric tests of the personal-center screens against the stub backend. They cover a smoke
 * test that every listed screen builds with content, and checks that the 其它方式 title button is
 * readable and opens the right screen. Flows cover extensions, quiet hours, call settings, visitor
 * calls, invitations, fixed lines, indoor units, unbinding, member remarks, the about screen, the
 * house switcher and the collections page. Shared helpers drive the common steps: owner gives a
 * fresh account one approved room, deleteAccount with deleteOnPopup and row runs the edit-mode
 * delete, inHousehold and listed read the backend and a list, and offline points one server at a
 * closed port for a single step. Each flow that signs in uses a phone number no other test here
 * uses, since all of them share the backend and the Global fields.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import static com.galnovo.tygsmart.ui.login.LoginFlows.textOf;
import static com.galnovo.tygsmart.ui.login.LoginFlows.toast;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.manager.XmppTestServer;
import com.galnovo.tygsmart.model.bean.PSTNBean;
import com.galnovo.tygsmart.model.bean.SubAccount;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.AddFamilyInfoBody;
import com.galnovo.tygsmart.network.body.ApplyOpenDoorOauthBody;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.personalcenter.cloudintercom.AddExtensionActivity_;
import com.galnovo.tygsmart.ui.personalcenter.alternativephone.ChangeAliasNameActvity_;
import com.galnovo.tygsmart.ui.personalcenter.cloudintercom.ExtensionActivity_;
import com.galnovo.tygsmart.ui.personalcenter.cloudintercom.OptionTipsActivity_;
import com.galnovo.tygsmart.ui.personalcenter.cloudintercom.SwitchHouseActivity_;
import com.galnovo.tygsmart.ui.personalcenter.familymachine.AddFamilyMachineActivity_;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.CommunityActivity_;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.InviteInhabitantActivity_;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.AddFamilyExtensionActivity_;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.AddIndoorUnitActivity_;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.AddTelephoneActivity_;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.CallSettingActivity_;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.FamilyTelMntActivity_;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.OpenExtensionActivity_;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.PSTNPhoneSettingActivity_;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.TalkbackSettingsActivity_;
import com.galnovo.tygsmart.ui.widget.CustomTimeDialog;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.LoginEndpoints;
import stub.backend.OpenDoorEndpoints;
import stub.backend.ServicesEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class PersonalCenterScreensTest {

    /**
     * Builds every screen in the list, most of them the generated underscore classes, and asserts
     * that its content root has a child. The screen's simple name is the failure message, so a
     * failure names the screen.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenOpensWithItsViews() throws Exception {
        LoginFlows.loggedIn("13800000071", "abc123");
        Class<?>[] screens = {
                AboutActivity_.class,
                AccountManagmentActivity_.class,
                ChangeNicknameActivity_.class,
                DebugActivity_.class,
                GesturePasswordActivity_.class,
                GuesturePasswordSettingActivity_.class,
                MediaSettingActivity_.class,
                MyCollectionsActivity_.class,
                MyOrderActivity_.class,
                NoDisturbPstnActivity_.class,
                NoDisturbingActivity_.class,
                PersonalQRCodeActivity_.class,
                RemindSettingActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.alternativephone.AddAlternativePhoneActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.alternativephone.AlternativePhoneActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.cloudintercom.AddExtensionActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.cloudintercom.ExtensionActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.cloudintercom.OptionTipsActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.cloudintercom.SwitchHouseActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.familymachine.AddFamilyMachineActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.familymachine.FamilyMachineActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.householdmanage.CommunityActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.householdmanage.InviteInhabitantActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.householdmanage.SelectHouseActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.AddFamilyExtensionActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.AddIndoorUnitActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.AddTelephoneActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.CallSettingActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.FamilyTelMntActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.NFCSetingActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.OpenExtensionActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.PSTNPhoneSettingActivity_.class,
                com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.TalkbackSettingsActivity_.class,
                com.galnovo.tygsmart.ui.personal.AlbumActivity.class,
                com.galnovo.tygsmart.ui.lock.CreateGesturePasswordActivity.class};
        for (Class<?> screen : screens) {
            // Most screens get an intent with no extras. The two below get the extras their
            // callers pass.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            if (screen == MyCollectionsActivity_.class) { // as MyCollectionsActivity.start gives
                intent.putExtra(MyCollectionsActivity.EXTRA_TITLE, "话题,商品").putExtra(MyCollectionsActivity.EXTRA_URL, "html5/mall/favorites.htm");
            } else if (screen == com.galnovo.tygsmart.ui.personalcenter.cloudintercom.ExtensionActivity_.class) { // as CommunityActivity gives
                intent.putExtra("householdSerial", "H101").putExtra("qrcCodeData", "H101");
            }
            // The array is typed Class<?>, hence the unchecked cast and the method's warning
            // suppression.
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
            StartApp.settle(100);
            ViewGroup content = a.findViewById(android.R.id.content);
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }

    /**
     * Native graphics draw real pixels, which otherWay samples for its contrast check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // drawn as the screen shows it
    public void otherWayOnAddExtensionOpensTheQrCodePageWithItsExtras() {
        // These are the four extras ExtensionActivity passes, and each must reach the next screen
        // unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExtensionActivity_.class) // as ExtensionActivity gives
                .putExtra("householdSerial", "H101").putExtra("qrcCodeData", "H101").putExtra("areaOauthType", "1").putExtra("areaPhone", "02000000000");
        Activity a = Robolectric.buildActivity(AddExtensionActivity_.class, intent).setup().get();
        Intent next = otherWay(a);
        assertEquals(ExtensionActivity_.class.getName(), next.getComponent().getClassName());
        for (String extra : new String[]{"householdSerial", "qrcCodeData", "areaOauthType", "areaPhone"}) {
            // The extra's name is the failure message, so a mismatch names the extra.
            assertEquals(extra, intent.getStringExtra(extra), next.getStringExtra(extra));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void otherWayOnTheQrCodePageOpensAddExtension() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtensionActivity_.class) // as CommunityActivity gives
                .putExtra("householdSerial", "H101").putExtra("qrcCodeData", "H101");
        // Going the other way, only householdSerial is checked on the intent.
        Intent next = otherWay(Robolectric.buildActivity(ExtensionActivity_.class, intent).setup().get());
        assertEquals(AddExtensionActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("H101", next.getStringExtra("householdSerial"));
    }

    @Test
    public void theTipsOnTheQrCodePageOpenTheTipsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtensionActivity_.class) // as CommunityActivity gives
                .putExtra("householdSerial", "H101").putExtra("qrcCodeData", "H101");
        Activity a = Robolectric.buildActivity(ExtensionActivity_.class, intent).setup().get();
        // performClick returns true only when a click listener ran, so this also asserts that the
        // tips view is clickable.
        assertTrue(a.findViewById(R.id.txt_option_tips).performClick()); // 提示
        assertEquals(OptionTipsActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The title bar's 其它方式 reads on the bar beside it; tapped, the screen it starts. */
    private static Intent otherWay(Activity a) {
        // The button is the first child of the custom title view.
        View otherWay = ((ViewGroup) a.findViewById(R.id.title_custom)).getChildAt(0);
        assertEquals("其它方式", textOf(otherWay));
        int[] at = new int[2];
        otherWay.getLocationInWindow(at);
        // Samples the drawn window 2 px left of the button at half its height, where the bar lies
        // beside it. A button at 280, 40 with height 30 is sampled at 278, 55.
        int bar = LoginFlows.drawn(a.getWindow().getDecorView()).getPixel(at[0] - 2, at[1] + otherWay.getHeight() / 2);
        // A ratio of at least 3 between the text colour and that pixel is required.
        // calculateContrast throws if the sampled pixel is not fully opaque.
        assertTrue(ColorUtils.calculateContrast(((TextView) otherWay).getCurrentTextColor(), bar) >= 3);
        otherWay.performClick();
        // Returns the intent the click started, or null if it started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void anExtensionAddedByPhoneWithItsSmsCode() throws Exception {
        LoginFlows.loggedIn("13800000075", "abc123");
        // Only householdSerial is given, and the phone is typed on the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExtensionActivity_.class).putExtra("householdSerial", "H101");
        Activity a = Robolectric.buildActivity(AddExtensionActivity_.class, intent).setup().get();
        View root = a.findViewById(android.R.id.content);
        LoginFlows.type(root, R.id.edtTxt_phone, "13900000006");
        a.findViewById(R.id.btn_get_verifycode).performClick();
        // Typing must wait for both the picture-code dialog and the captcha the stub issued for
        // this phone.
        until(() -> ShadowDialog.getLatestDialog() instanceof GetGraphicsRandomCodeDialog
                && LoginEndpoints.captcha(StartApp.backend, "13900000006") != null);
        Dialog code = ShadowDialog.getLatestDialog();
        // The captcha typed is the one the stub backend issued, read back from it.
        LoginFlows.type(code.getWindow().getDecorView(), R.id.editText, LoginEndpoints.captcha(StartApp.backend, "13900000006"));
        code.findViewById(R.id.btn_confirm).performClick();
        until(() -> LoginEndpoints.smsCode(StartApp.backend, "13900000006") != null);
        LoginFlows.type(root, R.id.edtTxt_verycode, LoginEndpoints.smsCode(StartApp.backend, "13900000006"));
        View add = a.findViewById(R.id.btn_add);
        // The add button must be on screen with its parents and have a height, not only be present
        // in the tree.
        assertTrue(add.isShown() && add.getHeight() > 0);
        add.performClick();
        until(a::isFinishing);
        // The new phone is expected as the last family member of H101 in the backend.
        java.util.List<java.util.Map<String, Object>> members = StartApp.backend.<ServicesEndpoints.State>state("services", () -> null).family.get("H101");
        assertEquals("13900000006", members.get(members.size() - 1).get("subAccount"));
    }

    /**
     * The taps below are real touches at each field's place on screen, so the fields must lie
     * inside this small 320 by 470 dp window.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void landlineQuietHoursShowTheSavedRangeTakeOneTapPicksAndKeepAllDay() throws Exception {
        LoginFlows.loggedIn("13800000073", "abc123");
        Activity settings = Robolectric.buildActivity(TalkbackSettingsActivity_.class).setup().get();
        settings.findViewById(R.id.linearLayout_nodisturbing_tel).performClick(); // 免打扰电话
        // The screen is built from the intent the settings row started. That intent is reused for
        // the later builds.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // visible() lays the screen out, so getLocationInWindow gives real places.
        Activity a = Robolectric.buildActivity(NoDisturbPstnActivity_.class, intent).setup().visible().get();
        // Before any change, the screen must show this account's saved range: the range switch
        // checked and a start of 22:00.
        until(((CheckBox) a.findViewById(R.id.swt_opt_timeselected))::isChecked);
        assertEquals("22:00", textOf(a.findViewById(R.id.edtTxt_startTime)));
        assertFalse(a.findViewById(R.id.rl_selectedtime).isShown()); // no fixed words
        // Each pick is a field id, an hour and a minute, giving a start of 23:30 and an end of
        // 06:15.
        for (int[] pick : new int[][]{{R.id.edtTxt_startTime, 23, 30}, {R.id.edtTxt_endTime, 6, 15}}) {
            int[] at = new int[2];
            a.findViewById(pick[0]).getLocationInWindow(at);
            // A down and then an up 10 ms later, at 5 px inside the field's corner, go through the
            // decor view as a finger's touch would. The picker dialog must then be showing.
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
            StartApp.settle(100);
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker instanceof CustomTimeDialog && picker.isShowing());
            ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(pick[1]);
            ((WheelView) picker.findViewById(R.id.mins)).setCurrentItem(pick[2]);
            picker.findViewById(R.id.tv_finish).performClick();
            a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7)); // types nothing
        }
        // No save button is tapped, so the success toast must come from the picks alone.
        until(() -> "设置成功".equals(toast()));
        // A new screen built with the same intent must show the stored range: an end of 06:15 from
        // hour 6 and minute 15, and a start of 23:30.
        Activity stored = Robolectric.buildActivity(NoDisturbPstnActivity_.class, intent).setup().get();
        until(() -> "06:15".equals(textOf(stored.findViewById(R.id.edtTxt_endTime))));
        assertEquals("23:30", textOf(stored.findViewById(R.id.edtTxt_startTime)));
        // Clearing the toasts makes the next wait see only the all-day save's toast.
        ShadowToast.reset();
        ((CheckBox) stored.findViewById(R.id.swt_opt_allday)).setChecked(true);
        until(() -> "设置成功".equals(toast()));
        // A third build must show the all-day switch still checked.
        Activity again = Robolectric.buildActivity(NoDisturbPstnActivity_.class, intent).setup().get();
        until(((CheckBox) again.findViewById(R.id.swt_opt_allday))::isChecked);
    }

    /**
     * With a serial typed but no house chosen, adding is refused with the 请选择住房 toast.
     */
    @Test
    public void anIndoorUnitWithoutAHouseAsksForOne() throws Exception {
        LoginFlows.loggedIn("13706420002", "abc123");
        Activity add = Robolectric.buildActivity(AddFamilyMachineActivity_.class).setup().get();
        LoginFlows.type(add.findViewById(android.R.id.content), R.id.edtTxt_phone, "ABCDEF0123456789ABCDEF0123456789");
        add.findViewById(R.id.btn_add).performClick();
        until(() -> "请选择住房".equals(toast()));
    }

    /** Runs step while the older screens' /vdcs_hori requests find no server (a closed port). */
    @SuppressWarnings("unchecked")
    private static void offline(org.junit.function.ThrowingRunnable step) throws Throwable {
        // Reads ServerConfigDAO's private static configCacheMap by reflection and edits it in
        // place for the length of the step.
        java.lang.reflect.Field cache = ServerConfigDAO.class.getDeclaredField("configCacheMap");
        cache.setAccessible(true);
        java.util.Map<String, String> configs = (java.util.Map<String, String>) cache.get(null);
        // The earlier value is kept and put back in the finally block, even when step throws.
        String kept = configs.get("vdcs_hori_server");
        int closed;
        // Binding port 0 lets the system pick a free port. Closing the socket then leaves a port
        // with nothing listening, so connections there are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        configs.put("vdcs_hori_server", "http://127.0.0.1:" + closed + "/vdcs_hori/");
        try {
            step.run();
        } finally {
            configs.put("vdcs_hori_server", kept);
        }
    }

    @Test
    public void callSettingsSavedBeforeTheirListLoadedAskForANumber() throws Throwable {
        LoginFlows.loggedIn("13706420004", "abc123");
        // The account must be a main account before the call settings screen opens.
        until(Global.sLoginUser::isMainAccount);
        offline(() -> {
            Activity a = Robolectric.buildActivity(CallSettingActivity_.class).setup().get();
            // Any toast counts here, since its text is whatever the failed load shows.
            until(() -> !toast().isEmpty()); // the list could not be loaded
            a.findViewById(R.id.btn_one).performClick(); // 保存
            until(() -> "请选择号码再保存！".equals(toast()));
        });
    }

    @Test
    public void visitorCallsSwitchedOnFromTheirRow() throws Exception {
        LoginFlows.loggedIn("13706500007", "abc123");
        until(() -> Global.myRoomList != null && !Global.myRoomList.isEmpty());
        // The first room of the signed-in account holds the visitor-call state under test.
        String serial = Global.myRoomList.get(0).getHouseholdSerial();
        // The state is first set off through the API, waiting for the task. The row tap must then
        // turn it on.
        MerchantApp.getInstance().getUums().setVisitorCall("0", serial).waitForCompletion(); // off
        Activity a = Robolectric.buildActivity(CommunityActivity_.class).setup().get();
        a.findViewById(R.id.visitors_rl).performClick(); // 访客呼叫
        // Each check queries the backend anew through visitorCalls.
        until(() -> "1".equals(visitorCalls(serial)));
    }

    /** The visitor-call state ("1" on, "0" off) that the backend keeps for the room. */
    private static String visitorCalls(String serial) {
        bolts.Task<com.galnovo.tygsmart.model.bean.CallStateBean> state = MerchantApp.getInstance().getUums().queryVisitorCall(serial);
        try {
            // An interruption while waiting becomes an AssertionError. This leaves the helper with
            // no checked exception, so it can be used inside lambdas.
            state.waitForCompletion();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return state.getResult().getCallState();
    }

    @Test
    public void anInhabitantInvitedBySmsAfterThePictureCode() throws Exception {
        LoginFlows.loggedIn("13800000074", "abc123");
        // Permission to read storage is granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteInhabitantActivity_.class).putExtra("householdSerial", "H101");
        Activity a = Robolectric.buildActivity(InviteInhabitantActivity_.class, intent).setup().get();
        LoginFlows.type(a.findViewById(android.R.id.content), R.id.edtTxt_phone, "13900000005");
        LoginFlows.type(a.findViewById(android.R.id.content), R.id.edtTxt_remark, "女儿");
        a.findViewById(R.id.btn_sendInviteInfo).performClick();
        // Waits for an alert dialog that shows a list of ways to invite.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 短信邀请
        until(() -> ShadowDialog.getLatestDialog() instanceof GetGraphicsRandomCodeDialog
                && LoginEndpoints.captcha(StartApp.backend, "13900000005") != null);
        Dialog code = ShadowDialog.getLatestDialog();
        // The captcha typed is the one the stub issued for the invited phone.
        LoginFlows.type(code.getWindow().getDecorView(), R.id.editText, LoginEndpoints.captcha(StartApp.backend, "13900000005"));
        code.findViewById(R.id.btn_confirm).performClick();
        // Success needs both the sent toast and the screen finishing.
        until(() -> "发送成功！".equals(toast()) && a.isFinishing());
    }

    /** phone signed in, owning room only: without rooms it applies for room as 业主 (1), the office approves and the app reloads its rooms. */
    private static void owner(String phone, String room) throws Exception {
        XmppTestServer.script("start");
        if (MerchantApp.xmppManager != null && MerchantApp.xmppManager.isConnected()) MerchantApp.xmppManager.logout(); // an earlier test's user
        // The phone's rooms in the stub are emptied, so the account starts with none.
        OpenDoorEndpoints.rooms(StartApp.backend, phone).clear();
        // Cleared so that the wait at the end sees only rooms loaded after the approval.
        Global.myRoomList = null;
        LoginFlows.loggedIn(phone, "abc123");
        // The messaging connection must be up before the application is posted.
        until(MerchantApp.xmppManager::isConnected);
        ApplyOpenDoorOauthBody body = new ApplyOpenDoorOauthBody();
        body.setName("业主");
        body.setHouseholdSerial(room);
        // User type 1 is the owner type the helper's comment names.
        body.setUserType("1");
        RxjavaRetrofitNetworkUtils net = RxjavaRetrofitNetworkUtils.getInstance();
        // blockingFirst holds until the post has answered.
        net.simplePost(net.getServerBaseUrl("/cpsApi")).applyOpenDoorOauth(body.createBody()).blockingFirst();
        // The stub approves this phone's application.
        ServicesEndpoints.decide(StartApp.backend, phone, true, "");
        until(() -> Global.myRoomList != null && !Global.myRoomList.isEmpty()); // the binding notice
    }

    /** Taps 删除 on the edit mode's popup. */
    private static void deleteOnPopup() {
        // The delete item is found by the plain id 1 in the latest popup's content, not by a
        // resource id.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(1).performClick();
    }

    /** In edit mode: the account's row ticked, 删除, 确定; waits until the row has left the list. */
    private static void deleteAccount(Activity a, String account) throws Exception {
        ListView rows = (ListView) a.findViewById(R.id.lv_tels);
        // The account's row must be listed before edit mode is entered.
        until(() -> rows.getAdapter() != null && row(rows, account) >= 0);
        a.findViewById(R.id.btn_one).performClick(); // 编辑
        // The row is looked up again by account, because its index depends on the list's order.
        rows.performItemClick(null, row(rows, account), 0);
        deleteOnPopup();
        // Confirms the deletion in the dialog that the delete opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Both the success toast and the row's absence are required.
        until(() -> "此分号已成功删除！".equals(toast()) && row(rows, account) < 0);
    }

    /**
     * Returns the index of the first row whose SubAccount is account, or -1 if there is none. The
     * adapter must hold SubAccount items.
     */
    private static int row(ListView rows, String account) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (account.equals(((SubAccount) rows.getAdapter().getItem(i)).getSubAccount())) return i;
        }
        return -1;
    }

    private static boolean inHousehold(String serial, String account) {
        // True when the backend's family list for serial holds account. An unknown serial reads as
        // an empty list and gives false.
        return StartApp.backend.<ServicesEndpoints.State>state("services", () -> null).family.getOrDefault(serial, java.util.List.of())
                .stream().anyMatch(f -> account.equals(f.get("subAccount")));
    }

    @Test
    public void fixedLinesSavedAreListedAndTheTickedOneDeleted() throws Exception {
        // A new owner of H201, with no fixed lines yet.
        owner("13580000011", "H201");
        Activity first = Robolectric.buildActivity(PSTNPhoneSettingActivity_.class).setup().get();
        // Saving with the field empty is refused with a toast.
        first.findViewById(R.id.btn_one).performClick();
        until(() -> "请输入电话号码！".equals(toast()));
        Activity add = null;
        // The third number repeats the first. Each save waits until the screen finishes or the
        // duplicate toast appears.
        for (String pstn : new String[]{"02088886666", "02088887777", "02088886666"}) {
            // add keeps the screen of the last save for the check below.
            Activity a = add = Robolectric.buildActivity(PSTNPhoneSettingActivity_.class).setup().get();
            LoginFlows.type(a.findViewById(android.R.id.content), R.id.edtTxt_pstnphone, pstn);
            a.findViewById(R.id.btn_one).performClick();
            until(() -> a.isFinishing() || "待设置号码已存在".equals(toast()));
        }
        assertFalse(add.isFinishing()); // the same number again is refused
        Activity list = Robolectric.buildActivity(AddTelephoneActivity_.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_tels);
        // Two distinct numbers were saved, so there are two rows.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Entering edit mode and deleting with no row ticked asks for a choice first.
        list.findViewById(R.id.btn_one).performClick(); // 编辑
        deleteOnPopup();
        until(() -> "请先选择固话".equals(toast()));
        // Row 0 is ticked and deleted. Since 02088887777 remains, row 0 held 02088886666.
        rows.performItemClick(null, 0, 0);
        deleteOnPopup();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        until(() -> rows.getAdapter().getCount() == 1 && "02088887777".equals(((PSTNBean) rows.getAdapter().getItem(0)).getPstn()));
        // The backend must keep one number for H201.
        assertEquals(1, StartApp.backend.<ServicesEndpoints.State>state("services", () -> null).pstns.get("H201").size());
    }

    @Test
    public void aFixedLineTappedOutsideEditModeIsNotTickedForDeleting() throws Exception {
        owner("13580000016", "H102");
        Activity add = Robolectric.buildActivity(PSTNPhoneSettingActivity_.class).setup().get();
        LoginFlows.type(add.findViewById(android.R.id.content), R.id.edtTxt_pstnphone, "02088885555");
        add.findViewById(R.id.btn_one).performClick();
        until(add::isFinishing);
        Activity list = Robolectric.buildActivity(AddTelephoneActivity_.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_tels);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Edit mode is entered and left before the row tap, so the tap happens outside edit mode
        // and must not tick the row.
        list.findViewById(R.id.btn_one).performClick(); // 编辑
        list.findViewById(R.id.btn_one).performClick(); // 完成
        rows.performItemClick(null, 0, 0);
        // Back in edit mode with nothing ticked, delete must still ask for a choice.
        list.findViewById(R.id.btn_one).performClick(); // 编辑
        deleteOnPopup();
        until(() -> "请先选择固话".equals(toast()));
    }

    @Test
    public void aPhoneExtensionDeletedLeavesItsList() throws Exception {
        owner("13580000012", "H102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExtensionActivity_.class).putExtra("householdSerial", "H102");
        Activity add = Robolectric.buildActivity(AddExtensionActivity_.class, intent).setup().get();
        LoginFlows.type(add.findViewById(android.R.id.content), R.id.edtTxt_phone, "13580000013");
        // The code comes from LoginFlows.requestSmsCode, which is given the get-code button and
        // the phone.
        String code = LoginFlows.requestSmsCode(add.findViewById(R.id.btn_get_verifycode), "13580000013");
        LoginFlows.type(add.findViewById(android.R.id.content), R.id.edtTxt_verycode, code);
        add.findViewById(R.id.btn_add).performClick();
        until(add::isFinishing);
        // The extension is deleted from the FamilyTelMnt list, then checked as gone from the
        // backend.
        deleteAccount(Robolectric.buildActivity(FamilyTelMntActivity_.class).setup().get(), "13580000013");
        assertFalse(inHousehold("H102", "13580000013"));
    }

    @Test
    public void anIndoorUnitDeletedLeavesItsList() throws Exception {
        owner("13580000014", "H102");
        Activity add = Robolectric.buildActivity(AddFamilyMachineActivity_.class).setup().get();
        LoginFlows.type(add.findViewById(android.R.id.content), R.id.edtTxt_phone, "ABCDEF0123456789ABCDEF0123456789");
        // The address row starts a picker, whose result is delivered by hand with a house serial
        // and an address.
        add.findViewById(R.id.tv_addrs).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("householdSerial", "H102").putExtra("address", "阳光小区一期1栋1单元102"));
        add.findViewById(R.id.btn_add).performClick();
        until(add::isFinishing);
        // The indoor unit is deleted from the AddIndoorUnit list by its serial.
        deleteAccount(Robolectric.buildActivity(AddIndoorUnitActivity_.class).setup().get(), "ABCDEF0123456789ABCDEF0123456789");
        assertFalse(inHousehold("H102", "ABCDEF0123456789ABCDEF0123456789"));
    }

    @Test
    public void aPhoneExtensionOpenedOnTheOwnRoomBySmsCode() throws Exception {
        owner("13662010001", "H101");
        Activity list = Robolectric.buildActivity(FamilyTelMntActivity_.class).setup().get();
        list.findViewById(R.id.btn_addSubPhoneBtn).performClick(); // 添加子话机
        Activity a = Robolectric.buildActivity(OpenExtensionActivity_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = a.findViewById(android.R.id.content), getCode = a.findViewById(R.id.btn_getcode);
        LoginFlows.type(root, R.id.edtTxt_tel, "13662010001"); // a member already: refused, no countdown
        getCode.performClick();
        until(() -> "号码在该房间已开通对讲服务".equals(toast()));
        // The button is still enabled, so the refused request started no countdown.
        assertTrue(getCode.isEnabled());
        LoginFlows.type(root, R.id.edtTxt_tel, "13662010002");
        LoginFlows.pause();
        getCode.performClick();
        // An issued code together with a disabled button shows that the countdown started.
        until(() -> LoginEndpoints.smsCode(StartApp.backend, "13662010002") != null && !getCode.isEnabled());
        String code = LoginEndpoints.smsCode(StartApp.backend, "13662010002");
        // This code always differs from the real one: 111111 if the real code is 000000, else
        // 000000.
        LoginFlows.type(root, R.id.edtTxt_code, code.equals("000000") ? "111111" : "000000");
        LoginFlows.pause();
        a.findViewById(R.id.btn_commit).performClick();
        until(() -> "验证码错误".equals(toast()));
        LoginFlows.type(root, R.id.edtTxt_code, code);
        LoginFlows.pause();
        a.findViewById(R.id.btn_commit).performClick();
        // Success is shown in a dialog whose text contains 开通成功.
        until(() -> ShadowDialog.getLatestDialog() != null && textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开通成功"));
        assertTrue(inHousehold("H101", "13662010002"));
        // A new FamilyTelMnt screen must list the opened phone.
        ListView rows = (ListView) Robolectric.buildActivity(FamilyTelMntActivity_.class).setup().get().findViewById(R.id.lv_tels);
        until(() -> rows.getAdapter() != null && row(rows, "13662010002") >= 0);
    }

    @Test
    public void anIndoorUnitAddedToTheOwnRoomByItsNumber() throws Exception {
        owner("13662010003", "H101");
        Activity list = Robolectric.buildActivity(AddIndoorUnitActivity_.class).setup().get();
        list.findViewById(R.id.ib_one).performClick(); // 添加
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The same serial is submitted twice. The first time succeeds and finishes the screen; the
        // second is refused and the screen stays open.
        for (boolean again : new boolean[]{false, true}) {
            Activity a = Robolectric.buildActivity(AddFamilyExtensionActivity_.class, intent).setup().get();
            // The serial is 32 characters: the owner's 11-digit phone followed by 21 more.
            LoginFlows.type(a.findViewById(android.R.id.content), R.id.edtTxt_pstnphone, "13662010003ABCDEF0123456789ABCDE");
            a.findViewById(R.id.btn_one).performClick(); // 提交
            until(() -> (again ? "终端序列号已存在" : "操作成功！").equals(toast()));
            assertEquals(!again, a.isFinishing());
        }
        assertTrue(inHousehold("H101", "13662010003ABCDEF0123456789ABCDE"));
        ListView rows = (ListView) Robolectric.buildActivity(AddIndoorUnitActivity_.class).setup().get().findViewById(R.id.lv_tels);
        until(() -> rows.getAdapter() != null && row(rows, "13662010003ABCDEF0123456789ABCDE") >= 0);
    }

    @Test
    public void talkbackRowsNameTheScreensTheyOpen() throws Exception {
        LoginFlows.loggedIn("13662010004", "abc123");
        Activity a = Robolectric.buildActivity(TalkbackSettingsActivity_.class).setup().get();
        // Each row's label and target are checked against the ids as they stand. linearLayout_pstn
        // reads 室内机 and opens AddIndoorUnit, and linearLayout_callsetting reads 固定电话 and opens
        // AddTelephone.
        assertEquals("室内机", textOf(a.findViewById(R.id.linearLayout_pstn)));
        a.findViewById(R.id.linearLayout_pstn).performClick();
        assertEquals(AddIndoorUnitActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("固定电话", textOf(a.findViewById(R.id.linearLayout_callsetting)));
        a.findViewById(R.id.linearLayout_callsetting).performClick();
        assertEquals(AddTelephoneActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unbindingTheOwnerLeavesItWithoutARoomAndSignedOut() throws Exception {
        owner("13580000015", "H201");
        Activity settings = Robolectric.buildActivity(TalkbackSettingsActivity_.class).setup().get();
        settings.findViewById(R.id.btn_one).performClick(); // 解除绑定
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Unbinding must both finish the screen and sign the user out.
        until(() -> settings.isFinishing() && !Global.isLogin);
        assertEquals("解绑成功！", toast());
        // Afterwards the stub holds no rooms for the phone.
        assertTrue(OpenDoorEndpoints.rooms(StartApp.backend, "13580000015").isEmpty());
        // Started activities are drained from the application until MainActivity is found. If the
        // loop ends on null, MainActivity was never started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(next != null);
    }

    /** Whether a row of the list shows each of the texts. */
    private static boolean listed(ListView rows, String... texts) {
        // A null adapter counts as no rows. Each row view is built fresh, and its text must
        // contain every given string, so with no strings any row matches.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            String row = textOf(rows.getAdapter().getView(i, null, rows));
            if (java.util.Arrays.stream(texts).allMatch(row::contains)) return true;
        }
        return false;
    }

    @Test
    public void aMembersRemarkChangedIsListedAgainAndAMissingNumberIsRefused() throws Exception {
        owner("13706500003", "H101");
        AddFamilyInfoBody member = new AddFamilyInfoBody(); // C joins the household as 家属
        member.setSubAccount("13706500004");
        member.setHouseholdAliasName("女儿");
        // User type 2 with the alias 女儿, added straight through the API rather than through a
        // screen.
        member.setUserType("2");
        member.setHouseholdSerialList(java.util.List.of("H101"));
        RxjavaRetrofitNetworkUtils net = RxjavaRetrofitNetworkUtils.getInstance();
        net.simplePost(net.getServerBaseUrl("/cpsApi")).addFamilyInfo(member.createBody()).blockingFirst();
        ActivityController<CommunityActivity_> community = Robolectric.buildActivity(CommunityActivity_.class).setup();
        ListView members = (ListView) community.get().findViewById(R.id.lv);
        // The community list must show the member with the first remark.
        until(() -> listed(members, "13706500004", "女儿"));
        Intent edit = new Intent(community.get(), ChangeAliasNameActvity_.class).putExtra("INFO", "13706500004,女儿,H101,2"); // as CommunityActivity gives
        Activity alias = Robolectric.buildActivity(ChangeAliasNameActvity_.class, edit).setup().get();
        LoginFlows.type(alias.findViewById(android.R.id.content), R.id.editor, "大女儿");
        alias.findViewById(R.id.btn_save).performClick();
        // Saving must finish the screen and show the 修改成功！ toast.
        until(() -> alias.isFinishing() && "修改成功！".equals(toast()));
        // The community screen is paused and resumed before the wait for the new remark.
        community.pause().resume();
        until(() -> listed(members, "13706500004", "大女儿"));

        edit.putExtra("INFO", "02000000009,null,H101,1"); // a fixed line the house does not have
        Activity refused = Robolectric.buildActivity(ChangeAliasNameActvity_.class, edit).setup().get();
        // The test saves without typing; the backend refuses and the screen stays open.
        refused.findViewById(R.id.btn_save).performClick();
        until(() -> "修改失败！".equals(toast()));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void theAboutScreenShowsTheVersionAndATapAddsItsCode() throws Exception {
        Activity about = Robolectric.buildActivity(AboutActivity_.class).setup().get();
        TextView version = about.findViewById(R.id.version);
        android.content.pm.PackageInfo info = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        // The app name and versionName are joined with no separator, and the tap appends a dot and
        // the versionCode. With name X, version 1.2 and code 5, the text reads X1.2, then X1.2.5.
        String shown = about.getString(R.string.app_name) + info.versionName;
        assertEquals(shown, version.getText().toString());
        version.performClick();
        assertEquals(shown + "." + info.versionCode, version.getText().toString());
    }

    @Test
    public void theHouseSwitcherListsEachRoomWithItsAddress() throws Exception {
        // A second room, H102, is added in the stub before sign-in, so the account loads two
        // rooms.
        OpenDoorEndpoints.rooms(StartApp.backend, "13706500005").add(OpenDoorEndpoints.newRoom("13706500005", "H102", "阳光小区一期1栋1单元102"));
        LoginFlows.loggedIn("13706500005", "abc123");
        until(() -> Global.myRoomList != null && Global.myRoomList.size() == 2);
        ListView houses = (ListView) Robolectric.buildActivity(SwitchHouseActivity_.class).setup().get().findViewById(R.id.lv);
        until(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 2);
        // Each call to listed checks on its own. Some row must show 阳光小区, 业主 and 1单元101, and some
        // row must show 业主 and 1单元102.
        assertTrue(listed(houses, "阳光小区", "业主", "1单元101") && listed(houses, "业主", "1单元102"));
    }

    @Test
    public void collectionsPageOpensOutsideLinksOutsideItsView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectionsActivity_.class) // as MyCollectionsActivity.start gives
                .putExtra(MyCollectionsActivity.EXTRA_TITLE, "话题,商品").putExtra(MyCollectionsActivity.EXTRA_URL, "html5/mall/favorites.htm");
        Activity a = Robolectric.buildActivity(MyCollectionsActivity_.class, intent).setup().get();
        StartApp.settle(100);
        android.webkit.WebView web = a.findViewById(R.id.webView);
        // The client is taken from the shadow and called directly with each URL.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The app's own order page, made into a full URL by UrlUtil.
        String own = com.galnovo.tygsmart.util.UrlUtil.getFullUrl("user/order.html");
        client.shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());   // the app's own page loads in the view
        client.shouldOverrideUrlLoading(web, "https://www.example.com/news.html");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());   // an outside site does not
    }
}
