/*
 * Builds a long list of older screens, one after another, under a signed-in user, and checks that
 * each one's layout contains an expected view. It also checks that the action guide walks through
 * three steps before finishing, and that the splash ad screen closes by itself once enough idle
 * time passes without an ad. The shared Global community and room list are given empty values, and
 * the media player shadow is given a media answer, before any screen is built.
 */
package com.galnovo.tygsmart.ui.homepage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

/** Each older screen of the home, binding, face, device, lock and album folders opens and shows its views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class OldHomepageScreensTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenOpensWithItsViews() throws Exception {
        LoginFlows.loggedIn("13800000081", "abc123");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the scanner's beep
        // The community and room list are static and shared, so they are set to fresh empty values
        // before the loop builds any screen.
        Global.currentCommunity = new QueryBindAddress.QueryBindAddressInfoListUnit();
        Global.myRoomList = new ArrayList<MyRoom>();
        // Each row pairs an activity class with a view id that its inflated layout must contain.
        // Element 0 is cast to the class and element 1 to the id inside the loop.
        Object[][] screens = {
                {ActionGuideActivity_.class, R.id.action_guide_1},
                {MessageGroupActivity_.class, R.id.listview},
                {com.galnovo.tygsmart.ui.homepage.invitation.InvitationActivity_.class, R.id.btn_invite},
                {com.galnovo.tygsmart.ui.homepage.invitation.InvitationVisitorActivity_.class, R.id.send_invitation_btn},
                {com.galnovo.tygsmart.ui.homepage.property.SearchActivity_.class, R.id.lv_result},
                {com.galnovo.tygsmart.ui.homepage.visitor.VisitorRecordsActivity_.class, R.id.txt_drop_list},
                {com.galnovo.tygsmart.ui.login.RegisterUserActivity_.class, R.id.btn_submit},
                {com.galnovo.tygsmart.ui.login.WechatBindActivity.class, R.id.btn_sure_code},
                {com.galnovo.tygsmart.ui.common.MallMapActivity_.class, R.id.btn_car},
                {com.galnovo.tygsmart.ui.common.ScanerActivity.class, R.id.viewfinder_content},
                {com.galnovo.tygsmart.ui.registerdoorguard.BindDealActivity_.class, R.id.btn_positive},
                {com.galnovo.tygsmart.ui.registerdoorguard.BindFeedbackActivity_.class, R.id.tv_result},
                {com.galnovo.tygsmart.ui.registerdoorguard.BindRoomGuideActivity_.class, R.id.webView},
                {com.galnovo.tygsmart.ui.registerdoorguard.BindTalkbackActivity_.class, R.id.b_get_verify_code},
                {com.galnovo.tygsmart.ui.registerdoorguard.NotOwnerIdentityVerifyActivity_.class, R.id.rb_renter},
                {com.galnovo.tygsmart.ui.registerdoorguard.PhoneOwnerBindTalkbackActivity_.class, R.id.et_verify_phone},
                {com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerBindActivity_.class, R.id.et_phone},
                {com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity_.class, R.id.btn_relation},
                {com.galnovo.tygsmart.ui.registerdoorguard.SearchAreaActivity_.class, R.id.listView},
                {com.galnovo.tygsmart.ui.registerdoorguard.SelectBindRoomActivity_.class, R.id.lv},
                {com.galnovo.tygsmart.ui.registerdoorguard.SelectCityActivity_.class, R.id.listView},
                {com.galnovo.tygsmart.ui.registerdoorguard.SelectCommunityActivity_.class, R.id.ll_search},
                {com.galnovo.tygsmart.ui.lock.UnlockGesturePasswordActivity.class, R.id.gesturepwd_unlock_lockview},
                {com.galnovo.tygsmart.ui.intelligentdevice.IntelligentDeviceActivity.class, R.id.rv_intelligent_device_list},
                {com.galnovo.tygsmart.ui.intelligentdevice.IntelligentDeviceAddActivity.class, R.id.btn_save_intelligent_device},
                {com.galnovo.tygsmart.ui.face.FaceManagerActivity.class, R.id.rv_face_list},
                {com.galnovo.tygsmart.ui.face.FaceAddActivity.class, R.id.btn_commit},
                {com.galnovo.tygsmart.ui.personal.AlbumActivity.class, R.id.recycler_view}};
        for (Object[] screen : screens) {
            // The unchecked cast is what the method's SuppressWarnings annotation covers. Every
            // element 0 in the table is an Activity subclass.
            Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
            // the extras their callers put: the stored message's id (a record not stored shows nothing)
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("_id", "0").putExtra("intent_key_id", "0");
            // setup drives the screen through create, start, resume and making it visible. The
            // settle afterwards lets posted work run before the view lookup.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            StartApp.settle(100);
            // The class's simple name is the assertion message, so a failure names the screen
            // whose view was missing.
            assertNotNull(cls.getSimpleName(), a.findViewById((Integer) screen[1]));
        }
    }

    @Test
    public void actionGuideShowsItsThirdStepBeforeClosing() {
        Activity a = Robolectric.buildActivity(ActionGuideActivity_.class).setup().get();
        // The first two steps are tapped in order, and after them the screen must still be open
        // with the third step showing.
        a.findViewById(R.id.action_guide_1).performClick();
        a.findViewById(R.id.action_guide_2).performClick();
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.action_guide_3).isShown());
        a.findViewById(R.id.action_guide_3).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashAdEndsWhenTheAdNeverAnswers() {
        Global.isLogin = false;   // nobody signed in: the splash shows its ad
        // The two third-party ad preferences are written before the splash screen is built, so its
        // setup reads this ad type and slot.
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "sp_third_ads_type_config", 3);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "sp_third_ads_code_id", "slot");
        Activity a = Robolectric.buildActivity(com.galnovo.tygsmart.ui.login.SplashAdActivity_.class).setup().get();
        assertFalse(a.isFinishing());
        // The main looper's clock is advanced ten seconds. No ad answer ever comes, so only a
        // time-based path can finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(a.isFinishing());
    }
}
