/*
 * Builds Android notifications for the app's services: an ongoing foreground notice, and message
 * notices that open a given PendingIntent. Every builder comes from one of two private helpers. On
 * Android 8 and later, each helper first makes sure its notification channel exists, because a
 * notification posted to a missing channel is not shown. A message that both sounds and vibrates
 * uses the base channel. Every other mix gets its own channel, whose sound and vibration are fixed
 * when the channel is created.
 */
package com.galnovo.tygsmart.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.galnovo.tygsmart.R;

/**
 * Builds the services' notifications on the app's notice channel ("tyg_notice", made if missing); a
 * message that must not sound or vibrate gets a "tyg_notice_…" channel of its own.
 */
public class NotificationFactory {
    private static final String CHANNEL_ID = "tyg_notice";
    /**
     * Created lazily under the class lock; the context passed to getInstance is not kept.
     */
    private static NotificationFactory instance;

    public static synchronized NotificationFactory getInstance(Context context) {
        if (instance == null) instance = new NotificationFactory();
        return instance;
    }

    private Notification.Builder builder(Context context) {
        // Before Android 8 there are no channels, so a plain builder is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return new Notification.Builder(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "青禾苑通知", NotificationManager.IMPORTANCE_HIGH));
        }
        return new Notification.Builder(context, CHANNEL_ID);
    }

    private Notification.Builder builder(Context context, boolean sound, boolean vibrate) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || (sound && vibrate)) return builder(context);
        // Example: sound false and vibrate true give tyg_notice_vibrate; sound true and vibrate
        // false give tyg_notice_sound; both false give tyg_notice_silent.
        String id = CHANNEL_ID + (sound ? "_sound" : vibrate ? "_vibrate" : "_silent");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel's sound and vibration can only be set before the channel is created, so each
        // mix has its own id and an existing channel is reused as it is.
        if (manager.getNotificationChannel(id) == null) {
            NotificationChannel channel = new NotificationChannel(id, "青禾苑通知", NotificationManager.IMPORTANCE_HIGH);
            if (!sound) channel.setSound(null, null);
            channel.enableVibration(vibrate);
            manager.createNotificationChannel(channel);
        }
        return new Notification.Builder(context, id);
    }

    /** The ongoing notification of a service running in the foreground. */
    public Notification createForegroundNotification(Context context) {
        return builder(context).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name)).setContentText("正在运行").setOngoing(true).build();
    }

    /**
     * Another name for the foreground notice; it gives the same result as
     * createForegroundNotification.
     */
    public Notification buildNotification(Context context) {
        return createForegroundNotification(context);
    }

    public Notification createNotification(Context context) {
        return createForegroundNotification(context);
    }

    /** A message notification opening {@code intent}; it sounds and/or vibrates as asked. */
    public Notification createNotification(Context context, PendingIntent intent, int icon, String title, String text,
                                           boolean sound, boolean vibrate) {
        // On Android 8 and later the channel decides sound and vibration; these defaults carry the
        // same choice on older versions. Example: sound false and vibrate true leave only
        // DEFAULT_VIBRATE.
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        return builder(context, sound, vibrate).setSmallIcon(icon).setContentTitle(title).setContentText(text)
                .setContentIntent(intent).setAutoCancel(true).setDefaults(defaults).build();
    }
}
