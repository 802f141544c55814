/*
 * Sends the package-added broadcast for the intercom app's package straight to ApkReceiver, lets
 * the main looper deliver it, and checks the text of the toast it shows.
 */
package com.galnovo.tygsmart.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galnovo.tygsmart.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The door intercom app being installed or updated is announced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class ApkReceiverTest {

    @Test
    public void installingTheDoorIntercomAppIsAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        // The explicit component sends the broadcast to this one receiver class.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ralmenix.vdoor"))
                .setComponent(new ComponentName(app, ApkReceiver.class)));
        // Receivers run on the main looper, so it has to be drained before the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("门禁对讲服务安装成功", ShadowToast.getTextOfLatestToast());
    }
}
