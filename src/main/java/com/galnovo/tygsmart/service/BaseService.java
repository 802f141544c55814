package com.galnovo.tygsmart.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.NotificationFactory;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.util.AvatarCache;
import com.galnovo.tygsmart.util.BitmapCache;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseService extends Service {

  private static final String TAG = "BaseService";

  private static final String WAKE_LOCK_TAG = "com.example.notify.wakelock";

  private static final int MAX_TICKER_LENGTH = 50;//限制推送消息长度

  protected PowerManager.WakeLock wakeLock;//唤醒锁

  private NotificationManager notificationManager;

  private Map<String, Integer> unreadCounts = new HashMap<>(2);

  private Map<String, Integer> notificationIds = new HashMap<>(2);

  /**
   * Per-key IDs start at 3 (first increment from 2), clear of the foreground notification ID 2.
   */
  private int notificationCounter = 2;

  private Notification notification;

  private Vibrator vibrator;

  private Intent chatIntent;

  protected static int defaultId = 1;

  public BaseService() {
  }

  @Override
  public IBinder onBind(Intent intent) {
    LogUtil.info(TAG, "called onBind()");
    return null;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    LogUtil.info(TAG, "called onUnbind()");
    return super.onUnbind(intent);
  }

  @Override
  public void onRebind(Intent intent) {
    LogUtil.info(TAG, "called onRebind()");
    super.onRebind(intent);
  }

  @SuppressLint("InvalidWakeLockTag")
  @Override
  public void onCreate() {
    LogUtil.info(TAG, "called onCreate()");
    super.onCreate();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Also called in onStartCommand, so a service started through startForegroundService reaches
      // startForeground in time on API 26+.
      startForeground(2, NotificationFactory.getInstance(this).createForegroundNotification(this));
    }
    this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    /*
     * PowerManager.newWakeLock(levelAndFlags, tag)
     * levelAndFlags ：申请何种Lock
     * tag ：Lock名
     * PowerManager.WakeLock：手机电源管理器，用于锁屏时保持手机仍旧处于活动状态
     */
    this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
    initServices();

  }

  @Override
  public void onDestroy() {
    LogUtil.info(TAG, "called onDestroy()");
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtil.info(TAG, "called onStartCommand()");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForeground(2, NotificationFactory.getInstance(this).createForegroundNotification(this));
    }
    // Sticky: after being killed the system restarts the service, possibly with a null intent.
    return Service.START_STICKY;
  }

  @Override
  public ComponentName startService(Intent service) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // On API 26+ any service started from here must itself call startForeground.
      return super.startForegroundService(service);
    }
    return super.startService(service);
  }

  public interface ServiceListener {

    public void onStop();

    public void initServices();

  }

  private void initServices() {
    // 获取通知管理器，并准备打开聊天页面的Intent
    this.notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//通知管理器

    this.chatIntent = new Intent(this, ChatActivity.class);

  }

  protected void showNotification(String jid, String nickname, String msg, boolean showNotify) {
    if (!showNotify) {
      return;
    }

    int savedNotificationId;
    // Acquired without a timeout; the release below must always be reached, so nothing added in
    // between should return or throw.
    this.wakeLock.acquire(); // 電源管理器，wakeLock.release()與acquire()成對使用
    buildNotification(jid, nickname, msg);//建Notification Method
    applyMagentaLed();//LED燈

    // One ID per jid: later messages from the same jid replace its notification instead of adding
    // another.
    if (this.notificationIds.containsKey(jid)) {//notificationIds存的是jid对应的通知ID
      savedNotificationId = ((Integer) this.notificationIds.get(jid)).intValue();
    } else {
      this.notificationCounter += 1;
      savedNotificationId = this.notificationCounter;
      this.notificationIds.put(jid, Integer.valueOf(savedNotificationId));
    }
    //震动
    if (PreferenceUtil.getFlag(this, "warn_vibration", true)) {
      this.vibrator.vibrate(400L);//震动时长
    }
    //利用在buildNotification()中创建的Notification对象notification通知 status bar：第一个参数是notification的ID、第二个参数notification对象
    notificationManager/*NotificationManager*/.notify(savedNotificationId/*ID*/, this.notification/*notification对象*/);
    this.wakeLock.release();
  }

  private void buildNotification(String jid, String nickname, String msg) {//累加未读消息数，创建一个新的Notification对象notification
    // The count grows per jid until clearUnread removes it; three messages give number 3.
    int unreadCount = this.unreadCounts.containsKey(jid) ? this.unreadCounts.get(jid).intValue() : 0;

    unreadCount++;

    this.unreadCounts.put(jid, Integer.valueOf(unreadCount));

    // Falls back to the jid when the nickname is null or empty.
    String name = nickname != null && nickname.length() != 0 ? nickname : jid;

    if (PreferenceUtil.getBoolean(this, "TICKER", true)) {//标题
      // Examples: "hi\nthere" keeps 2 chars plus " [...]"; an 80-char text without newline keeps
      // 50; a short text without newline, or with a newline at index 0, is kept whole.
      int showChars = msg.indexOf('\n');
      if (showChars < 0) {
        showChars = 0;
      }
      if ((showChars > MAX_TICKER_LENGTH) || (msg.length() > MAX_TICKER_LENGTH)) {//最大长度50
        showChars = MAX_TICKER_LENGTH;
      }

      String ticker = name + ":\n" + (showChars > 0 ? msg.substring(0, showChars) + " [...]" : msg);//截短到最大长度50并标注为[...]
    }

    // The jid as data keeps PendingIntents for different jids distinct despite the shared request
    // code 0; extras alone would not, and FLAG_UPDATE_CURRENT would merge them.
    Uri uri = Uri.parse(jid);
    this.chatIntent.setData(uri);

    this.chatIntent.putExtra("jid", jid);
    this.chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, this.chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    this.notification = NotificationFactory.getInstance(
        this).createNotification(this, pendingIntent, R.drawable.ic_launcher, name, msg, true, true);

    //reflection
    try {
      // Reads a platform-internal view ID by reflection; on any failure the catch leaves the
      // default icon.
      Class<?> clazz = Class.forName("com.android.internal.R$id");
      Field iconField = clazz.getField("icon");
      iconField.setAccessible(true);
      int iconID = iconField.getInt(null);

      String headPath = AvatarCache.getAvatarPath(jid);
      if (!TextUtils.isEmpty(headPath)) {
        Bitmap icon = BitmapCache.getInstance(BaseService.this).getBitmap("headImage", headPath);
        // The avatar is applied only when the notification has a contentView and the bitmap
        // loaded.
        if (notification.contentView != null && icon != null) {
          notification.contentView.setImageViewBitmap(iconID, icon);
        }
      }

    } catch (Exception e) {

    }

    // A single unread message shows no count.
    if (unreadCount > 1) {
      this.notification.number = unreadCount;
    }
  }

  protected void showNotificationWithIntent(String tabName, String msg, Intent intent) {
    this.wakeLock.acquire();
    int unreadCount = this.unreadCounts.containsKey(tabName) ? this.unreadCounts.get(tabName).intValue() : 0;

    unreadCount++;

    this.unreadCounts.put(tabName, Integer.valueOf(unreadCount));

    if (PreferenceUtil.getBoolean(this, "TICKER", true)) {
      int showChars = msg.indexOf('\n');
      if (showChars < 0) {
        showChars = 0;
      }
      if ((showChars > MAX_TICKER_LENGTH) || (msg.length() > MAX_TICKER_LENGTH)) {
        showChars = MAX_TICKER_LENGTH;
      }

      String ticker = tabName + ":\n" + (showChars > 0 ? msg.substring(0, showChars) + " [...]" : msg);
    }
    // With a null intent the notification has no tap action.
    PendingIntent pendingIntent = null;

    if (intent != null) {
      // setFlags replaces any flags the caller put on the intent.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    Notification notification = NotificationFactory.getInstance(
        this).createNotification(this, pendingIntent, R.drawable.ic_launcher, tabName, msg, true, true);

    if (unreadCount > 1) {
      notification.number = unreadCount;
    }

    notification.flags = Notification.FLAG_AUTO_CANCEL;

    applyGreenLed(notification);

    // Always a new ID, so each call adds a notification and the map keeps only the latest ID per
    // tab; cancelNotification reaches only that one.
    this.notificationCounter += 1;
    int savedNotificationId = this.notificationCounter;
    this.notificationIds.put(tabName, Integer.valueOf(savedNotificationId));

    if (PreferenceUtil.getFlag(this, "warn_vibration", true)) {
      this.vibrator.vibrate(400L);
    }
    this.notificationManager.notify(savedNotificationId, notification);
    this.wakeLock.release();
  }

  private void applyGreenLed(Notification n) {
    if (PreferenceUtil.getBoolean(this, "warn_led", true)) {
      n.ledARGB = Color.GREEN;
      // Blinks 300 ms on, 1000 ms off, a 1.3 s cycle; nothing changes when warn_led is off.
      n.ledOnMS = 300;
      n.ledOffMS = 1000;
      n.flags |= Notification.FLAG_SHOW_LIGHTS;
    }
  }

  private void applyMagentaLed() {
    if (PreferenceUtil.getBoolean(this, "warn_led", true)) {
      this.notification.ledARGB = Color.MAGENTA;
      this.notification.ledOnMS = 300;
      this.notification.ledOffMS = 1000;
      this.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    }
  }

  public void clearUnread(String tabName) {
    // Only resets the count; the shown notification stays until cancelNotification.
    this.unreadCounts.remove(tabName);
  }

  public void cancelNotification(String tabName) {
    // Unknown tab names are ignored.
    if (this.notificationIds.containsKey(tabName)) {
      int notificationId = this.notificationIds.get(tabName).intValue();
      this.notificationManager.cancel(notificationId);
    }
  }
}
