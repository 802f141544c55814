/*
 * Drives UpdateSoftwareManager's version check against StartApp's backend, where
 * HomeEndpoints.release sets the version, notes and forced flag the server reports. check starts a
 * check on a page and waits for the FloatingDialog it raises. The tests read the dialog's version
 * text and close button, click download to see an APK install intent, and remove the version route
 * to see that a failed check lets the next one run. freshManager resets the manager singleton, so
 * each test gets one bound to its own page.
 */
package com.galnovo.tygsmart.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ad.AdTestViews;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.FloatingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.HomeEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class UpdateSoftwareManagerTest {

    @Before
    public void freshManager() throws Exception {
        // The singleton is dropped so getInstance binds a new manager to the page each test
        // builds.
        AdTestViews.resetSingletons(UpdateSoftwareManager.class);
    }

    private static FloatingDialog check(Activity page) throws InterruptedException {
        UpdateSoftwareManager.getInstance(page).checkAppUpdate(null, true, false, false);
        // The dialog appears only after the server answers, so it is polled for, not read at once.
        AdTestViews.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FloatingDialog);
        return (FloatingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogAndDownloadsTheApk() throws Exception {
        HomeEndpoints.release(StartApp.backend, "9.9.9", "修复若干问题", false);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingDialog dialog = check(page);
        assertEquals("9.9.9", ((TextView) dialog.getView(R.id.update_version_text)).getText().toString());
        // For a release that is not forced, the close button stays visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_frame_close_btn).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.dialog_frame_positiveButton).performClick();
        // A one-slot array lets the lambda keep the intent it found for the assertion after the
        // wait.
        Intent[] install = new Intent[1];
        AdTestViews.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The APK MIME type shows that the started activity is the install of the downloaded file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void forcedUpdateDialogHasNoCloseButton() throws Exception {
        HomeEndpoints.release(StartApp.backend, "9.9.10", "必须更新", true);
        FloatingDialog dialog = check(Robolectric.buildActivity(Activity.class).setup().get());
        // For a forced release, the close button is hidden, so the dialog cannot be dismissed.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_frame_close_btn).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedVersionCheckLetsTheNextCheckRun() throws Exception {
        HomeEndpoints.release(StartApp.backend, "9.9.11", "修复若干问题", false);
        // BackendServer's route map is private, so it is reached by reflection to take one route
        // out.
        Field f = BackendServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        Map<String, BackendServer.Handler> routes = (Map<String, BackendServer.Handler>) f.get(StartApp.backend);
        String path = "/chims/servlet/csGetLatestSoftwareVersionServlet";
        // The removed handler is kept so the finally block can put it back.
        BackendServer.Handler versions = routes.remove(path);   // the server can't answer the check: 404
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            UpdateSoftwareManager.getInstance(page).checkAppUpdate(null, true, false, false);
            // A failed check is expected to raise a CustomDialog.
            AdTestViews.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        } finally {
            // The route is restored even if the wait fails, so the second check and later tests
            // can reach it.
            routes.put(path, versions);
        }
        // The second check shows a dialog with the new version, so the failure left nothing that
        // blocks the next check.
        FloatingDialog dialog = check(page);
        assertEquals("9.9.11", ((TextView) dialog.getView(R.id.update_version_text)).getText().toString());
    }
}
