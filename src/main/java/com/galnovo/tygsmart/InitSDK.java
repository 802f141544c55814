/*
 * Runs app startup from a launching Activity: it creates two notification channels, loads cached
 * preference values into Global, starts VdoorKit, and then moves on to MainActivity. If an
 * advertising ID (oaid) is already cached, the move happens at once; otherwise it waits for an
 * asynchronous lookup to return or fail. A background thread configures Baidu statistics and GDT
 * privacy settings. It then either starts the ad and push SDKs with the cached oaid or calls
 * getOaid, which chooses a vendor-specific lookup by PushController.manufacturer. The success,
 * null and caught-error branches of each lookup call routeToMain and then initAdSdksInBackground
 * with whatever Global.oaid holds. initSigmob reports ad SDK readiness through
 * Global.isSdkReadyWindMill and an EventBus event.
 */
package com.galnovo.tygsmart;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.baidu.mobstat.StatService;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.galnovo.tygsmart.ad.ttad.TTAdManagerHolder;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.push.HwPushController;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.FileUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.vdoor.VdoorKit;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitSDK {

   public static final String TAG = InitSDK.class.getSimpleName();
   /**
    * Process-wide handler created on the first initSdk call with the application context, so it
    * does not keep the Activity alive. Later calls reuse it, and getHandler returns it, or null
    * before any initSdk call.
    */
   public static PushHandler sHandler;

    /**
     * The caller must be an Activity that may be finished, because routeToMain closes it. The
     * first call must run on a thread with a Looper, because PushHandler uses Handler's
     * no-argument constructor. Global is filled from preferences before startBackgroundSdkInit
     * reads Global.oaid.
     */
    public static void initSdk(final Activity context) {

        Log.d(TAG, "application onCreate");



        // Both channels are created on every launch. Android keeps an existing channel's sound and
        // importance, so repeat calls do not change those settings.
        createNotificationChannel(context);
        createCallNotificationChannel(context);
        /**
         * 消息回调
         */
        if (sHandler == null) {
            sHandler = new PushHandler(context.getApplicationContext());
        }

        // Cached values go into Global statics, with defaults for a first launch: ads shown
        // (true), no merchant selected (empty), talkback off (false) and no splash ad slot
        // (empty).
        Global.getToken = PrefUtils.getString(context,  "UUMSToken", "00000000000000000000000000000000");
        //判断广告是否开启
        Global.isShowAd = PrefUtils.getBoolean(MerchantApp.getInstance(), "tyg_isshow_ad",true);
        //获取当前选择的商户seq
        Global.organizationSeq = PrefUtils.getString(MerchantApp.getInstance(),"tyg_organizationSeq","");
        //获取当前读屏开关状态
        Global.mTalkbackOpenFlag = PrefUtils.getBoolean(context, "TALKBACK_OPEN_FALG", false);
        //获取当前的开屏广告配置
        Global.screenAdSlot = PrefUtils.getString(MerchantApp.getInstance(), "screen_ad_slot","");

        //init vdoor sdk
        VdoorKit.init(MerchantApp.getInstance());
        // Debug mode comes from the installed app's FLAG_DEBUGGABLE bit, not from
        // BuildConfig.DEBUG.
        VdoorKit.setIsDebug((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // 同步读 SP 缓存的 oaid；为空再异步拉
        Global.oaid = PrefUtils.getString(context, "tyg_ad_oaid", "");
        Log.e("AD_FLOW", "[OAID] cached oaid=" + (TextUtils.isEmpty(Global.oaid) ? "(empty)" : Global.oaid) + ", manufacturer=" + android.os.Build.MANUFACTURER + ", brand=" + android.os.Build.BRAND);

        // 只要 Global.oaid 不为空就立刻跳 Main；为空则等异步获取 oaid 后再跳
        if (!TextUtils.isEmpty(Global.oaid)) {
            // With a cached oaid the splash leaves now. With none, the Activity stays until a
            // getOaid branch calls routeToMain.
            routeToMain(context);
        }

        // 后台线程初始化统计 / 广告 / 推送 SDK（广告 SDK 需要 oaid 作为入参）
        startBackgroundSdkInit(context, Global.oaid);

    }

    /** 切到主线程跳 MainActivity 并 finish 自己 */
    private static void routeToMain(final Activity context) {
        // Posted to the UI thread because callers include AdSdkInitThread, the vendor lookup
        // threads and the IGetter callbacks. overridePendingTransition(0, 0) after finish removes
        // the switch animation.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, MainActivity.class);
                context.startActivity(i);
                context.finish();
                context.overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * 后台线程初始化百度统计、GDT 隐私配置，再按 oaid 是否已有初始化广告 / 推送 SDK 或先获取 oaid。
     */
    private static void startBackgroundSdkInit(final Activity context, final String oaid) {
        // Each block has its own try, so a failure in Baidu statistics does not stop the GDT
        // settings or the ad and push step. The thread name makes it easy to find in traces.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    com.baidu.mobstat.StatService.setDebugOn(false);
                    // Baidu statistics is given the Application, not the Activity, so it does not
                    // hold the splash screen.
                    android.app.Application app = (android.app.Application) context.getApplication();
                    com.baidu.mobstat.StatService.autoTrace(app, true, false);
                    com.baidu.mobstat.StatService.setAuthorizedState(app, true);
                    com.baidu.mobstat.StatService.start(app);
                } catch (Exception e) {
                    android.util.Log.e("BaiduMobStat", "background init failed: " + e.getMessage());
                }
                try {
                    Map<String, Boolean> misc = new HashMap<String, Boolean>();
                    misc.put("hieib", false);
                    GlobalSetting.setConvOptimizeInfo(misc);

                    GlobalSetting.setEnableCollectAppInstallStatus(false);
                    // 关闭 GDT 自身对 MAC / AndroidID / 设备 ID 的采集
                    Map<String, Boolean> readPrivacy = new HashMap<String, Boolean>();
                    readPrivacy.put("mac_address", false);
                    readPrivacy.put("android_id", false);
                    readPrivacy.put("device_id", false);
                    GlobalSetting.setAgreeReadPrivacyInfo(readPrivacy);
                } catch (Exception e) {
                    android.util.Log.e("AD_FLOW", "[GlobalSetting] config failed: " + e.getMessage());
                }
                // Tests the oaid snapshot passed in. On the cached path push is started here. On
                // the empty path getOaid starts the same vendor push itself (Honor, Huawei or
                // Xiaomi), so push is started once either way.
                if (!TextUtils.isEmpty(oaid)) {
                    Log.d(TAG, "getOaid :::: " + oaid);
                    initAdSdksInBackground(context, oaid);
                    initPushSdk(context);
                } else {
                    getOaid(context);
                }
            }
        }, "AdSdkInitThread").start();
    }

    /** 初始化广告 SDK，并把 oaid 交给百度统计 */
    private static void initAdSdksInBackground(Activity context, String oaid) {
        // Can run on AdSdkInitThread, a lookup thread or a callback thread, and oaid may be empty.
        // initSigmob then falls back to the SDK's own oaid. The Baidu setOaid call is wrapped so
        // that its failure is only logged.
        initSigmob(MerchantApp.getInstance(), oaid);
        TTAdManagerHolder.init(context, oaid);
        try {
            com.baidu.mobstat.StatService.setOaid(context, oaid);
        } catch (Exception e) {
            android.util.Log.e("BaiduMobStat", "setOaid failed: " + e.getMessage());
        }
    }

    /** 按厂商初始化推送 */
    private static void initPushSdk(Activity context) {
        // Compares lowercase literals against manufacturer, so a null or any other value starts no
        // push SDK.
        Log.d(TAG, "manufacturer :::: " + PushController.manufacturer);
        if ("honor".equals(PushController.manufacturer)) {
            HonorPushClient.getInstance().init(context, true);
        } else if ("huawei".equals(PushController.manufacturer)) {
            HwPushController.getInstance(context).initHwPush();
        } else if ("xiaomi".equals(PushController.manufacturer)) {
            try {
                MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                Log.d(TAG, "resume MiPush");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建通知渠道
     */
    private static void createNotificationChannel(Activity context) {
        // Channels exist only from API 26; on older devices this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //普通消息NotificationChannel
            String channelId = "tyg_notice";
            String channelName = "青禾苑通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(context,channelId, channelName, importance);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(Activity activity, String channelId, String channelName, int importance) {

        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        //LockScreenVisibility 决定通知在锁屏中的显示
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        //设置为空，做到静音
        channel.setSound(null,null);
        ((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

    }


    /**
     * 创建通知渠道(呼叫消息，不设置静音，铃声用 raw/dingdong)
     */
    private static void createCallNotificationChannel(Activity context) {

        // Points at the raw resource dingdong in this package. The URI is built before the version
        // check but used only on API 26 and later.
        Uri uri = Uri.parse("android.resource://"+ MerchantApp.getInstance().getPackageName()+ "/raw/dingdong");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //呼叫通知的NotificationChannel
            String channelId = "tyg_call_notice";
            String channelName = "青禾苑通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Has the same display name as the ordinary channel; the two are told apart only by
            // the id tyg_call_notice.
            createCallNotificationChannel(context, channelId, channelName, importance,uri);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createCallNotificationChannel(Activity context, String channelId, String channelName, int importance,Uri uri) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        //LockScreenVisibility 决定通知在锁屏中的显示
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        //音频属性
        AudioAttributes attributes = new AudioAttributes.Builder()
                //表示消息会做出声响的UI反应
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                //表示使用情境是通知
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        // The sound must be set before createNotificationChannel. If a device already has this
        // channel id, it keeps its earlier sound.
        channel.setSound(uri, attributes);

        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

    }


    /**
     * Logs every non-empty String payload. For a message whose what equals 17, it also writes the
     * text to aa.txt through FileUtil, and any write failure is only printed.
     */
    public static class PushHandler extends Handler {

        private Context context;

        public PushHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // Senders must put a String or null in obj; any other type fails this cast with a
            // ClassCastException.
            String text = (String) msg.obj;
            if (!TextUtils.isEmpty(text)) {
                Log.i(TAG, text.toString());
                if (msg.what == 17) {
                    try {
                        FileUtil.saveContentToFile(context, text, "aa.txt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public static PushHandler getHandler() {
        return sHandler;
    }

    /**
     * Honor and Huawei devices use their vendor ID clients on a new thread. All other devices use
     * the DeviceID library, and Xiaomi devices also register MiPush first.
     */
    private static void getOaid(final Activity context) {
        if ("honor".equals(PushController.manufacturer)) {
            getHihonorOaid(context);
        } else if ("huawei".equals(PushController.manufacturer)) {
            getHuaweiOaid(context);
        } else {
            if ("xiaomi".equals(PushController.manufacturer)) {
                try {
                    MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                    Log.d(TAG, "resume MiPush");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DeviceIdentifier.register(MerchantApp.getInstance());
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    Log.d(TAG, "getOaid :::: " + oaid);
                    Log.e("AD_FLOW", "[OAID] async getOAID success, oaid=" + oaid);
                    // A successful oaid is saved, so the next launch takes the immediate path in
                    // initSdk. If the value returned is empty, the next launch does the lookup
                    // again.
                    Global.oaid = oaid;
                    PrefUtils.putString(context, "tyg_ad_oaid", Global.oaid);
                    // Navigation is queued before the ad SDKs start, so the UI switch does not
                    // wait for them. Ad setup then continues on the callback's thread.
                    routeToMain(context);
                    initAdSdksInBackground(context, Global.oaid);
                }


                @Override
                public void onOAIDGetError(Exception e) {
                    Log.d(TAG, "getOaid error ");
                    Log.e("AD_FLOW", "[OAID] async getOAID error: " + (e != null ? e.getMessage() : "unknown"));
                    Log.d(TAG, "getOaid :::: " + Global.oaid);
                    routeToMain(context);
                    initAdSdksInBackground(context, Global.oaid);
                }
            });
        }
    }

    /**
     * Huawei push starts on the calling thread. The ID lookup then runs on a new thread, which the
     * vendor call requires.
     */
    private static void getHuaweiOaid(final Activity context) {
        HwPushController.getInstance(context).initHwPush();
        // 需要在子线程中调用
        new Thread() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info = null;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(MerchantApp.getInstance());
                    if (info != null) {
                        Log.i(TAG, "getAdvertisingIdInfo id=" + info.getId() + ", isLimitAdTrackingEnabled=" + info.isLimitAdTrackingEnabled());
                    }
                    // A null Info is handled like an error: the screen still changes and the ads
                    // start with the old Global.oaid.
                    if (info!=null) {
                        Log.d(TAG, "huawei getOaid :::: " + info.getId());
                        Global.oaid = info.getId();
                        PrefUtils.putString(context, "tyg_ad_oaid", Global.oaid);
                        routeToMain(context);
                        initAdSdksInBackground(context, Global.oaid);
                    } else {
                        Log.d(TAG, "huawei getOaid error ");
                        Log.d(TAG, "huawei getOaid :::: " + Global.oaid);
                        routeToMain(context);
                        initAdSdksInBackground(context, Global.oaid);
                    }
                } catch (IOException e) {
                    Log.i(TAG, "getAdvertisingIdInfo Exception: " + e.toString());
                    Log.d(TAG, "huawei getOaid error ");
                    Log.d(TAG, "huawei getOaid :::: " + Global.oaid);
                    routeToMain(context);
                    initAdSdksInBackground(context, Global.oaid);
                }
            }

        }.start();
    }

    /**
     * Same flow as the Huawei lookup, but it reads the public field id and catches every
     * Exception, so each failure still reaches routeToMain.
     */
    private static void getHihonorOaid(final Activity context) {
        HonorPushClient.getInstance().init(context, true);
        // 需要在子线程中调用
        new Thread() {
            @Override
            public void run() {
                com.hihonor.ads.identifier.AdvertisingIdClient.Info info;
                try {
                    info = com.hihonor.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(MerchantApp.getInstance());
                    if (info!=null) {
                        Log.d(TAG, "hihonor getOaid :::: " + info.id);
                        Global.oaid = info.id;
                        PrefUtils.putString(context, "tyg_ad_oaid", Global.oaid);
                        routeToMain(context);
                        initAdSdksInBackground(context, Global.oaid);
                    } else {
                        Log.d(TAG, "hihonor getOaid error ");
                        Log.d(TAG, "hihonor getOaid :::: " + Global.oaid);
                        routeToMain(context);
                        initAdSdksInBackground(context, Global.oaid);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "getAdvertisingIdInfo Exception: " + e.toString());
                    Log.d(TAG, "hihonor getOaid error ");
                    Log.d(TAG, "hihonor getOaid :::: " + Global.oaid);
                    routeToMain(context);
                    initAdSdksInBackground(context, Global.oaid);
                }
            }
        }.start();
    }


    /**
     * The WindMillAd instance comes from MerchantApp.changeSigmobChannel. The custom controller
     * refuses location, Android ID and app list access by returning false, and passes the
     * remaining queries to the SDK defaults.
     */
    private static void initSigmob(Application context, final String oaid) {
        try {
            Log.e("AD_FLOW", "[WindMill] start init, appId=YOUR_SIGMOB_APP_ID");

            WindMillAd windMillAd = MerchantApp.getInstance().changeSigmobChannel();
            // 开启 debug 日志
            windMillAd.setDebugEnable(true);
            windMillAd.startWithAppId(context, "YOUR_SIGMOB_APP_ID", new WMAdConfig.Builder().customController(new WMCustomController() {

                @Override
                public Location getLocation() {
                    return super.getLocation();
                }

                @Override
                public String getAndroidId() {
                    return super.getAndroidId();
                }

                @Override
                public String getDevOaid() {
                    Log.d(TAG, "Sigmob getOaid :::: " + oaid);
                    // For example, with oaid "" from a failed lookup, the SDK gets
                    // super.getDevOaid(); with a non-empty oaid, that value is returned.
                    if (!TextUtils.isEmpty(oaid)) {
                        return oaid;
                    } else {
                        return super.getDevOaid();
                    }
                }

                @Override
                public List<PackageInfo> getInstalledPackages() {
                    return super.getInstalledPackages();
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    return super.isCanUseWriteExternal();
                }

                @Override
                public boolean isCanUsePermissionRecordAudio() {
                    return super.isCanUsePermissionRecordAudio();
                }

                @Override
                public boolean isCanUseLocation() {
                    return false;
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return false;
                }

                @Override
                public boolean isCanUseAppList() {
                    return false;
                }
            }).build(), new WindMillAd.WindMillAdInitListener() {
                @Override
                public void onInitSuccess() {
                    Log.e("AD_FLOW", "[WindMill] init success");//initialise success!
                    // post delivers only to subscribers registered at this moment. Code that
                    // subscribes later must also check isSdkReadyWindMill.
                    Global.isSdkReadyWindMill = true;
                    EventBus.getDefault().post(new ALLEvents.WindMillSdkReady());
                }

                @Override
                public void onInitFailed(int i, String s) {
                    Log.e("AD_FLOW", "[WindMill] init failed: code=" + i + ", msg=" + s);//initialise failed, error->i, message->s
                    // No event is posted on failure, so subscribers waiting for WindMillSdkReady
                    // get nothing.
                    Global.isSdkReadyWindMill = false;
                }
            });
            Log.e("AD_FLOW", "[WindMill] startWithAppId done");//start sdk!
        } catch (Exception e) {
            Log.e("AD_FLOW", "[WindMill] init exception: " + e.getMessage(), e);
        }
    }
}
