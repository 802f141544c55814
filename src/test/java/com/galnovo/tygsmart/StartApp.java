package com.galnovo.tygsmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.galnovo.tygsmart.ui.LauncherActivity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import stub.backend.BackendServer;
import stub.backend.LoginEndpoints;

/**
 * The README's start command (mvn -q -B test -Dtest=StartApp [-Dstart.agree=true] [-Dstart.login=PHONE]
 * [-Dstart.tab=0|1|2]); start.login signs PHONE up on the stand-in and logs in with the app's password login:
 * starts the stand-in backend in-process, points the app's server setting at it, boots MerchantApp
 * and the launcher under Robolectric and prints each screen that shows (its texts and controls).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class StartApp {

    public static BackendServer backend;

    /** MerchantApp with its server setting pointed at the stand-in backend before it starts. */
    public static class App extends MerchantApp {
        @Override
        public void onCreate() {
            try {
                if (backend == null) {
                    backend = new BackendServer(0);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            PrefUtils.putString(this, "pref_server_address", "http://127.0.0.1");
            PrefUtils.putInt(this, "pref_server_port", backend.port());
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        print(launcher);
        if (!Boolean.getBoolean("start.agree")) {
            return;
        }
        ((CheckBox) launcher.findViewById(R.id.chk_isAgree)).setChecked(true);
        launcher.findViewById(R.id.btn_ok).performClick();
        MainActivity main = waitFor(MainActivity.class);
        settle(6000);
        print(main);
        String phone = System.getProperty("start.login");
        if (phone != null && !phone.isEmpty()) {
            LoginEndpoints.addUser(backend, phone, "pw" + phone);
            RxjavaRetrofitNetworkUtils.login(phone, "pw" + phone, "");
            settle(4000);
        }
        String tab = System.getProperty("start.tab");
        if (tab == null || tab.isEmpty()) {
            return;
        }
        int[] tabs = {R.id.ll_enjoy_main, R.id.ll_enjoy_door, R.id.ll_enjoy_me};
        main.findViewById(tabs[Integer.parseInt(tab)]).performClick();
        settle(1000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            // nothing draws here, so the pager's smooth scroll never ends: end it where it goes
            ViewPager pager = main.findViewById(R.id.main_viewpage);
            pager.scrollTo(pager.getCurrentItem() * pager.getWidth(), 0);
            print(main);
        } else {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(cls, next).setup().get();
            settle(1000);
            print(shown);
        }
    }

    /** Lets background threads answer and runs the main looper for the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits (up to 10 s) until an activity of that class is started, and starts it. */
    public static <T extends Activity> T waitFor(Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            settle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Prints the activity's view tree, then a dialog or toast on top of it. */
    public static void print(Activity activity) {
        StringBuilder sb = new StringBuilder("\n=== " + activity.getClass().getSimpleName() + " ===\n");
        dump(activity.findViewById(android.R.id.content), "", sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            sb.append("--- dialog ---\n");
            dump(dialog.getWindow().getDecorView(), "", sb);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            sb.append("--- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(sb);
    }

    private static Toast lastToast;

    private static Context owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        StringBuilder line = new StringBuilder(indent + v.getClass().getSimpleName() + id);
        if (v instanceof CompoundButton) {
            line.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.hasOnClickListeners()) {
            line.append(" (tap)");
        }
        sb.append(line).append('\n');
        if (v instanceof ViewPager) {
            // the pager keeps its other pages alive beside the one that shows: print that one
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View page = ((ViewGroup) v).getChildAt(i);
                if (page.getLeft() == v.getScrollX()) {
                    dump(page, indent + "  ", sb);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
