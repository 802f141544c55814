/*
 * Drives the NFC settings screen through the old client against the stub backend. Checking the box
 * asks the server for a card, a second request for the same user is refused, and with the server
 * stopped a further request ends in an ErrorEvent on EventBus. The test registers itself only for
 * that last step. It always unregisters afterwards and puts a new server in the static
 * StartApp.backend, since the stopped one would otherwise be left for later tests.
 */
package com.galnovo.tygsmart.uums;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.CheckBox;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.personalcenter.talkbacksetting.NFCSetingActivity_;
import com.galnovo.tygsmart.util.AppEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import de.greenrobot.event.EventBus;
import stub.backend.BackendServer;

/** An older screen through the old client: the NFC card is issued once; a server that is gone ends in an ErrorEvent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class OldClientTest {

    /**
     * Events may arrive off the test thread while until polls the list, hence a copy-on-write
     * list.
     */
    private final List<AppEvents.ErrorEvent> errors = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name once the test registers, and it collects
     * every ErrorEvent.
     */
    public void onEvent(AppEvents.ErrorEvent e) {
        errors.add(e);
    }

    /** Unchecking clears the stored flag on the UI thread; checking again asks the server for a card. */
    private static void uncheckAndCheck(CheckBox open) throws InterruptedException {
        open.setChecked(false);
        // The pause lets the cleared flag be stored before checking again starts a new request.
        StartApp.settle(200);
        open.setChecked(true);
    }

    @Test
    public void issuesTheNfcCardOnceAndAFailedCallPostsAnErrorEvent() throws Exception {
        LoginFlows.loggedIn("13800000091", "abc123");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NFCSetingActivity_ screen = LoginFlows.start(NFCSetingActivity_.class);
        CheckBox open = (CheckBox) screen.findViewById(R.id.chk_open);

        open.setChecked(true);
        LoginFlows.until(() -> "操作成功!".equals(LoginFlows.toast()));
        StartApp.settle(200);
        // A freshly opened screen reads the stored flag back, so a checked box shows the card was
        // kept.
        assertTrue(((CheckBox) LoginFlows.start(NFCSetingActivity_.class).findViewById(R.id.chk_open)).isChecked()); // opened again: still on
        uncheckAndCheck(open);
        // The backend refuses a second card for the same user.
        LoginFlows.until(() -> "已存在卡信息，不能多次开通!".equals(LoginFlows.toast()));

        EventBus.getDefault().register(this);
        StartApp.backend.stop();
        try {
            uncheckAndCheck(open);
            LoginFlows.until(() -> !errors.isEmpty());
            // A failed request leaves the box checked.
            assertTrue(open.isChecked());
        } finally {
            EventBus.getDefault().unregister(this);
            // Port 0 lets the new server take any free port.
            StartApp.backend = new BackendServer(0);
        }
    }
}
