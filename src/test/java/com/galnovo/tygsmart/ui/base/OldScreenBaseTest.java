/*
 * Declares a minimal screen on AbstractCommonActivity built from support-library widgets, then
 * checks that its tabs work and that AgreementController can close it. The screen's toolbar
 * becomes the support action bar, with a two-tab TabLayout and an empty RecyclerView below it.
 * Robolectric builds the screen without a manifest application config.
 */
package com.galnovo.tygsmart.ui.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.ui.AbstractCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An older screen on the lifecycle base: the support library's widgets show beside androidx, the page stack closes it. */
@RunWith(RobolectricTestRunner.class)
public class OldScreenBaseTest {

    /**
     * Public and static, so Robolectric can create it with its no-argument constructor.
     */
    public static class OldScreen extends AbstractCommonActivity {
        /**
         * Package-visible, so the test can read the tabs straight from the activity.
         */
        TabLayout tabs;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The base class's onCreate runs before any of the views below are built.
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            Toolbar toolbar = new Toolbar(this);
            root.addView(toolbar);
            setSupportActionBar(toolbar);
            tabs = new TabLayout(this);
            tabs.addTab(tabs.newTab().setText("公告"));
            tabs.addTab(tabs.newTab().setText("账单"));
            root.addView(tabs);
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            root.addView(list);
            setContentView(root);
        }
    }

    @Test
    public void opensWithSupportWidgetsAndClosesFromThePageStack() {
        ActivityController<OldScreen> screen = Robolectric.buildActivity(OldScreen.class).setup();
        OldScreen activity = screen.get();
        assertEquals(2, activity.tabs.getTabCount());
        // The first tab added starts out selected; selecting the second must move the position
        // from 0 to 1.
        activity.tabs.getTabAt(1).select();
        assertEquals(1, activity.tabs.getSelectedTabPosition());

        // closePages(1) must finish this screen, which only works if the base class put it on the
        // controller's page stack.
        AgreementController.getInstance().closePages(1);
        assertTrue(activity.isFinishing());
    }
}
