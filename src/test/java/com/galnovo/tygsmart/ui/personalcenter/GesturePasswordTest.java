/*
 * Checks that a gesture password is saved only after the same pattern is drawn twice. The setting
 * screen's checkbox starts the create screen, and draw feeds synthetic touches to its pattern
 * view. A mismatched pair leaves the screen open, and a matching pair finishes it with the setting
 * switched on.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.ui.lock.CreateGesturePasswordActivity;
import com.galnovo.tygsmart.ui.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class GesturePasswordTest {

    /** Drags a finger over the grid's cells (row, column pairs) as a person draws. */
    private static void draw(LockPatternView v, int... cells) {
        // The view is split into a 3 by 3 grid, and each cell is hit at its centre. On a 300 by
        // 300 view, row 1 column 2 is x 250, y 150.
        float w = v.getWidth() / 3f, h = v.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            // The first cell starts the stroke and each later cell continues it. The final up at
            // 0, 0 ends the stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.onTouchEvent(MotionEvent.obtain(t, t, action, cells[i + 1] * w + w / 2, cells[i] * h + h / 2, 0));
        }
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aGestureDrawnTwiceAlikeIsSavedAndSwitchedOn() {
        GuesturePasswordSettingActivity s = Robolectric.buildActivity(GuesturePasswordSettingActivity_.class).setup().get();
        assertFalse(AppSettings.getInstance().isGesturePasswordEnabled());
        ((CheckBox) s.findViewById(R.id.guestureChecker)).performClick();
        CreateGesturePasswordActivity c = Robolectric.buildActivity(CreateGesturePasswordActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().visible().get();
        LockPatternView v = c.findViewById(R.id.gesturepwd_create_lockview);
        draw(v, 0, 0, 0, 1, 0, 2, 1, 2);
        draw(v, 0, 0, 1, 1, 2, 2, 2, 1);
        // The second drawing differs from the first, so nothing is saved yet.
        assertFalse(c.isFinishing());
        draw(v, 0, 0, 0, 1, 0, 2, 1, 2);
        draw(v, 0, 0, 0, 1, 0, 2, 1, 2);
        assertTrue(c.isFinishing());
        assertTrue(AppSettings.getInstance().isGesturePasswordEnabled());
    }
}
