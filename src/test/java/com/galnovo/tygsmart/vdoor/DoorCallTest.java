/*
 * Exercises door-station calls on the intercom that IntercomTestBase signs in and registers before
 * each test. Most tests make hlsipinterface raise a call from one door number. They take the
 * SipCallActivity the app starts through callScreen and drive it with taps or NotifyManager
 * refreshes. They then read the call's state back from hlsipinterface and check whether the screen
 * is finishing. The main looper is paused, so each step runs it through idle, tap or waitFor
 * before asserting. The popup and do-not-disturb tests check the overlay window list and the
 * started activities instead of a call screen.
 */
package com.galnovo.tygsmart.vdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.galnovo.vdoor.R;
import com.galnovo.vdoor.activity.SipCallActivity;
import com.galnovo.vdoor.manager.NotifyManager;
import com.galnovo.vdoor.util.VdPrefUtil;
import com.seldeto.hlsip.bean.SipMediaInfo;
import com.seldeto.hlsip.hlsipinterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.backend.IntercomEndpoints;

/** Jobs 2 and 3: a door station's call rings, is answered, opens the door and hangs up. */
public class DoorCallTest extends IntercomTestBase {
    /**
     * Built from the same room code the other intercom tests use, so it matches a door number
     * stored from the downloaded configuration.
     */
    private final String door = IntercomEndpoints.unitDoorNumber("4403010001");

    @Test
    public void callFromADoorStationRings() {
        hlsipinterface.incomingCall(door, true);
        SipCallActivity a = callScreen();
        // The name joins the area and the terminal name: "阳光小区" plus the "1栋1单元门口机" that
        // IntercomStartUpTest finds in the doornum provider gives "阳光小区1栋1单元门口机".
        assertEquals("门禁来电", text(a, R.id.tv_call_type));
        assertEquals("阳光小区1栋1单元门口机", text(a, R.id.tv_call_name));
        assertNotNull(a.findViewById(R.id.tv_video));
        assertNotNull(a.findViewById(R.id.tv_reject));
    }

    @Test
    public void onTheLockScreenThePadRejectsTheCall() {
        // With the keyguard shadow in restricted input mode, the screen is expected to show the
        // glow pad rather than the plain buttons, as the next assertions check.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        int call = hlsipinterface.incomingCall(door, false);
        SipCallActivity a = callScreen();
        ViewGroup pad = a.findViewById(R.id.glow_pad_view_audio);
        assertEquals(View.VISIBLE, pad.getVisibility());
        // Clicking the pad's first child rejects the call; idle then runs what the click posted
        // before the state is read as BUSY.
        pad.getChildAt(0).performClick();
        idle();
        assertEquals(hlsipinterface.BUSY, hlsipinterface.state(call));
        assertTrue(a.isFinishing());
    }

    @Test
    public void answeredWithVideoOpensTheDoorAndHangsUp() {
        int call = hlsipinterface.incomingCall(door, true);
        SipCallActivity a = callScreen();
        tap(a, R.id.tv_video);
        assertEquals(hlsipinterface.TALKING, hlsipinterface.state(call));
        assertNotNull(a.findViewById(R.id.sfvr_remote_video_view));
        tap(a, R.id.tv_open_door);
        // The toast comes only after work off the main thread, so the looper is run repeatedly,
        // for up to 10 s, until it shows.
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last entry of unlocks() is the most recent door opening, which must target the
        // calling door.
        assertEquals(door, hlsipinterface.unlocks().get(hlsipinterface.unlocks().size() - 1));
        tap(a, R.id.tv_hang_up);
        assertEquals(hlsipinterface.ENDED, hlsipinterface.state(call));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backToVoiceAfterVideoShowsTheVoiceScreen() {
        int call = hlsipinterface.incomingCall(door, false);
        SipCallActivity a = callScreen();
        tap(a, R.id.tv_voice);
        assertEquals(hlsipinterface.TALKING, hlsipinterface.state(call));
        // The fragment in the container is the voice screen; its arguments carry the SipMediaInfo
        // that the refreshes below pass back.
        Fragment voice = a.getSupportFragmentManager().findFragmentById(R.id.container);
        SipMediaInfo info = (SipMediaInfo) voice.getArguments().getSerializable(SipCallActivity.INTENT_KEY_MEDIA_INFO);
        int handle = a.getIntent().getIntExtra(SipCallActivity.INTENT_KEY_HANDLE, -1);
        // Switching to video talking must put the remote video view in place. Switching back to
        // audio talking must reuse the same voice fragment, so isAdded on the instance read
        // earlier holds and the video view is gone.
        NotifyManager.getInstance().refreshUI(handle, SipCallActivity.TYPE_VIDEO_TALKING, info);
        idle();
        assertNotNull(a.findViewById(R.id.sfvr_remote_video_view));
        NotifyManager.getInstance().refreshUI(handle, SipCallActivity.TYPE_AUDIO_TALKING, info);
        idle();
        assertTrue(voice.isAdded());
        assertNull(a.findViewById(R.id.sfvr_remote_video_view));
        assertNotNull(a.findViewById(R.id.tv_hang_up));
    }

    @Test
    public void doorPhoneCallPopupClosesWhenTheCallEnds() {
        // Overlay permission is granted so the app can add its popup through WindowManager, whose
        // shadow lists the added views.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class));
        // Ringing with the door number as the caller must add exactly one window, and going idle
        // must remove it.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, door);
        idle();
        assertEquals(1, windows.getViews().size());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals(0, windows.getViews().size());
    }

    @Test
    public void callIsRefusedBusyDuringDoNotDisturb() {
        VdoorController.setUndisturb(app, 0, 0);
        idle();
        // Reading 0 rather than the -1 default shows that setUndisturb stored its stop time.
        assertEquals(0, VdPrefUtil.getLong("forbidenStoptime", -1));
        int call = hlsipinterface.incomingCall(door, true);
        idle();
        assertEquals(hlsipinterface.BUSY, hlsipinterface.state(call));
        // While do-not-disturb is on, the call is answered BUSY and no activity is started for it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
