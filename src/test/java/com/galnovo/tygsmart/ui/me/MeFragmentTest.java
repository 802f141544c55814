/*
 * Tests the Me tab hosted in a bare `FragmentActivity`. It checks the profile and the face-door
 * service answer after login, and the unread-call badge driven by the local door-record database.
 * It also checks the customer-service dialog when the messaging app is absent, and an avatar that
 * is picked, cropped square by `UCrop`, uploaded and stored in the profile. NATIVE graphics mode
 * gives real bitmap encoding and decoding, which the crop test relies on.
 */
package com.galnovo.tygsmart.ui.me;

import static com.galnovo.tygsmart.ui.login.LoginFlows.toast;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.DoorRecord;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.ui.widget.GotoMiniProgramTipDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.backend.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest {

    /**
     * `commitNow` attaches the fragment synchronously, so `getView` is non-null as soon as this
     * returns, before `refreshMeFragment` loads its data.
     */
    private MeFragment showMe(FragmentActivity host) throws Exception {
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.refreshMeFragment();
        return me;
    }

    @Test
    public void showsTheProfileAndTheServiceChecks() throws Exception {
        LoginFlows.loggedIn("13800000021", "abc123");
        // Sets the user's face authorization on the backend to "0", which the tap below must
        // report as unsupported.
        LoginEndpoints.setAuth(StartApp.backend, "13800000021", "face", "0");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = showMe(host);
        until(() -> ((TextView) me.getView().findViewById(R.id.nickName)).getText().toString().equals("用户0021"));
        // The tap is repeated on each poll until the toast appears, so a tap made before the data
        // arrives does not fail the test.
        until(() -> {
            me.getView().findViewById(R.id.face_open_door_layout).performClick();
            return toast().equals("抱歉，您所在小区暂不支持人脸识别开门。");
        });
    }

    @Test
    public void anUnreadCallRecordShowsItsBadge() throws Exception {
        LoginFlows.loggedIn("13800000023", "abc123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = showMe(host);
        // Gives the asynchronous load time to finish before the badge is checked.
        StartApp.settle(200);
        assertEquals(View.GONE, me.getView().findViewById(R.id.view_call_notify_container).getVisibility());
        DoorRecord record = new DoorRecord();
        // A record with status "0" and `isAnswer` "0" is the kind the badge must count.
        record.setStatus("0");
        record.setIsAnswer("0");
        DoorRecordDao.getInstance(host).insertRecord(record);
        // The fragment reads the records again only when refreshed, so the insert alone would not
        // show the badge.
        me.refreshMeFragment();
        StartApp.settle(200);
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.view_call_notify_container).getVisibility());
    }

    @Test
    public void customerServiceSaysWhenWeChatIsMissing() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = showMe(host);
        me.getView().findViewById(R.id.customer_service_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GotoMiniProgramTipDialog);
        // Confirming tries to open the messaging app; none is installed under Robolectric, so the
        // toast says so.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> toast().equals("您还没有安装微信"));
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        LoginFlows.loggedIn("13800000022", "abc123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = showMe(host);
        File picked = new File(host.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300 by 200 picture, so the crop's square output shows the shorter side being kept.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 102 is the one the fragment handles for a picked image; it answers by
        // starting the cropper for a result.
        me.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // Reads the result intent the crop screen set; its output URI is the cropped file.
        Intent result = shadowOf(cropper).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(UCrop.getOutput(result).getPath());
        // A 300 by 200 source cropped to a square keeps the shorter side: 200 by 200.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // Handing the crop result back under `UCrop.REQUEST_CROP` makes the fragment upload the
        // file.
        me.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, result);
        // The profile's image path points at the uploaded file once the upload succeeds.
        until(() -> Global.userInfo.getObj().getImagePath().contains("/oss/file/"));
    }
}
