/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on one
 * ScreenStateCallback. register always calls unregister first, so the listener holds at most one
 * receiver at a time. The receiver lives on the application context until unregister is called.
 */
package com.galnovo.permissionsettinglibrary.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells its callback when the screen turns on or off and when the user unlocks the phone. */
public class ScreenListener {

    public interface ScreenStateCallback {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private BroadcastReceiver receiver;

    public ScreenListener(Context context) {
        // The same context both registers and unregisters the receiver, and keeping the
        // application context means the listener never holds the caller's activity.
        this.context = context.getApplicationContext();
    }

    public void register(final ScreenStateCallback callback) {
        // Without this a second register would leave the old receiver still calling the old
        // callback.
        unregister();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    callback.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    callback.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    callback.onUserPresent();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field makes a second unregister a no-op; unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            receiver = null;
        }
    }
}
