/*
 * Keeps the CPU partly awake around SIP work with one shared partial wake lock. register() hooks a
 * screen-state listener and a receiver for two private broadcast actions: screen off acquires the
 * lock and screen on releases it. The receiver turns each acquire broadcast into a release alarm
 * and each release broadcast into an acquire alarm, so after an acquire broadcast the lock is held
 * and dropped in turn. unregister() undoes the registrations, cancels both alarms and drops the
 * lock.
 */
package com.galnovo.permissionsettinglibrary.sip;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

/**
 * SIP保活管理器
 *
 */
public class SipKeepManager {

    /**
     * Milliseconds: a release broadcast schedules the next acquire 20000 ms later, and an acquire
     * schedules its release after the 30000 ms below, a 50-second cycle.
     */
    public static final long ACQUIRE_DELAY = 20 * 1000;
    public static final long RELEASE_DELAY = 30 * 1000;
    public static final String ACTION_WAKELOCK_ACQUIRE = "action.wakelock.acquire";
    public static final String ACTION_WAKELOCK_RELEASE = "action.wakelock.release";
    private static final String TAG = "SipKeepManager";

    private Context context;
    private ScreenListener screenListener;
    private WakeLockReceiver receiver;
    private PowerManager.WakeLock wakeLock;
    private AlarmManager alarmManager;
    private PendingIntent acquireIntent;
    private PendingIntent releaseIntent;

    public SipKeepManager(Context context) {
        this.context = context.getApplicationContext();
        this.receiver = new WakeLockReceiver();
        this.screenListener = new ScreenListener(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both PendingIntents use request code 0, but their intents differ by action, so they stay
        // distinct and can be cancelled separately.
        acquireIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_WAKELOCK_ACQUIRE), PendingIntent.FLAG_UPDATE_CURRENT);
        releaseIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_WAKELOCK_RELEASE), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void register() {
        if (screenListener == null) {
            return;
        }

        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_WAKELOCK_ACQUIRE);
            filter.addAction(ACTION_WAKELOCK_RELEASE);
            context.registerReceiver(receiver, filter);
        }

        // The screen callbacks only take or drop the lock; they never schedule alarms, so the
        // alarm cycle starts only when an ACTION_WAKELOCK_ACQUIRE broadcast arrives.
        screenListener.register(new ScreenListener.ScreenStateCallback() {
            @Override
            public void onScreenOn() {
                Log.i(TAG, "screen on");
                releaseWakeLock();
            }

            @Override
            public void onScreenOff() {
                Log.i(TAG, "screen off");
                acquireWakeLock();
            }

            @Override
            public void onUserPresent() {
                Log.i(TAG, "user present");
            }
        });
    }

    /**
     * Expects register() to have run first, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void unregister() {
        if (screenListener != null) {
            screenListener.unregister();
        }

        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }

        alarmManager.cancel(acquireIntent);
        alarmManager.cancel(releaseIntent);
        releaseWakeLock();
    }

    /**
     * Builds and acquires a lock only while the field is null, so repeated screen-off and alarm
     * acquires never stack on top of a lock that already exists.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pMgr.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "VDoorService");
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
                Log.i(TAG, "acquire new wakelock!");
            } else {
                Log.i(TAG, "acquire wakelock error!");
            }
        }

    }

    /**
     * Clearing the field lets the next acquireWakeLock() create a fresh lock.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Log.i(TAG, "release wakelock!");
            wakeLock = null;
        }
    }

    /**
     * From KitKat on, plain set() may be deferred, so setExact keeps the cycle timing;
     * triggerAtMillis is on the elapsedRealtime clock, and the alarm wakes the device.
     */
    private void scheduleAlarm(PendingIntent operation, long triggerAtMillis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, operation);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, operation);
        }
    }

    class WakeLockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_WAKELOCK_ACQUIRE)) {
                Log.i(TAG, "action wakelock acquire");
                acquireWakeLock();

                // Example: an acquire at elapsed 100000 ms schedules its release for 130000 ms,
                // and that release schedules the next acquire for 150000 ms.
                long triggerAtTime = SystemClock.elapsedRealtime() + RELEASE_DELAY;
                scheduleAlarm(releaseIntent, triggerAtTime);
            } else if (intent.getAction().equals(ACTION_WAKELOCK_RELEASE)) {
                Log.i(TAG, "action wakelock release");

                // The next acquire alarm is set before the lock is dropped, so it is registered
                // while the CPU is still held awake.
                long triggerAtTime = SystemClock.elapsedRealtime() + ACQUIRE_DELAY;
                scheduleAlarm(acquireIntent, triggerAtTime);

                releaseWakeLock();
            }
        }
    }
}
