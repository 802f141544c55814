/*
 * Walks the add-face flow from FaceManagerActivity: the bar's add item, a choice from a dialog
 * list, a camera photo, a typed name, and the commit button's colour before and after it is
 * enabled. The added face is then listed, opened in FaceDetailActivity and deleted, and each step
 * is checked against the backend's faces for H101. A second test starts FaceAddActivity directly
 * with a gallery photo. It checks that once the mobile is cleared, commit stays disabled.
 */
package com.galnovo.tygsmart.ui.face;

import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stub.backend.HomepageEndpoints;

/** The owner adds a face to the house with a camera photo (its 完成 turns from grey to the colour of a complete form); it is listed, and removed from its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class FaceManagerTest {

    @Test
    public void aFaceAddedByTheOwnerIsListedThenRemoved() throws Exception {
        LoginFlows.loggedIn("13800000093", "abc123");
        ActivityController<FaceManagerActivity> list = Robolectric.buildActivity(FaceManagerActivity.class).setup();
        ListView faces = list.get().findViewById(R.id.rv_face_list);
        // The major-house text appearing shows the list screen has loaded the user's house.
        until(() -> "阳光小区一期1栋1单元101".contentEquals(((TextView) list.get().findViewById(R.id.txt_major_house)).getText()));
        View addItem = list.get().findViewById(R.id.hori_menu_just_text);   // the add button in the bar
        assertTrue(addItem.isShown() && addItem.getWidth() > 0 && addItem.getHeight() > 0);
        addItem.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // The add screen is built from the intent that the dialog choice started.
        Activity add = Robolectric.buildActivity(FaceAddActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        View avatar = add.findViewById(R.id.avatar);
        assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getHeight() > 0);
        avatar.performClick();
        // Item 0 of the avatar dialog starts the camera, whose intent is read next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The output URI that the screen handed to the camera; its last path segment names the
        // file it expects.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a three-byte file with that name in the app's external pictures directory, where
        // the screen looks for the photo.
        Files.write(new File(add.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        // Returns RESULT_OK with no data intent, because the photo is the file at EXTRA_OUTPUT.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        Button commit = add.findViewById(R.id.btn_commit);
        // The background is read as a ColorDrawable, so the button's background must be a plain
        // colour.
        int off = ((ColorDrawable) commit.getBackground()).getColor();
        type(add.findViewById(android.R.id.content), R.id.et_face_remark, "妈妈");
        until(() -> add.findViewById(R.id.btn_commit).isEnabled());
        int on = ((ColorDrawable) commit.getBackground()).getColor();   // set apart from the grey, its word readable on it
        // A contrast of at least 3 is required both between the enabled and disabled backgrounds
        // and between the text and the enabled background.
        assertTrue(ColorUtils.calculateContrast(on, off) >= 3 && ColorUtils.calculateContrast(commit.getCurrentTextColor(), on) >= 3);
        add.findViewById(R.id.btn_commit).performClick();
        until(add::isFinishing);
        // The backend lists the new face first, with face type 3.
        assertEquals("3", HomepageEndpoints.faces(StartApp.backend, "H101").get(0).get("faceType"));
        // Waits for exactly one data row once headers and footers are left out.
        until(() -> faces.getAdapter() != null && faces.getAdapter().getCount() - faces.getFooterViewsCount() - faces.getHeaderViewsCount() == 1);
        View row = faces.getAdapter().getView(faces.getHeaderViewsCount(), null, faces);
        assertEquals("妈妈", ((TextView) row.findViewById(R.id.tv_face_name)).getText().toString());
        row.performClick();
        Activity detail = Robolectric.buildActivity(FaceDetailActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_delete_face).performClick();
        // Confirms the delete dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        until(detail::isFinishing);
        // The delete leaves no faces stored for the household on the backend.
        assertEquals(0, HomepageEndpoints.faces(StartApp.backend, "H101").size());
    }

    @Test
    public void aFaceWithoutItsMobileCannotBeCommitted() throws Exception {
        LoginFlows.loggedIn("13710030001", "abc123");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceAddActivity.class)   // as FaceManagerActivity gives
                .putExtra("type", 3).putExtra("householdSerial", "H101").putExtra("organizationSeq", "");
        Activity add = Robolectric.buildActivity(FaceAddActivity.class, start).setup().get();
        add.findViewById(R.id.avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 从相册选择
        File picked = new File(add.getCacheDir(), "face.jpg");
        Files.write(picked.toPath(), new byte[]{4, 5, 6});
        // The gallery result carries the picked file's URI as its data.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        View form = add.findViewById(android.R.id.content);
        type(form, R.id.et_face_remark, "妈妈");
        until(() -> add.findViewById(R.id.btn_commit).isEnabled());   // the photo checked, name and mobile given
        // With the mobile cleared, a further change to the name must still leave commit disabled.
        type(form, R.id.et_face_mobile, "");
        type(form, R.id.et_face_remark, "妈妈和爸爸");
        assertFalse(add.findViewById(R.id.btn_commit).isEnabled());
    }
}
