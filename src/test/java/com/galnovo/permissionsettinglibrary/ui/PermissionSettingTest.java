/*
 * Runs DefaultPermissionSettingActivity under Robolectric with StartApp.App as the application,
 * taps the auto-start button and checks that the next started activity carries
 * Settings.ACTION_SETTINGS.
 */
package com.galnovo.permissionsettinglibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.galnovo.permissionsettinglibrary.R;
import com.galnovo.tygsmart.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The permission setting screen sends the user to the phone's settings page for each step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class PermissionSettingTest {

    @Test
    public void autoStartStepOpensThePhoneSettings() {
        // setup() drives create, start and resume, so the layout is inflated before the click.
        DefaultPermissionSettingActivity screen = Robolectric.buildActivity(DefaultPermissionSettingActivity.class).setup().get();
        screen.findViewById(R.id.btn_autoBoot).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
