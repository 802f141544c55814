/*
 * Runs as a long-lived started service that, from Android O on, puts itself in the foreground with
 * a notification and registers broadcast receivers at runtime for intercom, XMPP, talkback,
 * connectivity and push-SDK events. onStartCommand triggers registration once, using vdoorReceiver
 * as the marker that it has already happened, and returns START_STICKY so the system recreates the
 * service after killing it. Receivers are kept in fields so onDestroy can unregister whichever
 * ones were registered. Intercom action names are prefixed with a host id that getHostAppId reads
 * from manifest meta-data.
 */
package com.galnovo.tygsmart.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.controller.NotificationFactory;
import com.galnovo.tygsmart.receiver.ConnectChangeReceiver;
import com.galnovo.tygsmart.receiver.GInsightEventReceiver;
import com.galnovo.tygsmart.receiver.HwPushReceiver;
import com.galnovo.tygsmart.receiver.MiPushMessageReceiver;
import com.galnovo.tygsmart.receiver.TalkbackReceiver;
import com.galnovo.tygsmart.vdoor.VdoorReceiver;
import com.galnovo.tygsmart.receiver.XMPPReceiver;
import com.galnovo.tygsmart.util.LogUtil;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.service.receivers.PingReceiver;

public class RegisterService extends Service {

    /**
     * Each field holds the exact instance registered with this service's context, and
     * unregisterReceiver must be given that same instance, so teardown relies on these fields.
     */
    private VdoorReceiver vdoorReceiver;
    private XMPPReceiver xmppReceiver;
    private TalkbackReceiver talkbackReceiver;
    private MiPushMessageReceiver miPushMessageReceiver;
    private NetworkStatusReceiver networkStatusReceiver;
    private PingReceiver pingReceiver;
    private HwPushReceiver hwPushReceiver;
    private ConnectChangeReceiver connectChangeReceiver;
    private GInsightEventReceiver gInsightEventReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding is refused and the service is driven by start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later, a service launched with startForegroundService must call
        // startForeground within a few seconds or the system stops it with an error, and calling
        // it at creation covers the first start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, NotificationFactory.getInstance(this).createNotification(this));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeated for every start request so each startForegroundService call is matched; calling
        // startForeground again with the same id updates the existing notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, NotificationFactory.getInstance(this).createNotification(this));
        }

        // onStartCommand runs for every start request, including sticky restarts, so registration
        // is guarded; registerVdoorReceiver runs first and sets this field, and registering again
        // would add duplicate receivers that each handle every broadcast.
        if (vdoorReceiver == null) {
            registerAllReceivers();
        }
        LogUtil.d("serviceXXX", "启动chachc");

        // After the system kills the process it recreates the service and calls onStartCommand
        // with a null intent, which is harmless here because the intent is never read.
        return START_STICKY;
    }

    /**
     * 注册广播接收器
     */
    private void registerAllReceivers() {
        registerVdoorReceiver();
        registerXmppReceiver();
        registerTalkbackReceiver();
        registerConnectChangeReceiver();
        registerGInsightReceiver();
    }

    /**
     * 注册vdoor服务接收器
     */
    private void registerVdoorReceiver() {
        // With the fallback id the filter matches, for example,
        // com.galnovo.tygsmart.action.vdoor.sip.status; the last five actions are fixed strings
        // that do not depend on the host id.
        String applicationId = getHostAppId();
        IntentFilter filter = new IntentFilter();
        filter.addAction(applicationId + ".action.vdoor.startup.finish");
        filter.addAction(applicationId + ".action.vdoor.sip.status");
        filter.addAction(applicationId + ".action.vdoor.login.status");
        filter.addAction(applicationId + ".action.vdoor.call.forbiden.res");
        filter.addAction(applicationId + ".action.vdoor.missedcall.noti");
        filter.addAction(applicationId + ".action.vdoor.openlock.res");
        filter.addAction("action.vdoor.incoming_call");
        filter.addAction("action.vdoor.answer_call");
        filter.addAction("com.galnovo.tygsmart.action.START_UNDISTURB");
        filter.addAction("com.galnovo.tygsmart.action.CANCEL_UNDISTURB");
        filter.addAction("com.galnovo.tygsmart.action.CHECK_UNDISTURB");
        vdoorReceiver = new VdoorReceiver();
        // 仅接收本应用的广播(API 33 以下由本应用的签名权限保证)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(vdoorReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 delivery instead requires the broadcaster to hold a permission named
            // packageName + .DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION.
            registerReceiver(vdoorReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * 注册xmpp接收器
     */
    private void registerXmppReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.galnovo.tygsmart.action.SHUTDOWN_XMPP");
        filter.addAction("com.galnovo.tygsmart.BOOTUP_XMPP");
        xmppReceiver = new XMPPReceiver();
        // 系统广播照常送达，自定义广播仅接收本应用的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(xmppReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(xmppReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * 注册对讲服务的广播
     */
    private void registerTalkbackReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralmenix.talkback.action.IM_DATA_QUERY");
        filter.addAction("com.ralmenix.talkback.action.IM_CALL_END");
        talkbackReceiver = new TalkbackReceiver();
        // 广播来自其他应用/SDK，须声明导出(API 34 起不声明会抛出 SecurityException)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(talkbackReceiver, filter, RECEIVER_EXPORTED);
        } else {
            // Below API 33 the two-argument form leaves the receiver exported, so broadcasts from
            // other apps still arrive.
            registerReceiver(talkbackReceiver, filter);
        }
    }

    /**
     * 注册小米推送的接收器
     */
    private void registerMiPushReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.mipush.RECEIVE_MESSAGE");
        filter.addAction("com.xiaomi.mipush.MESSAGE_ARRIVED");
        filter.addAction("com.xiaomi.mipush.ERROR");
        miPushMessageReceiver = new MiPushMessageReceiver();
        registerReceiver(miPushMessageReceiver, filter);
    }

    private void registerNetworkStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.CATEGORY_DEFAULT);
        networkStatusReceiver = new NetworkStatusReceiver();
        registerReceiver(networkStatusReceiver, filter);
    }

    private void registerPingReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.push.PING_TIMER");
        pingReceiver = new PingReceiver();
        registerReceiver(pingReceiver, filter);
    }

    private void registerHwPushReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.android.push.intent.REGISTRATION");
        filter.addAction("com.huawei.android.push.intent.RECEIVE");
        filter.addAction("com.huawei.android.push.intent.CLICK");
        filter.addAction("com.huawei.intent.action.PUSH_STATE");
        hwPushReceiver = new HwPushReceiver();
        registerReceiver(hwPushReceiver, filter);
    }


    private void registerConnectChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        connectChangeReceiver = new ConnectChangeReceiver();
        registerReceiver(connectChangeReceiver, filter);
    }

    private void registerGInsightReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action string must match exactly what the sending SDK broadcasts; unlike the
        // intercom actions, it is not built from the host id.
        filter.addAction("com.getui.gis.action.zi1YdvTAgA9nxFYgOEOKg3");
        gInsightEventReceiver = new GInsightEventReceiver();
        // 广播来自其他应用/SDK，须声明导出(API 34 起不声明会抛出 SecurityException)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(gInsightEventReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(gInsightEventReceiver, filter);
        }
    }

    /**
     * Static and based on the MerchantApp singleton rather than on this service, so it can be
     * called without a service instance. The id comes from the HOST_APP_ID meta-data entry, and
     * getString yields null if that key is absent. NameNotFoundException is handled by returning
     * the fixed package name.
     */
    public static String getHostAppId() {
        try {
            return MerchantApp.getInstance().getPackageManager()
                    .getApplicationInfo(MerchantApp.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("HOST_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "com.galnovo.tygsmart";
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("registerService", "registerService on destory");
        // A receiver is unregistered only if its field was set, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered; fields left null by
        // registration methods that did not run are skipped.
        if (vdoorReceiver != null) {
            unregisterReceiver(vdoorReceiver);
        }
        if (xmppReceiver != null){
            unregisterReceiver(xmppReceiver);
        }
        if (talkbackReceiver != null){
            unregisterReceiver(talkbackReceiver);
        }
        if (miPushMessageReceiver != null){
            unregisterReceiver(miPushMessageReceiver);
        }
        if (networkStatusReceiver != null){
            unregisterReceiver(networkStatusReceiver);
        }
        if (pingReceiver != null){
            unregisterReceiver(pingReceiver);
        }
        if (hwPushReceiver != null){
            unregisterReceiver(hwPushReceiver);
        }
        if (connectChangeReceiver != null){
            unregisterReceiver(connectChangeReceiver);
        }
        if (gInsightEventReceiver != null){
            unregisterReceiver(gInsightEventReceiver);
        }



    }
}
