/*
 * Builds a two-tab screen in code: a row of buttons above a frame that fills the rest of the
 * screen. Each button swaps its fragment into the frame through the support FragmentManager. The
 * first tab's fragment is shown on a fresh start; after recreation the manager restores whatever
 * was in the frame.
 */
package com.galnovo.tygsmart.ui.withdrawal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnovo.tygsmart.ui.withdrawal.fragment.CashInFragment;
import com.galnovo.tygsmart.ui.withdrawal.fragment.WithdrawalsFragment;

/** The cash-out records: the amounts cashed out, and the coins earned, one list at a time. */
public class WithdrawalsRecordActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        final FrameLayout content = new FrameLayout(this);
        // Fragment transactions need the frame to have an id to target; android.R.id.tabcontent is
        // reused for it.
        content.setId(android.R.id.tabcontent);
        root.addView(tabs);
        // Height 0 with weight 1 lets the frame take all the space below the tab row.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        addTab(tabs, "提现记录", content, new WithdrawalsFragment());
        addTab(tabs, "收入记录", content, new CashInFragment());
        // On recreation the restored fragment stays; showing one here would replace it.
        if (savedInstanceState == null) {
            // This is a separate WithdrawalsFragment instance from the one bound to the first tab.
            show(content, new WithdrawalsFragment());
        }
    }

    private void addTab(LinearLayout tabs, String title, final FrameLayout content, final Fragment fragment) {
        Button tab = new Button(this);
        tab.setText(title);
        // Each tap reuses the single fragment instance made for that tab.
        tab.setOnClickListener(v -> show(content, fragment));
        tabs.addView(tab);
    }

    private void show(FrameLayout content, Fragment fragment) {
        // replace removes whatever fragment is in the frame before adding this one; commit
        // schedules the transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
    }
}
