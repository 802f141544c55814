/*
 * Opens LauncherActivity and checks its privacy-agreement gate. With the box unchecked, the OK
 * button starts nothing; with it checked, MainActivity opens with three tabs and the launcher
 * finishes. A stored agreed flag skips the gate on a later start.
 */
package com.galnovo.tygsmart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.home.HomeFragment;
import com.galnovo.tygsmart.ui.me.MeFragment;
import com.galnovo.tygsmart.ui.open_door.OpenDoorFragment;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class LauncherActivityTest {

    @Test
    public void agreeingOpensTheMainScreenWithItsThreeTabs() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        launcher.findViewById(R.id.btn_ok).performClick();
        // Settling first means the null below shows that no start was queued at all, not just that
        // one has not arrived yet.
        StartApp.settle(500);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());

        ((CheckBox) launcher.findViewById(R.id.chk_isAgree)).setChecked(true);
        launcher.findViewById(R.id.btn_ok).performClick();
        // Waits for the MainActivity that the checked click starts, and returns it.
        MainActivity main = StartApp.waitFor(MainActivity.class);

        assertTrue(launcher.isFinishing());
        // The pager's adapter is cast to FragmentPagerAdapter so the test can read its count and
        // get each tab's fragment by position.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpage)).getAdapter();
        assertEquals(3, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof HomeFragment);
        assertTrue(tabs.getItem(1) instanceof OpenDoorFragment);
        assertTrue(tabs.getItem(2) instanceof MeFragment);
    }

    @Test
    public void onALaterStartTheAgreementIsNotAskedAgain() throws Exception {
        // The agreed flag is stored before the launcher is built, so it is already there when the
        // launcher is created.
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), LauncherActivity.PREF_AGREED, true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The agreement panel is hidden, and MainActivity still opens without any click.
        assertEquals(View.GONE, launcher.findViewById(R.id.privacy_agreement).getVisibility());
        StartApp.waitFor(MainActivity.class);
        assertTrue(launcher.isFinishing());
    }
}
