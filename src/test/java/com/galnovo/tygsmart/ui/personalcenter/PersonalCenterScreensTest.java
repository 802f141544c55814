package com.galnovo.tygsmart.ui.personalcenter;

import static com.galnovo.tygsmart.ui.login.LoginFlows.textOf;
import static com.galnovo.tygsmart.ui.login.LoginFlows.toast;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galnovo.tygsmart.R;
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
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            StartApp.settle(100);
            ViewGroup content = a.findViewById(android.R.id.content);
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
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
}
