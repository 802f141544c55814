/*
 * Shows one of two guide layouts chosen by the integer "flag" extra and keeps the current instance
 * in a static field while it lives; iKnown simply finishes the activity.
 */
package com.galnovo.tygsmart.ui.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnovo.tygsmart.R;

/**
 * 切换门禁与开门的引导页面
 */
public class OpenDoorGuideActivity extends Activity {

    public static OpenDoorGuideActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The flag defaults to 0 when absent; any value other than 1 or 2 sets no content view at
        // all.
        int flag = intent.getIntExtra("flag",0);
        if(flag == 1) {
            setContentView(R.layout.activity_switch_guide);
        } else if(flag == 2) {
            setContentView(R.layout.activity_open_door_guide);
        }
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only if no newer instance has already replaced it.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /**
     * 启动本页面
     */
    synchronized public static void start(Context context, int flag) {
        Intent intent = new Intent(context, OpenDoorGuideActivity.class);
        intent.putExtra("flag",flag);
        context.startActivity(intent);
    }

    public void iKnown(View view) {
        finish();
    }
}
