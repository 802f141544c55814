/*
 * Declares an activity that registers as a list item click listener and ignores every click it
 * receives.
 */
package com.galnovo.tygsmart.ui.doorguard;

import android.view.View;
import android.widget.AdapterView;

import com.galnovo.tygsmart.ui.BaseInjectActivity;

public class DoorguardTerminalActivity extends BaseInjectActivity implements
        AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
    }
}
