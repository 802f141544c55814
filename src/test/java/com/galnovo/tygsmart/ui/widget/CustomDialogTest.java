/*
 * Checks both CustomDialog builders, the one in this package and the one in its dialog subpackage,
 * against what their callers set. One test covers whether back dismisses a dialog, the other
 * whether turning on the input field keeps the positive button working. Each dialog is built on a
 * bare Robolectric activity and shown before it is touched.
 */
package com.galnovo.tygsmart.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The two dialog builders: what the caller set is what the dialog does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class CustomDialogTest {

    @Test
    public void aDialogBuiltNotCancelableStaysOnBack() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The first two are set not cancelable, one from each builder; the third leaves cancelable
        // unset to pin the default.
        Dialog[] dialogs = {
                new CustomDialog.Builder(a).setMessage("请先处理").setPositiveButton("知道了", null).setCancelable(false).create(),
                new com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.Builder(a).setMessage("请先处理").setCancelable(false).create(),
                new CustomDialog.Builder(a).setMessage("可以关闭").setPositiveButton("知道了", null).create()};
        for (Dialog d : dialogs) {
            d.show();
            // Back reaches each dialog while it is shown, so only cancelability decides whether it
            // closes.
            d.onBackPressed();
        }
        assertTrue(dialogs[0].isShowing());
        assertTrue(dialogs[1].isShowing());
        assertFalse(dialogs[2].isShowing());   // cancelable by default, as before
    }

    @Test
    public void inputEnabledOnAPlainPositiveButtonStillTapsIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count taps, since a captured local must be
        // effectively final.
        int[] taps = {0};
        // Input is enabled after the positive button is set, so this order of builder calls is
        // what is checked.
        Dialog d = new com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.Builder(a).setTitle("备注")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> taps[0]++).setInputEnabled(true).create();
        d.show();
        assertTrue(d.findViewById(R.id.input).isShown());
        d.findViewById(R.id.positiveButton).performClick();
        // One click must run the listener exactly once.
        assertEquals(1, taps[0]);
    }
}
