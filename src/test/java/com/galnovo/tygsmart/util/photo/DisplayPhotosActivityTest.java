package com.galnovo.tygsmart.util.photo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.StoreTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The photo viewer: opens at the page asked for and counts the pages as they turn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTest.NoServerApp.class)
public class DisplayPhotosActivityTest {

    @Test
    public void showsThePhotosFromTheOneAskedFor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayPhotosActivity.startWithUrls(host, Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png",
                "http://127.0.0.1:9/c.png"), 1);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        DisplayPhotosActivity screen = Robolectric.buildActivity(DisplayPhotosActivity.class, started).setup().get();
        TextView info = screen.findViewById(R.id.display_photos_info);
        assertEquals("2/3", info.getText().toString());
        ((ViewPager) screen.findViewById(R.id.display_photos_vp)).setCurrentItem(2);
        assertEquals("3/3", info.getText().toString());
    }
}
