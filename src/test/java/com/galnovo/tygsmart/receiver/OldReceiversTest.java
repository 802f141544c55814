package com.galnovo.tygsmart.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.service.RegisterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The older generation's receivers and the service that registers them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class OldReceiversTest {

    @Test
    public void installingTheDoorIntercomAppIsAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ralmenix.vdoor")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("门禁对讲服务安装成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerServiceListensForTheIntercomAndTheNetwork() {
        Robolectric.buildService(RegisterService.class).create().startCommand(0, 1);
        assertTrue(receivesAs(new Intent("com.ralmenix.talkback.action.IM_CALL_END"), TalkbackReceiver.class));
        assertTrue(receivesAs(new Intent("android.intent.action.USER_PRESENT"), ConnectChangeReceiver.class));
    }

    private static boolean receivesAs(Intent intent, Class<? extends BroadcastReceiver> cls) {
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            if (cls.isInstance(r)) {
                return true;
            }
        }
        return false;
    }
}
