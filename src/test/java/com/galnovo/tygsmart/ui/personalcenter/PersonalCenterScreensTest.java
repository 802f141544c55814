package com.galnovo.tygsmart.ui.personalcenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
                ChangePasswordActivity_.class,
                ChangePhoneActivity_.class,
                ChangeUsernameActivity_.class,
                DebugActivity_.class,
                GesturePasswordActivity_.class,
                GuesturePasswordSettingActivity_.class,
                LocalNotDisturbingActivity_.class,
                LoginPassActivity.class,
                MediaSettingActivity_.class,
                MyCollectionsActivity_.class,
                MyOrderActivity_.class,
                NoDisturbPstnActivity_.class,
                NoDisturbingActivity_.class,
                PersonalQRCodeActivity_.class,
                PropertyCallActivity_.class,
                RemindSettingActivity_.class,
                alternativephone.AddAlternativePhoneActivity_.class,
                alternativephone.AlternativePhoneActivity_.class,
                cloudintercom.AddExtensionActivity_.class,
                cloudintercom.ExtensionActivity_.class,
                cloudintercom.OptionTipsActivity_.class,
                cloudintercom.SwitchHouseActivity_.class,
                familymachine.AddFamilyMachineActivity_.class,
                familymachine.FamilyMachineActivity_.class,
                householdmanage.CommunityActivity_.class,
                householdmanage.InviteInhabitantActivity_.class,
                householdmanage.SelectHouseActivity_.class,
                housemanage.CloudIntercomActivity_.class,
                talkbacksetting.AddFamilyExtensionActivity_.class,
                talkbacksetting.AddIndoorUnitActivity_.class,
                talkbacksetting.AddTelephoneActivity_.class,
                talkbacksetting.CallSettingActivity_.class,
                talkbacksetting.FamilyTelMntActivity_.class,
                talkbacksetting.NFCSetingActivity_.class,
                talkbacksetting.OpenExtensionActivity_.class,
                talkbacksetting.PSTNPhoneSettingActivity_.class,
                talkbacksetting.TalkbackSettingsActivity_.class,
                com.galnovo.tygsmart.ui.lock.CreateGesturePasswordActivity.class};
        for (Class<?> screen : screens) {
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            StartApp.settle(100);
            ViewGroup content = a.findViewById(android.R.id.content);
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }
}
