/*
 * Opens two doors from the main screen's door tab and then checks that the visitor records screen
 * lists them newest first. Before signing in, the test loads the backend's module addresses into
 * ServerConfigDAO's static cache. The door taps are counted against the backend's open records,
 * with a wait between taps. The row helper reads one text view from a freshly built list row.
 */
package com.galnovo.tygsmart.ui.homepage.visitor;

import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import stub.backend.OpenDoorEndpoints;

/** The doors opened from the door tab are the community's open records, the newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class VisitorRecordsTest {

    /**
     * Builds row i through the adapter with no convert view and returns the text of the view with
     * the given id.
     */
    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void twoOpenedDoorsAreListed() throws Exception {
        // The field is static, so it is read with a null instance, and the backend's addresses are
        // added to the map it holds.
        Field cache = ServerConfigDAO.class.getDeclaredField("configCacheMap");   // an earlier test's module addresses
        cache.setAccessible(true);
        ((Map<String, String>) cache.get(null)).putAll(StartApp.backend.configs());
        LoginFlows.loggedIn("13800000351", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(200);
        main.findViewById(R.id.ll_enjoy_door).performClick();
        GridView grid = main.findViewById(R.id.door_grid);
        // The door grid is filled asynchronously; the test waits for all four doors.
        until(() -> grid.getAdapter().getCount() == 4);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Earlier tests may already have recorded opens, so the count is taken first and each tap
        // is checked as one more.
        int opened = OpenDoorEndpoints.opens(StartApp.backend).size();
        grid.performItemClick(null, 1, 1);   // 东门
        until(() -> OpenDoorEndpoints.opens(StartApp.backend).size() == opened + 1);
        Thread.sleep(3000);   // the door grid takes one tap in 3 s
        grid.performItemClick(null, 2, 2);   // 西门
        until(() -> OpenDoorEndpoints.opens(StartApp.backend).size() == opened + 2);
        // The records screen is built only once the current community is known.
        until(() -> Global.currentCommunity != null);

        VisitorRecordsActivity a = Robolectric.buildActivity(VisitorRecordsActivity_.class).setup().get();
        ListView list = a.findViewById(R.id.lv);
        // At least two rows are enough, since older opens may follow. The door opened second must
        // be row 0 and the first one row 1.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals("西门", row(list, 0, android.R.id.text1));
        assertEquals("东门", row(list, 1, android.R.id.text1));
    }
}
