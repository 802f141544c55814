package com.galnovo.tygsmart.ui.personalcenter;

import static com.galnovo.tygsmart.ui.login.LoginFlows.textOf;
import static com.galnovo.tygsmart.ui.login.LoginFlows.toast;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.personalcenter.cloudintercom.AddExtensionActivity_;
import com.galnovo.tygsmart.ui.personalcenter.cloudintercom.ExtensionActivity_;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.InviteInhabitantActivity_;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.LoginEndpoints;
import stub.backend.ServicesEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class PersonalCenterScreensTest {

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
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            if (screen == MyCollectionsActivity_.class) { // as MyCollectionsActivity.start gives
                intent.putExtra(MyCollectionsActivity.EXTRA_TITLE, "话题,商品").putExtra(MyCollectionsActivity.EXTRA_URL, "html5/mall/favorites.htm");
            } else if (screen == com.galnovo.tygsmart.ui.personalcenter.cloudintercom.ExtensionActivity_.class) { // as CommunityActivity gives
                intent.putExtra("householdSerial", "H101").putExtra("qrcCodeData", "H101");
            }
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
            StartApp.settle(100);
            ViewGroup content = a.findViewById(android.R.id.content);
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // drawn as the screen shows it
    public void otherWayOnAddExtensionOpensTheQrCodePageWithItsExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExtensionActivity_.class) // as ExtensionActivity gives
                .putExtra("householdSerial", "H101").putExtra("qrcCodeData", "H101").putExtra("areaOauthType", "1").putExtra("areaPhone", "02000000000");
        Activity a = Robolectric.buildActivity(AddExtensionActivity_.class, intent).setup().get();
        View otherWay = ((ViewGroup) a.findViewById(R.id.title_custom)).getChildAt(0);
        assertEquals("其它方式", textOf(otherWay));
        int[] at = new int[2];
        otherWay.getLocationInWindow(at);   // it reads on the title bar beside it
        int bar = LoginFlows.drawn(a.getWindow().getDecorView()).getPixel(at[0] - 2, at[1] + otherWay.getHeight() / 2);
        assertTrue(ColorUtils.calculateContrast(((TextView) otherWay).getCurrentTextColor(), bar) >= 3);
        otherWay.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExtensionActivity_.class.getName(), next.getComponent().getClassName());
        for (String extra : new String[]{"householdSerial", "qrcCodeData", "areaOauthType", "areaPhone"}) {
            assertEquals(extra, intent.getStringExtra(extra), next.getStringExtra(extra));
        }
    }

    @Test
    public void anExtensionAddedByPhoneWithItsSmsCode() throws Exception {
        LoginFlows.loggedIn("13800000075", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExtensionActivity_.class).putExtra("householdSerial", "H101");
        Activity a = Robolectric.buildActivity(AddExtensionActivity_.class, intent).setup().get();
        View root = a.findViewById(android.R.id.content);
        LoginFlows.type(root, R.id.edtTxt_phone, "13900000006");
        a.findViewById(R.id.btn_get_verifycode).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof GetGraphicsRandomCodeDialog
                && LoginEndpoints.captcha(StartApp.backend, "13900000006") != null);
        Dialog code = ShadowDialog.getLatestDialog();
        LoginFlows.type(code.getWindow().getDecorView(), R.id.editText, LoginEndpoints.captcha(StartApp.backend, "13900000006"));
        code.findViewById(R.id.btn_confirm).performClick();
        until(() -> LoginEndpoints.smsCode(StartApp.backend, "13900000006") != null);
        LoginFlows.type(root, R.id.edtTxt_verycode, LoginEndpoints.smsCode(StartApp.backend, "13900000006"));
        View add = a.findViewById(R.id.btn_add);
        assertTrue(add.isShown() && add.getHeight() > 0);
        add.performClick();
        until(a::isFinishing);
        java.util.List<java.util.Map<String, Object>> members = StartApp.backend.<ServicesEndpoints.State>state("services", () -> null).family.get("H101");
        assertEquals("13900000006", members.get(members.size() - 1).get("subAccount"));
    }

    @Test
    public void landlineQuietHoursShowTheSavedRangeAndKeepAllDay() throws Exception {
        LoginFlows.loggedIn("13800000073", "abc123");
        Activity a = Robolectric.buildActivity(NoDisturbPstnActivity_.class).setup().get();
        until(((CheckBox) a.findViewById(R.id.swt_opt_timeselected))::isChecked);
        assertEquals("22:00", textOf(a.findViewById(R.id.edtTxt_startTime)));
        ((CheckBox) a.findViewById(R.id.swt_opt_allday)).setChecked(true);
        until(() -> "设置成功".equals(toast()));
        Activity again = Robolectric.buildActivity(NoDisturbPstnActivity_.class).setup().get();
        until(((CheckBox) again.findViewById(R.id.swt_opt_allday))::isChecked);
    }

    @Test
    public void anInhabitantInvitedBySmsAfterThePictureCode() throws Exception {
        LoginFlows.loggedIn("13800000074", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteInhabitantActivity_.class).putExtra("householdSerial", "H101");
        Activity a = Robolectric.buildActivity(InviteInhabitantActivity_.class, intent).setup().get();
        LoginFlows.type(a.findViewById(android.R.id.content), R.id.edtTxt_phone, "13900000005");
        LoginFlows.type(a.findViewById(android.R.id.content), R.id.edtTxt_remark, "女儿");
        a.findViewById(R.id.btn_sendInviteInfo).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 短信邀请
        until(() -> ShadowDialog.getLatestDialog() instanceof GetGraphicsRandomCodeDialog
                && LoginEndpoints.captcha(StartApp.backend, "13900000005") != null);
        Dialog code = ShadowDialog.getLatestDialog();
        LoginFlows.type(code.getWindow().getDecorView(), R.id.editText, LoginEndpoints.captcha(StartApp.backend, "13900000005"));
        code.findViewById(R.id.btn_confirm).performClick();
        until(() -> "发送成功！".equals(toast()) && a.isFinishing());
    }
}
