/*
 * Seeds one face for household H101 on the stub backend, signs in and opens FaceManagerActivity.
 * It follows a tap on the row into FaceDetailActivity, types a new name and saves it. The list is
 * polled through firstName until the new name shows, and the backend's stored face is checked as
 * well.
 */
package com.galnovo.tygsmart.ui.face;

import static com.galnovo.tygsmart.ui.login.LoginFlows.type;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.backend.HomepageEndpoints;

/** A registered face renamed on its detail screen reads its new name in the face list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class FaceEditTest {

    /** The name of the list's first face, or null while none is listed. */
    private static String firstName(ListView faces) {
        // Only data rows count: headers and footers are subtracted, and a missing adapter also
        // means nothing is listed.
        if (faces.getAdapter() == null || faces.getAdapter().getCount() - faces.getHeaderViewsCount() - faces.getFooterViewsCount() < 1) {
            return null;
        }
        // The first data row sits just after the header views; a fresh row view is built for it.
        View row = faces.getAdapter().getView(faces.getHeaderViewsCount(), null, faces);
        return ((TextView) row.findViewById(R.id.tv_face_name)).getText().toString();
    }

    @Test
    public void aRenamedFaceIsListedUnderItsNewName() throws Exception {
        LoginFlows.loggedIn("13800000341", "abc123");
        Map<String, String> face = new LinkedHashMap<>();   // added earlier, as faceAdd keeps it
        face.put("faceName", "妈妈");
        face.put("faceType", "3");
        face.put("householdSerial", "H101");
        face.put("mobile", "13800000342");
        face.put("faceId", "F341");
        face.put("checkStatus", "1");
        face.put("time", "2026-01-01 00:00:00");
        // Inserting at index 0 makes this face the first one the backend lists.
        HomepageEndpoints.faces(StartApp.backend, "H101").add(0, face);
        ActivityController<FaceManagerActivity> list = Robolectric.buildActivity(FaceManagerActivity.class).setup();
        ListView faces = list.get().findViewById(R.id.rv_face_list);
        until(() -> "妈妈".equals(firstName(faces)));
        faces.getAdapter().getView(faces.getHeaderViewsCount(), null, faces).performClick();
        // The detail screen is built from the intent the row tap started, so it receives the
        // extras the list passed.
        FaceDetailActivity detail = Robolectric.buildActivity(FaceDetailActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        until(() -> "妈妈".equals(((TextView) detail.findViewById(R.id.tv_face_detail_name)).getText().toString()));
        type(detail.findViewById(android.R.id.content), R.id.tv_face_detail_name, "外婆");
        View save = detail.findViewById(R.id.hori_menu_just_text);   // 保存 in the bar
        // The save item must be visible and laid out with a real size, so the click below is one a
        // user could make.
        assertTrue(save.isShown() && save.getWidth() > 0 && save.getHeight() > 0);
        save.performClick();
        // The same list instance has to show the new name, so it must refresh after the save.
        until(() -> "外婆".equals(firstName(faces)));
        assertEquals("外婆", HomepageEndpoints.faces(StartApp.backend, "H101").get(0).get("faceName"));
    }
}
