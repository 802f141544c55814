/*
 * Sets up and holds the single instance of an advertising SDK, which init brings up once per main
 * process. init checks the context and config, splits an appId of the form "app_channel" into its
 * parts, then brings up storage, networking, device info, lifecycle hooks and the modules in
 * initModules. After that it sets sHasInit, records an init tracking event and reports success
 * through the config's InitCallback. initModules starts the services, the scheduled reporting and
 * the tracker, then cleans cached ad files, old APKs and an ad-info table in the background.
 * Setters such as setWXAppId and setPersonalizedAdvertisingOn should run before init so that the
 * init event includes their values.
 */
package com.milavex.sdk;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.MilaVexSdkConfig;
import com.milavex.sdk.api.InitCallback;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.point.PointAd;
import com.milavex.sdk.base.utils.runtime.RuntimeProbeDexManager;
import com.milavex.sdk.core.AdLog;
import com.milavex.sdk.core.AppInfo;
import com.milavex.sdk.core.AppListScanner;
import com.milavex.sdk.core.AppStorage;
import com.milavex.sdk.core.Constants;
import com.milavex.sdk.core.DatabaseHelper;
import com.milavex.sdk.core.ErrorReporter;
import com.milavex.sdk.core.FileAgeFilter;
import com.milavex.sdk.core.FileUtils;
import com.milavex.sdk.core.HttpRequestException;
import com.milavex.sdk.core.ImageLoader;
import com.milavex.sdk.core.JsonConverter;
import com.milavex.sdk.core.LifecycleRegistrar;
import com.milavex.sdk.core.NetworkHolder;
import com.milavex.sdk.core.NetworkResponse;
import com.milavex.sdk.core.NetworkStatus;
import com.milavex.sdk.core.OnceFlag;
import com.milavex.sdk.core.RvConfig;
import com.milavex.sdk.core.SeedPreferences;
import com.milavex.sdk.core.ServiceManager;
import com.milavex.sdk.core.TaskExecutors;
import com.milavex.sdk.core.TaskHelper;
import com.milavex.sdk.core.TaskScheduler;
import com.milavex.sdk.share.common.track.AdTracker;
import com.milavex.sdk.share.common.track.TrackerManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK主类，负责初始化和管理整个广告SDK的生命周期和配置。
 */
public class MilaVexSdk {

    /**
     * Created lazily by getInstance with double-checked locking; being volatile, it is never seen
     * by another thread as a partly built instance.
     */
    private static volatile MilaVexSdk sInstance;
    /**
     * Only used in the log line at the start of init.
     */
    private String buildTime = "2026-10-12 15:12:04";
    /**
     * 是否为热启动开屏
     */
    public static boolean isHotSplash = false;
    /**
     * 原子布尔值，用于标记SDK是否已初始化
     */
    public static final AtomicBoolean sHasInit = new AtomicBoolean(false);

    /**
     * In this class it is changed only by setInit2 and read by isInit2; init never touches it.
     */
    public static final AtomicBoolean sHasInit2 = new AtomicBoolean(false);
    /**
     * Set on every init call, or by prepareServiceContext while still null; read by getContext,
     * trackInitEvent and finalize.
     */
    private Context appContext;
    /**
     * Starts on; trackInitEvent reports it inverted as is_p, with "0" meaning on and "1" meaning
     * off.
     */
    private boolean personalizedAdvertisingOn = true;
    public AdLoadListener loadListener;
    private HashMap privacyMap;
    /**
     * Assigned before the null checks, so a call that fails later still has a config to reach its
     * onFail callback.
     */
    private MilaVexSdkConfig config;
    private String wxAppId;

    /**
     * 初始化SDK的核心方法，负责设置Context、配置和启动所有模块
     *
     * @param context   应用上下文
     * @param milaVexConfig SDK配置信息
     */
    public synchronized void init(Context context, final MilaVexSdkConfig milaVexConfig) {
        // A null config does not throw here; string concatenation just prints "null".
        Log.d("MilaVexSDK", "---sdk init hasInit: " + buildTime + " ver: " + getVersionName() + " " + sHasInit + " " + milaVexConfig);
        // Start time; the elapsed milliseconds after initModules become the load time in the init
        // event.
        long initStaTime = System.currentTimeMillis();

        // Every Throwable below, including the RuntimeException for null inputs, goes to the
        // catch, which reports it and calls onFail when a callback is reachable.
        try {
            this.config = milaVexConfig;

            // A null context throws a NullPointerException here; config is already stored, so the
            // catch can still call onFail.
            this.appContext = context.getApplicationContext();
            if (appContext == null || milaVexConfig == null) {
                throw new RuntimeException("init context or config is null");
            }
            // A secondary process returns without calling either callback, so its caller's
            // InitCallback is never invoked.
            if (!isMainProcess(this.appContext)) {
                return;
            }

            RuntimeAdBridge.setAdContext(this.appContext);

            AdLog.info("==== enter MilaVexSdk init method ====== " + milaVexConfig.appId + " " + milaVexConfig.initCallback);
            // An empty appId calls onFail and returns with sHasInit still false, so a later call
            // can retry.
            if (TextUtils.isEmpty(config.appId)) {
                if (config.initCallback != null) {
                    config.initCallback.onFail(AdError.ERROR_AD_INIT_FAIL.getErrorCode(), "appId为空");
                }
                return;
            }
            String appId = config.appId;
            // This changes the caller's config object in place. "123_abc" gives appId "123" and
            // channelId "abc". "1_2_3" keeps only "1" and "2". "abc_" splits to one part, because
            // trailing empty strings are dropped, so it stays unchanged.
            if (appId.split("_").length > 1) {
                milaVexConfig.appId = appId.split("_")[0];
                milaVexConfig.channelId = appId.split("_")[1];
            }
            // Runs after setAdContext, so a repeat call still refreshes the bridge context. It
            // then reports success again and skips every setup step below. Because init is synchronized,
            // this check and the set below cannot interleave between two callers.
            if (sHasInit.get()) {
                notifyInitSuccess();
                return;
            }
            // The user id is passed on only when it is not empty; otherwise AppInfo is left as it
            // was.
            if (!TextUtils.isEmpty(config.userId)) {
                AppInfo.setUserId(config.userId);
            }
            TaskHelper.startHandlerThread();

            AppStorage.init(this.appContext, "milavex");
            Context context1 = this.appContext;
            // The base, primary and backup network configs are applied in this order, all before
            // initOkHttp and buildClient run.
            NetworkHolder.applyConfig(AdSdkConfig.getBaseNetworkConfig());
            NetworkHolder.applyConfig(AdSdkConfig.getInstance().getNetworkConfig());
            NetworkHolder.applyConfig(AdSdkConfig.getInstance().getBackupNetworkConfig());
            NetworkHolder.initOkHttp(context1);
            NetworkHolder.buildClient();
            NetworkStatus.init();
            AppInfo.getInstance().init(this.appContext);
            RuntimeProbeDexManager.checkUpdateAsync(true);
            // Relies on getApplicationContext returning the Application; any other type throws
            // ClassCastException, and init then fails through the catch.
            LifecycleRegistrar.register((Application) this.appContext);
            // 初始化其他必要的 SDK 依赖
            initModules();
            // Set only after every step above has finished without throwing; after an earlier
            // failure the flag stays false, and the next init call repeats the whole setup.
            sHasInit.set(true);
            // Elapsed time in milliseconds; for example, a start of 1000 and an end of 1250 pass
            // 250.
            trackInitEvent(System.currentTimeMillis() - initStaTime);
            // 确保调用回调
            notifyInitSuccess();

        } catch (Throwable e) {
            // An exception thrown by the success callback also lands here, and that same callback
            // then receives onFail as well. With a null config, only the log and the error report
            // happen.
            if (this.config != null && this.config.initCallback != null) {
                AdLog.info("invoke init callback failed");
                this.config.initCallback.onFail(AdError.ERROR_AD_INIT_FAIL.getErrorCode(), e.getMessage());
            }
            AdLog.error("init exception", e);
            ErrorReporter.reportError(e);
        }
    }

    /**
     * 判断当前进程是否为应用的主进程。
     * @param context 上下文对象
     * @return 如果是主进程则返回true，否则返回false
     */
    private static boolean isMainProcess(Context context) {
        String processName;
        // From API 28 the name comes straight from Application. Older versions first search the
        // running processes for this pid, then fall back to the cmdline file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            processName = "";
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager != null ? activityManager.getRunningAppProcesses() : null;
            if (processes != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ActivityManager.RunningAppProcessInfo process = it.next();
                    if (process != null && process.pid == pid) {
                        processName = process.processName;
                        // Returns at the first entry whose pid matches; an empty name counts as
                        // the main process.
                        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, context.getApplicationInfo().processName);
                    }
                }
            }
            // 进程列表中找不到时，从 /proc/self/cmdline 读取进程名
            try (FileInputStream inputStream = new FileInputStream("/proc/self/cmdline")) {
                // Names longer than 256 bytes are cut at the buffer size.
                byte[] buffer = new byte[256];
                // read returns -1 at end of stream; the loop condition and the len > 0 check then
                // leave processName empty.
                int len = inputStream.read(buffer);
                int i = 0;
                while (i < len && buffer[i] != 0) {
                    i++;
                }
                if (len > 0) {
                    // Keeps the bytes before the first NUL; for example, "com.example:push\0"
                    // gives "com.example:push".
                    processName = new String(buffer, 0, i, "UTF-8").trim();
                }
            } catch (Throwable e) {
            }
        }
        // Compared with applicationInfo.processName. A name that could not be found is empty and
        // so counts as the main process, which lets init continue.
        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, context.getApplicationInfo().processName);
    }

    /**
     * Builds an init PointAd with the load time, an options map and an ext_string JSON, then
     * reports it and saves it locally. The parameter holds the init duration, not a type.
     */
    private void trackInitEvent(long initType) {
        PointAd pad = new PointAd();
        pad.setAc_type("100");
        pad.setCategory("init");
        pad.setLoadTs(initType);
        HashMap<String, String> mapData = new HashMap<>();
        try {
            if (getCustomData() != null && !getCustomData().isEmpty()) {
                String cData = JsonConverter.toJson(getCustomData());
                if (!TextUtils.isEmpty(cData)) {
                    mapData.put("c_data", cData);
                    // The same map object is set again below after more keys are added, so the
                    // final options include is_p, is_new and wxAppId as well.
                    pad.setOptions(mapData);
                }
            }
        } catch (Throwable e) {
            AdLog.error("trackInitEvent", e);
            ErrorReporter.reportError(e);
        }

        mapData.put("is_p", isPersonalizedAdvertisingOn() ? "0" : "1");
        mapData.put("is_new", "" + AdSdkConfig.getInstance().getUserStatus());
        // wxAppId may be null when setWXAppId was not called; HashMap stores the null.
        mapData.put("wxAppId", getWXAppId());
        Context context = this.appContext;
        int flags = Constants.flags;
        boolean hasQueryAllPkg;
        // A failure while checking the permission counts as not granted.
        try {
            // Below API 30 there is no package-visibility restriction, so it is treated as
            // granted. Any exception counts as not granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || context.getPackageManager().checkPermission(Manifest.permission.QUERY_ALL_PACKAGES, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                hasQueryAllPkg = true;
            } else {
                hasQueryAllPkg = false;
            }
        } catch (Exception e) {
            hasQueryAllPkg = false;
        }

        pad.setOptions(mapData);
        try {
            JSONObject object = new JSONObject();
            // 非 http 协议时告诉服务端使用 https
            if (!NetworkStatus.isHttp()) {
                object.put("https", 1);
            }
            object.put("showDialog", "" + AdSdkConfig.getInstance().getShowDialog());
            object.put("addapp_pos", "" + AdSdkConfig.getInstance().getAddAppPos());
            // With org.json, putting a null value removes the key, so a missing wxAppId leaves no
            // entry.
            object.put("wxAppId", getWXAppId());
            if (getCustomData() != null && getCustomData().containsKey("thirdMediation")) {
                object.put("thirdMediation", getCustomData().get("thirdMediation"));
            }
            if (getCustomData() != null && getCustomData().containsKey("thirdSdkVer")) {
                object.put("thirdSdkVer", getCustomData().get("thirdSdkVer"));
            }
            object.put("is_new", "" + AdSdkConfig.getInstance().getUserStatus());
            // Sent as the string "true" or "false", not as a JSON boolean.
            object.put("query_pkg", "" + hasQueryAllPkg);
            JSONArray skipList;
            try {
                // A missing, empty or unparseable stored value becomes an empty array, and s2_list
                // is then left out.
                String skipInfo = SeedPreferences.getString("skip2_report_info");
                if (!TextUtils.isEmpty(skipInfo)) {
                    skipList = new JSONArray(skipInfo);
                } else {
                    skipList = new JSONArray();
                }
            } catch (Exception e) {
                skipList = new JSONArray();
            }
            if (skipList.length() > 0) {
                object.put("s2_list", skipList);
            }
            AppListScanner.putCachedSizes(object);
            pad.setExt_string(object.toString());
        } catch (Exception e) {
            AdLog.error("trackInitEvent", e);
            ErrorReporter.reportError(e);
        }
        // Reported and saved even when building the JSON failed; in that case ext_string may not
        // be set.
        ErrorReporter.report(pad);
        pad.insertPointDB();
    }

    /**
     * 通知初始化成功，调用注册的初始化回调。
     */
    private void notifyInitSuccess() {
        // Assumes config is non-null; it is only reached after init has checked config.
        AdLog.info("initSuccBack " + this.config.initCallback);
        InitCallback callback = this.config.initCallback;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 获取AdGainSdk的单例实例。
     *
     * @return MilaVexSdk的单例实例
     */
    public static MilaVexSdk getInstance() {
        if (sInstance == null) {
            synchronized (MilaVexSdk.class) {
                if (sInstance == null) {
                    sInstance = new MilaVexSdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取当前SDK的版本号。
     *
     * @return SDK的版本号
     */
    public static String getVersionName() {
        // A fixed string, also printed in the first log line of init.
        return "4.2.8.5";
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            if (sInstance != null && sInstance.appContext != null) {
                Constants.release(sInstance.appContext);
                AdLog.info("MilaVexSdk cleanup completed");
            }
        } catch (Throwable e) {
            AdLog.error("MilaVexSdk cleanup error: ", e);
        }
    }

    /**
     * 获取自定义的请求广告需要提供的appId。
     *
     * @return appId
     */
    public String getAppId() {
        // Returns "" until a config has been stored.
        if (this.config != null) {
            return this.config.appId;
        }
        return "";
    }

    /**
     * 获取当前运行环境的Context。
     *
     * @return Context实例，用于广告展示和应用操作
     */
    public Context getContext() {
        // Null until init or prepareServiceContext has stored a context.
        Context context = this.appContext;
        if (context != null) {
            return context.getApplicationContext();
        }
        return null;
    }

    /**
     * 获取初始化时传入的自定义数据。
     *
     * @return 包含自定义数据的Map
     */
    public Map<String, Object> getCustomData() {
        // Null before init; callers such as trackInitEvent check for this.
        if (this.config != null) {
            return this.config.customData;
        }
        return null;
    }

    /**
     * 获取SDK中设置的隐私信息映射。
     *
     * @return 包含隐私信息的HashMap
     */
    public HashMap<String, Object> getPrivacyMap() {
        return privacyMap;
    }

    /**
     * 获取完整的SDK配置对象。
     *
     * @return SDK配置对象
     */
    public MilaVexSdkConfig getSdkConfig() {
        return this.config;
    }

    /**
     * 获取SDK存储的相关信息，例如OAID、AID和IMEI。
     *
     * @return 包含SDK信息的HashMap
     */
    public HashMap<String, Object> getSdkInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // oaid is always put, even when null or empty; aid and imei are added only when non-empty.
        hashMap.put("oaid", AppInfo.getInstance().getOaid());
        if (!TextUtils.isEmpty(AppInfo.getInstance().getAid())) {
            hashMap.put("aid", AppInfo.getInstance().getAid());
        }
        if (!TextUtils.isEmpty(AppInfo.getInstance().getImei())) {
            hashMap.put("imei", AppInfo.getInstance().getImei());
        }
        return hashMap;
    }

    /**
     * 获取设置的微信AppId。
     *
     * @return 微信AppId字符串
     */
    public String getWXAppId() {
        return this.wxAppId;
    }

    /**
     * 判断SDK是否已经初始化。
     *
     * @return 如果已初始化则为true，否则为false
     */
    public boolean isInit() {
        // The flag is static, so every instance sees the same value.
        return sHasInit.get();
    }

    /**
     * 判断SDK是否完成第二阶段初始化。
     *
     * @return 如果完成则为true，否则为false
     */
    public boolean isInit2() {
        return sHasInit2.get();
    }

    /**
     * 获取个性化广告是否开启的状态。
     *
     * @return 如果开启则为true，否则为false
     */
    public boolean isPersonalizedAdvertisingOn() {
        return this.personalizedAdvertisingOn;
    }

    /**
     * 设置ServiceContext，用于SDK内部服务的Context。
     *
     * @param context 要设置的Context
     */
    public synchronized void prepareServiceContext(Context context) {
        // Only fills an empty field; init later overwrites it anyway.
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * 注册广告加载监听器。
     *
     * @param adLoadListener 要注册的广告加载监听器
     */
    public void registerAdLoadListener(AdLoadListener adLoadListener) {
        this.loadListener = adLoadListener;
    }

    /**
     * 设置SDK是否完成第二阶段初始化。
     *
     * @param initialized 如果完成则为true，否则为false
     */
    public void setInit2(boolean initialized) {
        sHasInit2.set(initialized);
    }

    /**
     * 设置个性化广告开关。
     * <p>
     * 如果SDK已经初始化且开关状态发生改变，则会通知SDK更新状态。
     *
     * @param isOn 是否开启个性化广告
     */
    public void setPersonalizedAdvertisingOn(boolean isOn) {
        // This is true when the new value differs from the current one. Before init, only the
        // field changes; initModules pushes the value to OnceFlag later.
        boolean unChangeSwitch = this.personalizedAdvertisingOn != isOn;
        this.personalizedAdvertisingOn = isOn;
        if (sHasInit.get() && unChangeSwitch) {
            OnceFlag.getInstance().setFlag(isOn);
        }
    }

    /**
     * 设置隐私信息映射。
     *
     * @param privacyMap 包含隐私信息的HashMap
     */
    public void setPrivacyMap(HashMap<String, Object> privacyMap) {
        this.privacyMap = privacyMap;
    }

    /**
     * 设置微信AppId。
     *
     * @param appId 要设置的微信AppId字符串
     */
    public void setWXAppId(String appId) {
        this.wxAppId = appId;
    }

    /**
     * 初始化SDK所需的各个模块。
     * 包括广告模块初始化、下载服务初始化、安装服务初始化等。
     */
    private void initModules() {
        // Applies the current setting, so a change made before init still takes effect.
        OnceFlag.getInstance().setFlag(isPersonalizedAdvertisingOn());
        // Loads local config before the services start, since addAppPos and the switch config are
        // read next.
        AdSdkConfig.getInstance().initLocalConfig();
        try {
            // Each service has its own try block, so one failing does not stop the other service
            // or the rest of initModules.
            ServiceManager.initService("download_service", true);
        } catch (Throwable th) {
            AdLog.error("initDownloadService fail", th);
        }
        try {
            boolean install = false;
            // The install service gets true only when addAppPos is exactly 1.
            if (AdSdkConfig.getInstance().getAddAppPos() == 1) {
                install = true;
            }
            ServiceManager.initService("appinstall_service", install);
        } catch (Throwable th2) {
            AdLog.error("initAppInstallService fail", th2);
        }

        startScheduledTasks();

        // Both handlers are empty, so tracker results are ignored here.
        com.milavex.sdk.share.common.track.TrackerManager.getInstance().setCallback(new com.milavex.sdk.share.common.track.TrackerManager.TrackCallback() {
            @Override
            public void onSuccess(AdTracker adTracker, NetworkResponse networkResponse) {
            }

            @Override
            public void onErrorResponse(AdTracker adTracker, HttpRequestException httpRequestException) {
            }
        });
        com.milavex.sdk.share.common.track.TrackerManager.getInstance().start();

        // Runs on the io executor so file and database cleanup stay off the caller's thread;
        // exceptions that escape, such as from ImageLoader, are dropped.
        TaskExecutors.DEFAULT.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cleanExpiredFiles(MilaVexSdk.this);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 启动SDK中的定时任务，如广告数据上报。
     */
    private static void startScheduledTasks() {
        AdSdkConfig config = AdSdkConfig.getInstance();

        boolean disableUploadSdkVersion = false;
        // Reporting stays on unless sdkSwitch.disableUpload is true; a missing switch config or
        // sdkSwitch counts as enabled.
        if (config.getSwitchConfig() != null && config.getSwitchConfig().sdkSwitch != null) {
            disableUploadSdkVersion = config.getSwitchConfig().sdkSwitch.disableUpload;
        }
        if (!disableUploadSdkVersion) {
            // 启动定时任务
            TaskScheduler.getInstance().start();
            TaskScheduler.getInstance().schedule(ErrorReporter::report);

        }
    }

    /**
     * Four cache blocks, each with its own catch so a bad directory does not stop the others;
     * image cache and ad-table cleanup follow.
     */
    private static void cleanExpiredFiles(MilaVexSdk milaVexSdk) {
        int filterMode = FileAgeFilter.mode;
        // 清理过期的原生广告缓存。
        try {
            File[] mixAdFiles = FileUtils.listFiles(AppStorage.getNativeAdDir());
            // Native ad files are limited only by count, with no age filter.
            mixAdFiles = FileUtils.keepLatest(mixAdFiles, AdSdkConfig.getInstance().getNativeCacheMaxCount());
            AdLog.debug(mixAdFiles == null ? "native ad file list is null" : "native ad file remain num: " + mixAdFiles.length);
        } catch (Throwable th) {
            AdLog.error("clean native ad file error", th);
        }
        try {
            String splashAdDir = AppStorage.getSplashAdDir();
            File[] splashFiles = FileUtils.listFiles(splashAdDir);
            // Multiplying by 1000L makes the product a long; for example, 3,000,000 seconds would
            // overflow int milliseconds.
            splashFiles = FileAgeFilter.filterExpired(splashFiles, System.currentTimeMillis(), AdSdkConfig.getInstance().getCacheExpireSeconds() * 1000L);
            // A cap of 20 is used when rvConfig or cacheTop is missing or not positive; for
            // example, cacheTop 0 gives 20 and 35 gives 35.
            int cacheTop = 20;
            RvConfig businessConfig = AdSdkConfig.getInstance().getRvConfig();
            if (businessConfig != null) {
                if (businessConfig.cacheTop != null && businessConfig.cacheTop > 0) {
                    cacheTop = businessConfig.cacheTop;
                }
            }
            splashFiles = FileUtils.keepLatest(splashFiles, cacheTop);
            AdLog.debug(splashFiles == null ? "splash ad file list is null" : "splash ad file remain num: " + splashFiles.length);
        } catch (Throwable th) {
            AdLog.error("clean splash ad file error", th);
        }
        // 清理过期的开屏广告缓存。
        try {
            String clearSplashDir = AppStorage.getMixSplashAdDir();
            File[] mixSplashFiles = FileUtils.listFiles(clearSplashDir);
            mixSplashFiles = FileAgeFilter.filterExpired(mixSplashFiles, System.currentTimeMillis(), AdSdkConfig.getInstance().getCacheExpireSeconds() * 1000L);
            // Same age filter as the splash directory, but the count cap comes from
            // getSplashCacheMaxCount.
            mixSplashFiles = FileUtils.keepLatest(mixSplashFiles, AdSdkConfig.getInstance().getSplashCacheMaxCount());
            AdLog.debug(mixSplashFiles == null ? "splash ad file list is null" : "splash ad file remain num: " + mixSplashFiles.length);
        } catch (Throwable th) {
            AdLog.error("clean splash ad file error", th);
        }

        try {
            String downloadAppDirs = AppStorage.getDownloadDir().getAbsolutePath();
            File[] apks = FileUtils.listFiles(downloadAppDirs);
            if (apks != null && apks.length > 0) {

                for (int i = 0; i < apks.length; i++) {
                    File file = apks[i];
                    // Seven days is 604,800,000 ms, which fits in int. A failed delete is only
                    // logged.
                    if (System.currentTimeMillis() - file.lastModified() > 1000 * 60 * 60 * 24 * 7) {
                        boolean delete = file.delete();
                        AdLog.debug(String.format("Download APK files timeOut seven day and delete: %s: %b", file.getName(), delete));
                    }

                }
            }
        } catch (Throwable th) {
            AdLog.error("clean Download APK file error", th);
        }

        ImageLoader.getInstance(milaVexSdk.getContext()).clearExpiredCache();
        clearSaveAdInfo();
    }

    private static void clearSaveAdInfo() {
        try {

            // Sets the helper up on demand, since this runs on a background thread.
            if (DatabaseHelper.getHelper() == null) {
                DatabaseHelper.init(MilaVexSdk.getInstance().getContext());
            }
            SQLiteDatabase db = DatabaseHelper.getHelper().getReadableDatabase();
            // Sorted oldest first, so the first row holds the earliest created_at.
            try (Cursor arr = db.rawQuery("select * from milavex_ad ORDER BY created_at ASC ",
                    null)) {
                if (arr.moveToFirst()) {
                    // 最早的一条记录超过三天时重建整张表
                    do {
                        // If the column is missing, getColumnIndex returns -1 and getLong throws;
                        // the outer catch then ends the cleanup silently.
                        long created = arr.getLong(arr.getColumnIndex("created_at"));
                        // 259,200,000 ms is three days.
                        if (System.currentTimeMillis() - created > 259200000L) {
                            SQLiteDatabase dbWrite = DatabaseHelper.getHelper().getWritableDatabase();

                            dbWrite.execSQL("DROP TABLE IF EXISTS milavex_ad");
                            dbWrite.execSQL("CREATE TABLE milavex_ad ( s_hash  text  primary key, code_id text ,settingMap text, created_at INTEGER);\n");
                        }
                        // The break means only the oldest row is checked. If it is too old, the
                        // whole table is recreated empty, which also removes newer rows.
                        break;
                    } while (arr.moveToNext());
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 广告加载成功的监听接口。
     */
    public interface AdLoadListener {
        /**
         * 广告加载成功的回调方法。
         *
         * @param map 包含广告加载信息的Map
         */
        void loadSuccess(HashMap<String, Object> map);
    }
}
