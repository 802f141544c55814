/*
 * Runs the find-people screens against the app's stub backend under the StartApp application: the
 * nearby list, recommended neighbours, hiding a neighbour, clearing a footprint, and the people
 * and circle searches. Each test signs accounts in through LoginFlows and waits with until for the
 * community to load. Positions and accounts placed earlier stay with the backend, so a later
 * viewer sees them too. nearby grants the location permissions, enables the network provider, and
 * feeds a simulated fix once the screen is built. search taps a find page's visible search bar,
 * builds the screen it starts, and submits the words through the editor action.
 */
package com.galnovo.tygsmart.ui.message;

import static com.galnovo.tygsmart.ui.login.LoginFlows.textOf;
import static com.galnovo.tygsmart.ui.login.LoginFlows.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.backend.LoginEndpoints;
import stub.backend.MessageEndpoints;

/** Finding people and circles: the people near by, the recommended neighbours, the searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class PeopleScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void chatService() {
        // the find screens bind the in-process XMPPService
        XMPPService service = Robolectric.setupService(XMPPService.class);
        // Without this, the find screens' bindService would find no service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPService.class),
                service.onBind(new Intent(app, XMPPService.class)));
    }

    /** Signs phone in (users of the demo community) until its community shows. */
    private static void signIn(String phone) throws InterruptedException {
        LoginFlows.loggedIn(phone, "abc123");
        // Sign-in is not counted as done until Global.currentCommunity is set, since the find
        // screens read it.
        until(() -> Global.currentCommunity != null);
    }

    /** The texts of the list's rows, as they show. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Counts up to getCount minus the footers, so any header views are included; each row is
        // built fresh with getView and read with textOf, giving strings such as 用户3022加好友.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) rows.add(textOf(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /** phone opens 附近 at (lon, lat), as the location service finds it, until its list has answered. */
    private Activity nearby(String phone, double lon, double lat) throws InterruptedException {
        // The permissions and the enabled provider come first, before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        signIn(phone);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity a = Robolectric.buildActivity(NearbyActivity_.class, new Intent(app, NearbyActivity_.class)).setup().get();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(lon);
        here.setLatitude(lat);
        // The fix is fed only after the screen is built.
        shadowOf(locations).simulateLocation(here);
        // The list has answered once either an empty view is set or at least one row shows.
        until(() -> people(a).getEmptyView() != null || !rows(people(a)).isEmpty());
        return a;
    }

    private static ListView people(Activity nearby) {
        return (ListView) nearby.findViewById(R.id.lv_nearby_list);
    }

    @Test
    public void nearbyListsTheOthersWithAPositionNearestFirst() throws Exception {
        // Three accounts are placed in turn: A, the last, is the viewer, so 3012 at 1 km must come
        // before 3013 at 1.2 km.
        nearby("13800003013", 113.900, 22.511);   // 1.2 km north of A
        nearby("13800003012", 113.910, 22.500);   // 1 km east of A
        ListView list = people(nearby("13800003011", 113.900, 22.500));
        until(() -> rows(list).size() >= 2);
        assertEquals(List.of("用户3012", "用户3013"), rows(list).subList(0, 2));   // those the other tests placed are farther
    }

    @Test
    public void aClearedFootprintIsNoLongerNearby() throws Exception {
        Activity a = nearby("13800003061", 113.950, 22.550);
        LinearLayout bar = (LinearLayout) a.findViewById(R.id.title_custom);
        bar.getChildAt(bar.getChildCount() - 1).performClick();   // the filter icon
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nearby_exit).performClick();
        // The toast is read only once the exit has closed the screen.
        until(a::isFinishing);
        assertEquals("删除足迹成功", LoginFlows.toast());
        // A second account at the same point must no longer see the first.
        assertFalse(rows(people(nearby("13800003062", 113.950, 22.550))).contains("用户3061"));
    }

    @Test
    public void aHiddenNeighbourIsNoLongerRecommended() throws Exception {
        signIn("13800003022");
        signIn("13800003021");
        // 3023 is added on the server and made a friend of 3021, so it exists but must be left out
        // as a friend; 3021 is the viewer itself and is also left out.
        LoginEndpoints.addUser(StartApp.backend, "13800003023", "abc123");   // a friend already: not recommended
        MessageEndpoints.addFriend(StartApp.backend, "u13800003021", "u13800003023", "用户3023");
        Intent find = new Intent(app, FindNeighbourActivity_.class);   // as NeighbourHomeActivity opens it
        ListView list = (ListView) Robolectric.buildActivity(FindNeighbourActivity_.class, find).setup().get().findViewById(R.id.lv_find_listview);
        until(() -> rows(list).contains("用户3022加好友"));
        assertFalse(rows(list).contains("用户3021加好友") || rows(list).contains("用户3023加好友"));
        int row = rows(list).indexOf("用户3022加好友");
        // The long click is invoked on the listener directly, with the row's index as both
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();   // 隐藏后将不再推荐该邻居哦!
        until(() -> !rows(list).contains("用户3022加好友"));
        assertEquals("隐藏成功", LoginFlows.toast());

        // A new screen reloads from the server, so the hidden neighbour's absence shows the hide
        // was kept there and not only in the old list.
        ListView again = (ListView) Robolectric.buildActivity(FindNeighbourActivity_.class, find).setup().get().findViewById(R.id.lv_find_listview);
        until(() -> again.getEmptyView() != null || !rows(again).isEmpty());
        assertFalse(rows(again).contains("用户3022加好友"));
    }

    /** The view of that id that shows (each page of the find screen has its search bar). */
    private static View shown(View v, int id) {
        // Searches depth-first; the first view with that id that is shown wins, and the loop stops
        // as soon as one is found.
        View found = v.getId() == id && v.isShown() ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found = shown(((ViewGroup) v).getChildAt(i), id);
        return found;
    }

    /** The search screen of the given find page (its search bar tapped), with words searched. */
    private Activity search(int page, String words) throws InterruptedException {
        Activity find = Robolectric.buildActivity(FindNeighbourActivity_.class, new Intent(app, FindNeighbourActivity_.class)).setup().get();
        find.findViewById(page).performClick();
        // Lets the page switch settle before looking for its shown search bar.
        StartApp.settle(300);
        until(() -> shown(find.getWindow().getDecorView(), R.id.fl_find_search_layout) != null);
        shown(find.getWindow().getDecorView(), R.id.fl_find_search_layout).performClick();
        // The bar's click starts the search screen; the intent recorded by the application's
        // shadow is used to build it.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(FindMessageActivity_.class, next).setup().get();
        EditText input = search.findViewById(R.id.edtTxt_input);
        assertTrue(input.isShown() && input.getWidth() > 0 && input.getHeight() > 0);   // in the title bar's row, with room to type
        input.setText(words);
        // Submitting through the search action runs the search as the keyboard's key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void aUserIsFoundByNickname() throws Exception {
        signIn("13800003032");
        signIn("13800003031");
        ListView found = search(R.id.rl_neigh_find_layout, "用户3032").findViewById(R.id.listview);
        // The second sign-in is the searcher; only the first account may be found.
        until(() -> rows(found).equals(List.of("用户3032加好友")));
    }

    @Test
    public void searchingOneselfIsRefused() throws Exception {
        signIn("13800003041");
        search(R.id.rl_neigh_find_layout, "13800003041");
        // Searching one's own number is refused with a toast instead of a search.
        assertEquals("不能搜索自己", LoginFlows.toast());
    }

    @Test
    public void aCircleIsFoundByName() throws Exception {
        signIn("13800003051");
        ListView found = search(R.id.rl_neigh_circle_layout, "跑步").findViewById(R.id.listview);
        // The circle search lists one row, its name and 关注 read together.
        until(() -> rows(found).equals(List.of("跑步圈关注")));
    }
}
