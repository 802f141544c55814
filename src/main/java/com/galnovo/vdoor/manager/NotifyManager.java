/*
 * Sends each call-screen request either to a registered ISipCallUIListener or, when none is set,
 * to SipCallActivity through an explicit intent or to a RefreshUIListener, and posts one
 * status-bar notification per call state. The two listener fields are shared by every start method
 * and by closeUI, and a set SIP listener always wins over the activity path. changeNotification
 * builds a notification through initNotification into the mBuilder and mNotification fields, then
 * posts it. cancelNotification removes every posted notification and clears those fields, so the
 * next changeNotification rebuilds from scratch. getInstance lazily creates one shared instance.
 */
package com.galnovo.vdoor.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.seldeto.hlsip.bean.SipMediaInfo;
import com.galnovo.vdoor.R;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.activity.SipCallActivity;
import com.galnovo.vdoor.call.interfaces.ISipCallUIListener;
import com.galnovo.vdoor.call.obj.Call;
import com.galnovo.vdoor.listener.RefreshUIListener;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdPrefUtil;
import com.galnovo.vdoor.util.VdTools;

public class NotifyManager {

    private PowerManager.WakeLock mWakeLock;

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static NotifyManager instance = null;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification;
    private NotificationCompat.Builder mBuilder;

    /**
     * When set, each start method hands the call to this listener and returns before any intent is
     * built.
     */
    private ISipCallUIListener mSipCallListener;
    /**
     * Only reached when no SIP listener is set; with both null, talking states and closeUI do
     * nothing.
     */
    private RefreshUIListener mRefreshUIListener;


    public static NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    /**
     * Needs VdoorKit.client() to return a usable Context already, since the NotificationManager is
     * fetched here and used for every notify and cancel.
     */
    public NotifyManager() {
        mNotificationManager = (NotificationManager) VdoorKit.client().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setRefreshUIListener(RefreshUIListener listener) {
        mRefreshUIListener = listener;
    }

    public void setSipCallListener(ISipCallUIListener listener) {
        mSipCallListener = listener;
    }

    /**
     * Targets the activity by class-name string, so renaming SipCallActivity means changing this
     * string too. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
     * Activity.
     */
    private void startSipCallInActivity(Call call, SipMediaInfo mediaInfo, int type) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(VdoorKit.client().getPackageName(),
                "com.galnovo.vdoor.activity.SipCallActivity"));
        intent.putExtra("callNum", call.getCallNum());
        intent.putExtra("callName", call.getCallName());
        intent.putExtra("handle", call.getHandle());
        intent.putExtra("type", type);
        intent.putExtra("mediaInfo", mediaInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VdoorKit.client().startActivity(intent);
    }

    /**
     * The listener gets only the handle and number; callName reaches the screen only through the
     * intent path.
     */
    public void startDialingActivity(int handle, String phoneNum, String callName) {
        if (mSipCallListener != null) {
            mSipCallListener.startDialing(handle, phoneNum);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(VdoorKit.client().getPackageName(),
                "com.galnovo.vdoor.activity.SipCallActivity"));
        intent.putExtra("handle", handle);
        intent.putExtra("callNum", phoneNum);
        intent.putExtra("callName", callName);
        intent.putExtra("type", SipCallActivity.TYPE_DIALING);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VdoorKit.client().startActivity(intent);
    }

    public void startAudioIncomingActivity(Call call) {
        if (mSipCallListener != null) {
            mSipCallListener.startAudioIncoming(call.getHandle(), call.getCallNum());
            return;
        }
        startSipCallInActivity(call, null, SipCallActivity.TYPE_AUDIO_INCOMING);
    }

    public void startVideoIncomingActivity(Call call) {
        if (mSipCallListener != null) {
            mSipCallListener.startVideoIncoming(call.getHandle(), call.getCallNum());
            return;
        }
        startSipCallInActivity(call, null, SipCallActivity.TYPE_VIDEO_INCOMING);
    }

    /**
     * Talking states never start an activity: without the SIP listener they only update a screen
     * already registered as RefreshUIListener.
     */
    public void startAudioTalkingActivity(Call call, SipMediaInfo info) {
        if (mSipCallListener != null) {
            mSipCallListener.startAudioTalking(call.getHandle(), call.getCallNum(), info);
            return;
        }

        refreshUI(call.getHandle(), SipCallActivity.TYPE_AUDIO_TALKING, info);
    }

    public void startVideoTalkingActivity(Call call, SipMediaInfo info) {
        if (mSipCallListener != null) {
            mSipCallListener.startVideoTalking(call.getHandle(), call.getCallNum(), info);
            return;
        }

        refreshUI(call.getHandle(), SipCallActivity.TYPE_VIDEO_TALKING, info);
    }

    public void startMonitorActivity(Call call, SipMediaInfo info) {
        if (mSipCallListener != null) {
            mSipCallListener.startMonitor(call.getHandle(), call.getCallNum(), info);
            return;
        }
        startSipCallInActivity(call, info, SipCallActivity.TYPE_MONITORING);
    }

    /**
     * Only writes a log line; neither call is read.
     */
    public void notifyIncomingCallAgain(Call currCall, Call newCall) {
        VdLog.i("您有新的来电");
    }

    public void refreshUI(int handle, int type, SipMediaInfo info) {
        if (mRefreshUIListener != null) {
            mRefreshUIListener.refreshUI(handle, type, info);
        }
    }

    /**
     * The refresh listener is asked to close only when no SIP listener is set, never both.
     */
    public void closeUI() {
        if (mSipCallListener != null) {
            mSipCallListener.finish();
        } else if (mRefreshUIListener != null) {
            mRefreshUIListener.closeUI();
        }
    }

    /**
     * Ticker and text use the same string for each state, and any type outside the six cases
     * returns without posting. The type also serves as the notification id, so posting for a new
     * state with a different id leaves the earlier entry in place until cancelNotification.
     */
    public void changeNotification(int type) {
        String ticker, text;
        switch (type) {
            case SipCallActivity.TYPE_DIALING:
                ticker = VdoorKit.client().getResources().getString(R.string.notification_dialing);
                text = VdoorKit.client().getResources().getString(R.string.notification_dialing);
                break;
            case SipCallActivity.TYPE_AUDIO_INCOMING:
                ticker = VdoorKit.client().getResources().getString(R.string.notification_audio_callin);
                text = VdoorKit.client().getResources().getString(R.string.notification_audio_callin);
                break;
            case SipCallActivity.TYPE_VIDEO_INCOMING:
                ticker = VdoorKit.client().getResources().getString(R.string.notification_video_callin);
                text = VdoorKit.client().getResources().getString(R.string.notification_video_callin);
                break;
            case SipCallActivity.TYPE_AUDIO_TALKING:
                ticker = VdoorKit.client().getResources().getString(R.string.notification_audio_talking);
                text = VdoorKit.client().getResources().getString(R.string.notification_audio_talking);
                break;
            case SipCallActivity.TYPE_VIDEO_TALKING:
                ticker = VdoorKit.client().getResources().getString(R.string.notification_video_talking);
                text = VdoorKit.client().getResources().getString(R.string.notification_video_talking);
                break;
            case SipCallActivity.TYPE_MONITORING:
                ticker = VdoorKit.client().getResources().getString(R.string.notification_monitoring);
                text = VdoorKit.client().getResources().getString(R.string.notification_monitoring);
                break;
            default:
                return;
        }

        // CLEAR_TOP with SINGLE_TOP brings an existing SipCallActivity to the front instead of
        // stacking another; the intent carries no call extras.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(
                VdoorKit.client().getPackageName(), "com.galnovo.vdoor.activity.SipCallActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot for every state.
        PendingIntent pendingIntent = PendingIntent.getActivity(VdoorKit.client(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        initNotification(ticker, text, pendingIntent);
        mNotificationManager.notify(type, mNotification);
    }

    /**
     * Overwrites both fields on each call, so only the newest notification is held.
     */
    private void initNotification(String ticker, String text, PendingIntent pendingIntent) {
        mBuilder = new NotificationCompat.Builder(VdoorKit.client());
        mBuilder.setContentTitle(VdTools.getAppName(VdoorKit.client()));
        mBuilder.setContentText(text);
        mBuilder.setTicker(ticker);

        // -1 means no icon id was stored in preferences; in that case the bundled drawable is
        // used, and the same rule applies to the large icon.
        int noti_smallIcon =  VdPrefUtil.getInt("smallIconId",-1);
        if (noti_smallIcon == -1){
            noti_smallIcon = R.drawable.noti_small_icon;
        }
        mBuilder.setSmallIcon(noti_smallIcon);

        int noti_largeIcon = VdPrefUtil.getInt("largeIconId",-1);
        if (noti_largeIcon == -1){
            noti_largeIcon = R.drawable.noti_large_icon;
        }
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(VdoorKit.client().getResources(),
                noti_largeIcon));

        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentIntent(pendingIntent);
        // Older platforms lack build(), so the deprecated getNotification() produces the same
        // object there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotification = mBuilder.build();
        } else {
            mNotification = mBuilder.getNotification();
        }
        // Plain assignment replaces any flags the builder set. ONGOING_EVENT and NO_CLEAR keep the
        // entry from being swiped away.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * cancelAll removes every notification the app posted through this manager, not only the
     * current one.
     */
    public void cancelNotification() {
        mNotificationManager.cancelAll();
        mBuilder = null;
        mNotification = null;
    }
}
