package com.galnovo.tygsmart.ui.widget;

import static org.junit.Assert.assertEquals;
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
    public void inputEnabledOnAPlainPositiveButtonStillTapsIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] taps = {0};
        Dialog d = new com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.Builder(a).setTitle("备注")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> taps[0]++).setInputEnabled(true).create();
        d.show();
        assertTrue(d.findViewById(R.id.input).isShown());
        d.findViewById(R.id.positiveButton).performClick();
        assertEquals(1, taps[0]);
    }
}
