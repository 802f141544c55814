/*
 * Tests the photo viewer two ways. Started through startWithUrls with a list and an index, its
 * counter shows the 1-based page and the total and follows the pager. Started with two local PNGs
 * on a small screen, the pager must cover the whole content area and a single tap must close the
 * screen. The second test polls until both pages hold decoded images before measuring, and waits
 * past the double-tap delay so the tap counts as single.
 */
package com.galnovo.tygsmart.util.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.StoreTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The photo viewer: opens at the page asked for and counts the pages as they turn; two pictures show full screen, and a tap closes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTest.NoServerApp.class)
public class DisplayPhotosActivityTest {

    @Test
    public void showsThePhotosFromTheOneAskedFor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 of three URLs; the test reads only the counter, not the images.
        DisplayPhotosActivity.startWithUrls(host, Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png",
                "http://127.0.0.1:9/c.png"), 1);
        // The intent startWithUrls started from host is taken and used to build the viewer, so the
        // extras it puts are tested too.
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        DisplayPhotosActivity screen = Robolectric.buildActivity(DisplayPhotosActivity.class, started).setup().get();
        TextView info = screen.findViewById(R.id.display_photos_info);
        // Index 1 shows as "2/3": the counter is 1-based over the three URLs.
        assertEquals("2/3", info.getText().toString());
        ((ViewPager) screen.findViewById(R.id.display_photos_vp)).setCurrentItem(2);
        // The counter follows the pager to index 2 without the screen restarting.
        assertEquals("3/3", info.getText().toString());
    }

    /**
     * A 320 by 470 dp screen fixes the size the pager must fill.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void twoPicturesShowFullScreenAndATapClosesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] files = {new File(app.getCacheDir(), "a.png").getPath(), new File(app.getCacheDir(), "b.png").getPath()};
        for (String f : files) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Writes a real 64 by 64 PNG so the viewer has files to decode.
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The two paths go in directly under "key_urls", bypassing startWithUrls.
        DisplayPhotosActivity screen = Robolectric.buildActivity(DisplayPhotosActivity.class,
                new Intent(app, DisplayPhotosActivity.class).putStringArrayListExtra("key_urls", new ArrayList<>(Arrays.asList(files)))).setup().get();
        ViewPager pager = screen.findViewById(R.id.display_photos_vp);
        // Polls at most 400 times, 20 ms apart, about 8 seconds, until both pages exist with
        // images set; sleeping lets other threads work and idling runs what was queued for the
        // main thread. A timeout ends the loop quietly, and the drawable check below then fails.
        for (int i = 0; i < 400 && !(pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View content = screen.findViewById(android.R.id.content);   // the viewer over the whole window, no bar above it
        int[] at = new int[2], top = new int[2];
        pager.getLocationInWindow(at);
        content.getLocationInWindow(top);
        // Pager and content share a top-left corner and width, so nothing sits above or beside the
        // viewer.
        assertArrayEquals(top, at);
        assertEquals(content.getWidth(), pager.getWidth());
        assertNotNull(((ImageView) pager.getChildAt(1)).getDrawable());
        // A tap at the centre of the content, down at 0 ms and up at 10 ms, sent through the decor
        // view like a real touch.
        float x = content.getWidth() / 2f, y = content.getHeight() / 2f;
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the double-tap wait
        assertTrue(screen.isFinishing());
    }
}
