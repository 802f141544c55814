package com.galnovo.tygsmart.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.galnovo.tygsmart.util.AppEvents;

import de.greenrobot.event.EventBus;

/** The older screens' base: SlideBaseActivity registered on EventBus, showing each ErrorEvent as a toast. */
public abstract class BaseInjectActivity extends SlideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.galnovo.tygsmart.account.UserSession.sync();
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** A message equal to this exact text is dropped silently; any other is shown as a short toast. */
    public void onEventMainThread(AppEvents.ErrorEvent errorEvent) {
        if ("连接服务器失败".equals(errorEvent.getMessage())) {
            return;
        }
        Toast.makeText(this, errorEvent.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
