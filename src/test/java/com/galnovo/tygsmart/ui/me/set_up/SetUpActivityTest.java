/*
 * Walks SetUpActivity in one test. The message setting switch turns notifications off and hides
 * its layout, cache clearing empties the cache directory and shows 0B, and the user agreement row
 * starts WebActivity with its title. Exit then logs out after confirmation and closes the screen.
 */
package com.galnovo.tygsmart.ui.me.set_up;

import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.WebActivity;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class SetUpActivityTest {

    @Test
    public void togglesClearsTheCacheOpensAnAgreementAndLogsOut() throws Exception {
        LoginFlows.loggedIn("13800000031", "abc123");
        SetUpActivity s = LoginFlows.start(SetUpActivity.class);
        s.findViewById(R.id.messageSettingField).performClick();
        // With a default of true, the assertion passes only if the click actually wrote false.
        assertFalse(PrefUtils.getBoolean(s, "is_notify_on", true));
        assertEquals(View.GONE, s.findViewById(R.id.msgSettingLayout).getVisibility());

        // A 4096-byte file gives the cache a non-zero size before it is cleared.
        try (FileOutputStream out = new FileOutputStream(new File(s.getCacheDir(), "junk"))) {
            out.write(new byte[4096]);
        }
        s.findViewById(R.id.ll_clear_cache).performClick();
        // StartApp.settle(1600) runs before the file and the shown size are checked.
        StartApp.settle(1600);
        assertFalse(new File(s.getCacheDir(), "junk").exists());
        assertEquals("0B", ((TextView) s.findViewById(R.id.more_setting_cache_size)).getText().toString());

        s.findViewById(R.id.user_agreement_layout).performClick();
        // The started intent is only inspected, not launched, so just its target class and title
        // extra are checked.
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));

        s.findViewById(R.id.button_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Logout completes asynchronously, so the test waits on Global.isLogin before checking
        // that the screen is finishing.
        until(() -> !Global.isLogin);
        assertTrue(s.isFinishing());
    }
}
