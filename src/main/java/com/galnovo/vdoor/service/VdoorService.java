/*
 * Foreground service that takes startup parameters as intent extras, initializes ServiceWorker,
 * and then either runs the TR configuration process or logs in to SIP directly, reporting start
 * completion through EventManager. The KEY_ constants name those extras and are also read by the
 * control receiver's startup handler. On Android O and later, both onCreate and onStartCommand
 * post the same notification with id 1 so the service runs in the foreground.
 */
package com.galnovo.vdoor.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galnovo.vdoor.R;
import com.galnovo.vdoor.manager.EventManager;
import com.galnovo.vdoor.util.VdLog;

public class VdoorService extends Service {

    public static final String KEY_MEDIAL_CAPABILITY = "mediaCapability";
    public static final String KEY_SERVER_URL = "serverUrl";
    public static final String KEY_SERVER_PORT = "serverPort";
    public static final String KEY_USER_ACCOUNT = "userAccount";
    public static final String KEY_USER_PASSWORD = "userPassword";
    public static final String KEY_AUTH_INTERVAL = "authInterval";
    public static final String KEY_DEDICATE_NUM = "dedicatedNumber";
    public static final String KEY_NEED_TR069 = "needTr069";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        VdLog.i("onCreate()");
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = startServices(this);
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdLog.i("onStartCommand()");
        //获取service带过来的参数mediaCapability、serverUrl、userAccount、userPassword
        String mediaCapability = intent.getStringExtra(KEY_MEDIAL_CAPABILITY);
        String serverUrl = intent.getStringExtra(KEY_SERVER_URL);
        // Missing extras default to port 0, an authInterval of 24 and needTr069 true, so the TR
        // path is taken unless the caller opts out.
        int serverPort = intent.getIntExtra(KEY_SERVER_PORT, 0);
        String userAccount = intent.getStringExtra(KEY_USER_ACCOUNT);
        String userPassword = intent.getStringExtra(KEY_USER_PASSWORD);
        String dedicatedNumber = intent.getStringExtra(KEY_DEDICATE_NUM);
        int authInterval = intent.getIntExtra(KEY_AUTH_INTERVAL, 24);
        boolean needTr069 = intent.getBooleanExtra(KEY_NEED_TR069, true);
        //执行startup命令
        ServiceWorker.getInstance().initWorker(getApplication(),serverUrl);

        //如果需要tr069则走tr069流程，否则直接进行sip登录
        if (needTr069){
            ServiceWorker.getInstance().startTRVdoorService(userAccount,userPassword);
        }else {
            ServiceWorker.getInstance().startSipLogin(serverUrl,serverPort,userAccount,userPassword);
        }

        // Sent right after the TR process or login is started, not when it completes.
        EventManager.getInstance().sendStartFinishUp(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = startServices(this);
            // Reusing id 1 replaces the notification posted in onCreate instead of adding a second
            // one.
            startForeground(1, notification);
        }

        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed; the extras above are read without a null check.
        return START_NOT_STICKY;
    }

    private Notification startServices(Context context) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent();
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.setClassName("com.galnovo.tygsmart","com.galnovo.tygsmart.ui.MainActivity");

            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, flag);

            // On Android O and later, the channel id must name an existing channel for the
            // notification to be shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setTicker("")
                    .setContentTitle("青禾")
                    .setContentText("青禾智慧门禁")
                    .setChannelId("tyg_notice")

                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher);

            notification = builder.build();
        }
        // Null below Android O, but both callers only use the result on O and later.
        return notification;
    }



    @Override
    public void onDestroy() {
        // Only logs; SIP and TR resources are released through ServiceWorker.cmdEndup, not here.
        Log.i("sipEddd0", "vdoor service onDestroy@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        super.onDestroy();
    }

}
