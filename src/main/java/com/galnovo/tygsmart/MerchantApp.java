/*
 * Sets up process-wide state when the app starts and tracks whether any activity is on screen.
 * onCreate starts the door SDK and the shared AnimationUtil, and registers one receiver for
 * intercom and do-not-disturb broadcasts. It reads the device model from manifest metadata, then
 * starts a background thread that builds the XMPP manager, chat database and server configs.
 * Lifecycle callbacks count started activities; when the count reaches zero, a delayed handler
 * message ends the process after five minutes unless an activity starts or Monitor reports a
 * resume first. Other code reaches the instance through static accessors and many aliases that
 * return the one UUMS client or the upload URL.
 */
package com.galnovo.tygsmart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.constant.PreferenceConstants;
import com.galnovo.tygsmart.db.ChatDatabaseHelper;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.manager.MyContextWrapper;
import com.galnovo.tygsmart.manager.ServerConfigManager;
import com.galnovo.tygsmart.manager.XmppManager;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.AnimationUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.vdoor.VdoorController;
import com.galnovo.tygsmart.vdoor.VdoorReceiver;
import com.galnovo.vdoor.VdoorKit;
import com.velrilio.sdk.WindMillAd;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MerchantApp extends Application {
    public final static String TAG = "MerchantApp";
    /**
     * Assigned on AppInitThread, so it stays null until that thread reaches
     * XmppManager.getInstance; startXmpp checks for null, doLogout does not.
     */
    public static XmppManager xmppManager;
    /**
     * Set as the first step of onCreate; getInstance, getAppContext, getApplicationId and Monitor
     * all read it.
     */
    private static MerchantApp mInstance;
    //判断App是否切到后台
    public static boolean isAppBackground = false;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none is
     * visible, and only the lifecycle callbacks change it.
     */
    private int count = 0;
    //当前处于前台的Activity
    public static Activity topActivity;
    /**
     * Created in onCreate and also stored in the four permission alias fields, so all five refer
     * to one object.
     */
    public static AnimationUtil animationUtil;
    private VdoorReceiver mVdoorReceiver;
    //广告弹窗
    private PopupWindow popupWindow;

    public static MerchantApp getInstance() {
        return mInstance;
    }

    /**
     * Built together with the application object; every getter below returns this same instance.
     */
    private final com.galnovo.tygsmart.uums.UUMS uums = new com.galnovo.tygsmart.uums.UUMS();

    /** The older screens' client (both names reach the one client). */
    public com.galnovo.tygsmart.uums.UUMS getUums() {
        return uums;
    }

    public com.galnovo.tygsmart.uums.UUMS getApi() {
        return uums;
    }

    public com.galnovo.tygsmart.uums.UUMS getUUMS() { return uums; }
    public com.galnovo.tygsmart.uums.UUMS getUumsApi() { return uums; }
    public com.galnovo.tygsmart.uums.UUMS getUumsClient() { return uums; }
    public com.galnovo.tygsmart.uums.UUMS getApiClient() { return uums; }
    public com.galnovo.tygsmart.uums.UUMS getApiService() { return uums; }
    public com.galnovo.tygsmart.uums.UUMS getService() { return uums; }
    /** The older web screens read the session token through these. */
    public com.galnovo.tygsmart.uums.UUMS getAccount() { return uums; }
    public com.galnovo.tygsmart.uums.UUMS getUserInfo() { return uums; }

    /** The older screens' names for the permission tip (animationUtil.showTips) and the session flags. */
    public static AnimationUtil permissionTip, permissionTips, permissionNotice, permissionRationale;
    public static boolean needCheckInstallPermission, canShowInstallPermissionSetting;
    /** The older screens report their resume: the app is in front again, so no exit is pending. */
    public static final Monitor activityMonitor = new Monitor(), appMonitor = activityMonitor;

    public static class Monitor {
        public void onActivityResumed() {
            isAppBackground = false;
            // Cancels the pending exit message posted when the last activity stopped; it does not
            // change the started-activity count.
            mInstance.mHandler.removeMessages(1);
        }

        public void onResume() {
            onActivityResumed();
        }
    }

    /**
     * Returns the Application itself, usable as a Context for the life of the process.
     */
    public static Context getAppContext() { return mInstance; }
    public String getVersionName() { return getVersion(); }
    public String getCachePath() { return getCacheDir().getPath(); }
    /**
     * All five upload getters below return the same URL from getFaceUplodUrl.
     */
    public String getUploadUrl() { return getFaceUplodUrl(); }
    public String getImageUploadUrl() { return getFaceUplodUrl(); }
    public String getVoiceUploadUrl() { return getFaceUplodUrl(); }
    public String getFileUploadUrl() { return getFaceUplodUrl(); }
    public String getFaceUploadUrl() { return getFaceUplodUrl(); }

    /** Connects to the XMPP server (as VdoorController does once the configs are in). */
    public void startXmpp() {
        // Connects on a new thread so the caller is not blocked; it does nothing before the init
        // thread has created the manager or while already connected.
        if (xmppManager != null && !xmppManager.isConnected()) new Thread(xmppManager::connect).start();
    }

    /**
     * Built with no Looper argument while the Application is being constructed, so it runs on that
     * thread. Any message it receives ends the app; this class posts and removes only message 1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("isAppBackground", "background AppExit");
            AppExit(MerchantApp.this);//退出
        }

        ;
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: registerDoorReceiver below calls getApplicationId, which reads the
        // instance through getInstance.
        mInstance = this;
        try {
            // A failure here is only logged, so startup goes on without the door SDK.
            VdoorKit.init(this);
        } catch (Exception e) {
            Log.e(TAG, "VdoorKit early init failed: " + e.getMessage());
        }
        animationUtil = new AnimationUtil();
        permissionTip = permissionTips = permissionNotice = permissionRationale = animationUtil;
        registerDoorReceiver();
        String mModel = null;
        Log.d(TAG, "appInfo.metaData: get 1");
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            Log.d(TAG, "appInfo.metaData:" + appInfo.metaData);
            // With no metadata at all, AppModel keeps whatever value it already had.
            if (null != appInfo.metaData) {
                mModel = appInfo.metaData.getString("SMART_COMMUNITY_MODEL");
                Log.d(TAG, "model:" + mModel);

                // Any other value, including a missing key (null), selects the mobile model.
                if ("home".equals(mModel)) {
                    PreferenceConstants.AppModel = PreferenceConstants.MODEL_HOME; //家庭机
                    Log.d(TAG, "软件model设置为<家庭机>");
                } else if ("pad".equals(mModel)) {
                    PreferenceConstants.AppModel = PreferenceConstants.MODEL_PAD; //平板
                    Log.d(TAG, "软件model设置为<平板>");

                } else {
                    PreferenceConstants.AppModel = PreferenceConstants.MODEL_MOBILE;
                    Log.d(TAG, "软件model设置为<手机>");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "appInfo.metaData: get exception");
            e.printStackTrace();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on each resume and never cleared, so it can still point to an activity
                // that has since stopped or been destroyed.
                topActivity = activity;
            }


            //第一个activity开启
            @Override
            public void onActivityStarted(Activity activity) {
                count++;
                // Count moving from 0 to 1 means the app came back to the front; removing message
                // 1 cancels a pending exit.
                if (count == 1) {
                    //从后台回到前台
                    isAppBackground = false;
                    Log.e("isAppBackground", "foreground");
                    mHandler.removeMessages(1);
                }
            }

            //最后一个界面退出的时候，回到后台
            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                if (count == 0) {
                    //app后台
                    isAppBackground = true;
                    Log.e("isAppBackground", "background");
                    // 5 * 60 * 1000 = 300000 ms: if no activity starts within five minutes,
                    // handleMessage calls AppExit.
                    mHandler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });


        // Runs off the main thread so slow database and network work does not delay startup; the
        // steps run in order within this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                xmppManager = XmppManager.getInstance(MerchantApp.this);
                ChatDatabaseHelper.init(MerchantApp.this);

                // The cached configs load before the server request, so readers have values while
                // the fetch is in progress.
                ServerConfigDAO.getInstance(MerchantApp.this).loadCache();
                ServerConfigManager.getInstance(MerchantApp.this).getAllConfigsServlet();
                long timeCost = System.currentTimeMillis() - startTime;
                Log.d(TAG, "AppInitThread done in " + timeCost + "ms");
            }
        }, "AppInitThread").start();


    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource and service lookup in this Application goes through the wrapped context.
        super.attachBaseContext(new MyContextWrapper(base));
    }

    public void goToSettings() {
        // Exact lowercase comparison; any other value, or null, takes the generic settings path.
        String manufacturer = PushController.manufacturer;
        if ("huawei".equals(manufacturer)) {
            Huawei();
        } else {
            goToSetting();
        }
    }

    // 去设置界面
    private void goToSetting() {
        Intent intent = new Intent();
        // SDK above 21 opens this app's details page; exactly 21 opens the main settings screen;
        // below 21 uses the application settings action with the package as data.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
                intent.setData(Uri.parse("package:" + getPackageName()));
            }
        }
        // Needed because the call starts an activity from the Application context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void Huawei() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", getPackageName());
            // An explicit component in the Huawei system manager; if the device lacks it,
            // startActivity throws and the catch falls back to goToSetting.
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 抛出异常就直接打开设置页面
            goToSetting();
        }
    }

    private void registerDoorReceiver() {

        // Most actions are prefixed with this id, for example an id of "a.b" gives
        // "a.b.action.vdoor.sip.status"; the last five actions use fixed names.
        String applicationId = MerchantApp.getApplicationId();
        IntentFilter intentFilter = new IntentFilter();

        // 网络电话相关
        intentFilter.addAction(applicationId + ".action.vdoor.startup.finish");
        intentFilter.addAction(applicationId + ".action.vdoor.sip.status");
        intentFilter.addAction(applicationId + ".action.vdoor.login.status");

        intentFilter.addAction(applicationId + ".action.vdoor.call.forbiden.res");
        // 云视对讲
        intentFilter.addAction(applicationId + ".action.vdoor.missedcall.noti");
        intentFilter.addAction(applicationId + ".action.vdoor.openlock.res");

        //网络对讲通话通知
        intentFilter.addAction("action.vdoor.incoming_call");
        intentFilter.addAction("action.vdoor.answer_call");

        intentFilter.addAction("com.galnovo.tygsmart.action.START_UNDISTURB");
        intentFilter.addAction("com.galnovo.tygsmart.action.CANCEL_UNDISTURB");
        intentFilter.addAction("com.galnovo.tygsmart.action.CHECK_UNDISTURB");

        // Kept in a field so the one receiver instance handles every action in the filter.
        mVdoorReceiver = new VdoorReceiver();
        // From API 33, RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions. Older
        // releases take no export flag: there the app's own signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mVdoorReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mVdoorReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    public static String getApplicationId() {
        String id;
        try {
            // Only NameNotFoundException falls back to the fixed package name; a missing
            // HOST_APP_ID key yields null.
            id = MerchantApp.getInstance().getPackageManager().getApplicationInfo(MerchantApp.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("HOST_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            id = "com.galnovo.tygsmart";
        }
        return id;
    }


    /**
     * Returns the manifest versionName, or an empty string if any exception occurs.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Order matters: server logout, auto-login off, organization sequence reset to a fixed value,
     * intercom stopped and do-not-disturb cancelled, XMPP logout, then the flag and event before
     * MainActivity relaunches. CLEAR_TOP finishes any activities above an existing MainActivity;
     * NEW_TASK lets a non-Activity context start it.
     */
    public void doLogout(Context context) {
        RxjavaRetrofitNetworkUtils.userLogout();
        PrefUtils.putBoolean(context, "AUTO_LOGIN", false);
        PrefUtils.putString(context, "tyg_organizationSeq", "4400100183");
        VdoorController.endUp(context);
        VdoorController.cancelUndisturb(context);
        xmppManager.logout();
        Global.isLogin = false;
        EventBus.getDefault().post(new ALLEvents.TygLogout());
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * 退出应用
     */
    public void AppExit(Context context) {

        // Finishes and removes every task of this app, then asks the system to kill background
        // processes and ends the VM; any exception in the second step is swallowed.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            manager.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }


    public void showPopupWindow() {
        // Re-reads the stored setting on each call; the default 0 means not configured, and then
        // no popup is shown.
        Global.areaAdCloseConfig = PrefUtils.getInt(this, "sp_areaAdCloseConfig", 0);
        if (Global.areaAdCloseConfig == 0) {//未配置
            return;
        }
        // Inflates through the current top activity, so one must have resumed before this is
        // called.
        LayoutInflater layoutInflater = (LayoutInflater) topActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.tyg_ad_close_layout, null);
        // Not focusable, so key input and touches outside the popup still reach the window below.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setClippingEnabled(false);
        // A transparent background drawable; the popup's look comes from the inflated layout
        // alone.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Overlay window types; from Android 8.0 only TYPE_APPLICATION_OVERLAY is allowed for
        // this, and both need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);//Android 8.0
        } else {
            PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_PHONE);
        }
        popupView.findViewById(R.id.close_ad_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "点击了关闭");
                EventBus.getDefault().post(new ALLEvents.TygCloseAd());
                dismissPop();
                // The close button posts the close event, hides the popup, and finishes whichever
                // activity is currently on top.
                topActivity.finish();
            }
        });
        // Anchored at the top-right corner, 60 pixels down from the top edge.
        popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT, 0, 60);

    }

    public void dismissPop() {
        // Uses the same stored setting as showPopupWindow; when it reads 0, the method returns
        // without dismissing.
        Global.areaAdCloseConfig = PrefUtils.getInt(this, "sp_areaAdCloseConfig", 0);
        if (Global.areaAdCloseConfig == 0) {//未配置
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    public WindMillAd changeSigmobChannel() {
        // setup WindMill with params
        Map<String, String> customInfo = new HashMap<String, String>();
        // channel is the first five characters of the organization sequence, and sub_channel is
        // the whole value. For example, "1234567890" gives "12345". A shorter value is used
        // whole.
        String organSeq = Global.getCurrentOrganSeqMaybeEmpty();
        customInfo.put("channel", organSeq.substring(0, Math.min(5, organSeq.length())));
        // The full sequence, read a second time; an empty sequence gives empty values for both
        // keys.
        customInfo.put("sub_channel", Global.getCurrentOrganSeqMaybeEmpty());
        // The custom map is set on the SDK's shared instance, which is then returned to the
        // caller.
        WindMillAd sharedAds = WindMillAd.sharedAds();
        sharedAds.initCustomMap(customInfo);
        return sharedAds;
    }

    public String getFaceUplodUrl() {
        // Builds the upload address from the "/oss" and "/oss/upload" parts through the network
        // helper's toURLDirectly.
        return RxjavaRetrofitNetworkUtils.getInstance().toURLDirectly("/oss", "/oss/upload");
    }


}
