/*
 * Shared Robolectric setup for the service screen tests. It runs with the main looper paused, so
 * nothing posted to it runs until a helper idles it. Before each test it starts a BackendServer,
 * points the app's saved address, port and cached module addresses at it, and puts a logged-in
 * LoginUser into Global. After each test it stops the server and clears the Global community, room
 * and talkback fields. The static helpers drive screens: open and follow build activities, click,
 * tapRow and confirm tap views, and waitFor idles the looper in a loop so answers that network
 * threads post back can run.
 */
package com.galnovo.tygsmart.ui.me.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.LoginUser;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import stub.backend.LoginEndpoints;
import stub.backend.ServicesEndpoints;

/** Signed-in user, the stand-in server in-process, and the few steps the service tests repeat. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServiceTestBase {
    /**
     * Created fresh in startServer and stopped in stopServer; subclasses reach its state and url
     * through it.
     */
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The argument 0 is passed as the port; the port actually in use is read back through
        // port() two lines down.
        server = new BackendServer(0);
        // Address and port are saved as two separate preferences, so the address given here
        // carries no port of its own.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "pref_server_address", "http://127.0.0.1");
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "pref_server_port", server.port());
        // The app keeps the module addresses of an earlier server (getAllConfigsServlet's, cached
        // in ServerConfigDAO): point them at this one.
        java.lang.reflect.Field cache = ServerConfigDAO.class.getDeclaredField("configCacheMap");
        // The field is private to ServerConfigDAO, so access has to be opened before it can be
        // read.
        cache.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> configs = (Map<String, String>) cache.get(null);
        configs.putAll(server.configs());
        // The user is set straight into Global so screens that read the logged-in user can open
        // without a login call; signIn performs a server login when a test needs a token.
        LoginUser user = new LoginUser();
        user.setAccount("13800000000");
        user.setPhone("13800000000");
        user.setUserId("1");
        user.setUserAccount("13800000000");
        Global.sLoginUser = user;
        Global.isLogin = true;
        // An empty token is the starting value that signIn waits to see replaced.
        Global.getToken = "";
    }

    /** What the stand-in server keeps for the services. */
    protected ServicesEndpoints.State st() {
        return server.state("services", () -> null);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the Global fields screens fill during a test, so the next test does not start
        // with this test's communities, rooms or talkback flag.
        Global.communityList = null;
        Global.currentCommunity = null;
        Global.myRoomList = null;
        Global.mTalkbackOpenFlag = false;
    }

    /** Signs phone up on the stand-in and logs it in with the app's password login. */
    protected void signIn(String phone) {
        // The password is always "pw", the same one the login call below sends.
        LoginEndpoints.addUser(server, phone, "pw");
        // Remembering the current token means the wait ends only once this login has replaced it,
        // which also works for a second signIn in the same test as long as the new token differs.
        String before = Global.getToken;
        RxjavaRetrofitNetworkUtils.login(phone, "pw", "");
        // login returns before the answer arrives; waitFor idles the main looper so the response
        // posted there can set the token.
        waitFor(() -> !Global.getToken.equals(before));
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle that
        // follows runs the work those callbacks posted, because the looper is paused.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    protected <T extends Activity> T open(Class<T> cls) {
        // An explicit intent for cls with no extras.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static void idle() {
        // Runs the tasks already due on the paused main looper; tasks posted with a delay stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's network threads answer, running the main looper, until the condition holds. */
    protected static void waitFor(BooleanSupplier done) {
        // An 8-second wall-clock limit; each round idles, checks and sleeps 20 ms so background
        // threads get time, which gives about 400 rounds at most.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
        // One last check after the deadline; if it is still false, the test fails with this
        // message instead of returning quietly.
        assertTrue("timed out waiting", done.getAsBoolean());
    }

    protected static void click(View root, int id) {
        // The click handler runs at once; idle then runs whatever it posted to the main looper.
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text only; unlike click, no idle follows.
     */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static View root(Activity a) {
        // The decor view covers the activity's whole window; dialogs have windows of their own and
        // are not under it.
        return a.getWindow().getDecorView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the last TipsToast (its own view) or plain toast. */
    protected static String toast() {
        // With no toast shown yet this gives "", so callers can compare text without a null check.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        // A toast built with its own view holding R.id.tips_msg is read from that view; otherwise
        // the shadow's recorded text is used.
        if (t.getView() != null && t.getView().findViewById(R.id.tips_msg) != null) {
            return ((TextView) t.getView().findViewById(R.id.tips_msg)).getText().toString();
        }
        // String.valueOf turns a null text into the string "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static Dialog dialog() {
        // The latest dialog created, which may already have been dismissed.
        return ShadowDialog.getLatestDialog();
    }

    /** The newest dialog on screen that holds a view with this id (waits for it). */
    protected static Dialog dialogWith(int id) {
        // A one-element array lets the lambda pass its find back out, because captured locals must
        // be effectively final.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks from the newest shown dialog backwards, so the newest dialog holding the id
            // wins; the isShowing check skips dismissed ones.
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                    found[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        });
        // Never null here: if no dialog turns up, waitFor has already failed the test.
        return found[0];
    }

    /** Taps the positive button of the confirm dialog on screen. */
    protected static void confirm() {
        // Waits for a showing dialog that has a positive button, then clicks it.
        dialogWith(R.id.positiveButton).findViewById(R.id.positiveButton).performClick();
        idle();
    }

    /** Taps row position of the list with this id (lists show their rows only after a layout). */
    protected static void tapRow(View root, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        // The row view comes straight from the adapter because the list may not have laid out any
        // children yet; position is passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static int rows(View root, int listId) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        // A list with no adapter yet counts as 0 rows, so callers can poll before one is attached.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** A small JPEG in the app's cache, as the camera or the gallery would give. */
    protected static java.io.File photo(String name) throws java.io.IOException {
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // try-with-resources closes the stream, so the file is complete before it is returned.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            // A 64×64 bitmap compressed as JPEG at quality 90 gives a small image file.
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    protected static Intent started(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so a second call gives the next
        // one or null.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = started(from);
        // Fails with the expected class and the actual intent when nothing was started or another
        // activity was.
        assertTrue("expected " + cls.getSimpleName() + " but got " + next,
                next != null && cls.getName().equals(next.getComponent().getClassName()));
        // Built from the very intent the app started, so its extras arrive as the app set them.
        T a = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return a;
    }
}
