/*
 * Stays registered with EventBus from creation to destruction, which also lets BaseActivity's
 * inherited ApkInstallEvent handler fire. Every ErrorEvent is shown as a toast except one exact
 * message, which is silently dropped.
 */
package com.galnovo.tygsmart.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.galnovo.tygsmart.util.AppEvents;

import de.greenrobot.event.EventBus;

public abstract class NoSlideBaseInjectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AppEvents.ErrorEvent errorEvent) {
        if (errorEvent.getMessage().equals("连接服务器失败")) {
            return;
        }
        Toast.makeText(this, errorEvent.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
