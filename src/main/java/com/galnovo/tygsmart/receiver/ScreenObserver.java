/*
 * ScreenObserver registers a receiver for screen-on and screen-off broadcasts on the given
 * context. It reports each broadcast to the listener as true for on and false for off.
 * stopObserving unregisters the receiver.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells a listener when the screen goes on or off. */
public class ScreenObserver {
    public interface ScreenStateListener {
        void onScreenStateChanged(boolean isScreenOn);
    }

    private final Context context;
    private BroadcastReceiver receiver;

    public ScreenObserver(Context context) {
        this.context = context;
    }

    public void startObserving(final ScreenStateListener listener) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The filter admits only these two actions, so anything other than screen-on here
                // is screen-off.
                listener.onScreenStateChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
    }

    public void stopObserving() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // null check makes a second stop harmless.
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = null;
    }
}
