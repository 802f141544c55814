/*
 * Downloads the server configuration set through the app API as Bolts tasks. On success it
 * replaces the stored ServerConfig rows, deleting all and then inserting the new list. It then
 * starts two more requests: one stores third-party ad settings in preferences and UserSession, and
 * one stores the screen ad slot from a play list. The channel variant also reads manifest metadata
 * plus the package version name to request a page configuration and post a SyncEvent. A reply that
 * is not ok becomes an exception, so the returned task faults and the shared failure continuation
 * is attached.
 */
package com.galnovo.tygsmart.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.model.bean.DeviceAccount;
import com.galnovo.tygsmart.model.bean.PageTwoBean;
import com.galnovo.tygsmart.model.bean.ServerConfig;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.model.bean.ThirdAdsConfigBean;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.AllConfigsResponseJson;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ServerConfigManager {
    public static final String TAG = "ServerConfigManager";

    /**
     * Created lazily on the first getInstance call, whose context is kept for every later caller.
     */
    private static ServerConfigManager instance;

    public static ServerConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServerConfigManager(context);
        }
        return instance;
    }

    Context context;

    public ServerConfigManager(Context context) {
        this.context = context;

    }

    /**
     * 从服务器上下载配置，并保存到数据库
     */
    public Task<Void> downloadServerConfig() {
        LogUtil.info(TAG, "下载服务器配置....");
        EventBus.getDefault().g(new AppEvents.ConfigLoadingEvent());
        // onSuccess runs only when getAllConfigs completes without error. A reply whose ok() is
        // false is turned into an exception, so the returned task faults with the server's reason.
        Task<Void> task = MerchantApp.getInstance().getApi().getAllConfigs().onSuccess(new Continuation<AllConfigsResponseJson, Void>() {
            @Override
            public Void then(Task<AllConfigsResponseJson> task) throws Exception {
                AllConfigsResponseJson json = task.getResult();
                if (json.ok()) {
                    saveServerConfigs(json.getAccounts(), json.getServerConfigs());
                    LogUtil.info(TAG, "下载服务器配置成功！");
                } else {
                    throw new Exception(json.getReason());
                }
                return null;
            }
        });
        // The failure continuation is attached as a side branch. The method still returns the
        // onSuccess task, so callers see the fault themselves.
        task.continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
        return task;
    }

    /**
     * 从服务器上下载配置，并保存到数据库，成功后按渠道加载页面配置
     */
    public Task<Void> downloadServerConfigWithChannel(Context context) {
        LogUtil.info(TAG, "下载服务器配置....");
        EventBus.getDefault().g(new AppEvents.ConfigLoadingEvent());
        Task<Void> task = MerchantApp.getInstance().getApi().getAllConfigs().onSuccess(new Continuation<AllConfigsResponseJson, Void>() {
            @Override
            public Void then(Task<AllConfigsResponseJson> task) throws Exception {
                AllConfigsResponseJson json = task.getResult();
                if (json.ok()) {
                    saveServerConfigs(json.getAccounts(), json.getServerConfigs());
                    LogUtil.info(TAG, "下载服务器配置成功！");
                } else {
                    throw new Exception(json.getReason());
                }
                // Reached only after a successful save, because the else branch throws first.
                loadPageTwo(context);
                return null;
            }
        });
        task.continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
        return task;
    }

    private void loadPageTwo(Context context) {
        // 元数据格式为 "渠道&版本名"
        String channel = readMetaData(context, "BaiduMobAd_CHANNEL");
        // readMetaData returns "<channel>&<versionName>". For example, channel "abc" and version
        // name "V3" give "abc&V3", which splits into "abc" and "V3"; the "V" is then removed,
        // giving "3".
        String[] parameter = channel.split("&");
        String versionCode = parameter[1];
        versionCode = versionCode.replace("V", "");
        // Runs on the background executor, and a SyncEvent carrying the flag and url is posted
        // only when the page reply is ok.
        MerchantApp.getInstance().getApi().getPageTwo(versionCode, parameter[0]).onSuccess(new Continuation<PageTwoBean, Void>() {
            @Override
            public Void then(Task<PageTwoBean> task) throws Exception {
                PageTwoBean config = task.getResult();
                if (config.ok()) {
                    EventBus.getDefault().post(new AppEvents.SyncEvent(config.info.flag, config.info.url));
                    EventBus.getDefault().g(new AppEvents.SyncEvent(config.info.flag, config.info.url));
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private String readMetaData(Context context, String key) {
        String metaValue = null;
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // The package version name is fetched here so it can be appended after "&" below.
                String versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // If the key is missing from the metadata, getString gives null and the
                        // concatenation produces "null&" followed by the version name.
                        metaValue = applicationInfo.metaData.getString(key) + "&" + versionName;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    /**
     * 保存服务器配置到数据库，并加载广告相关配置
     */
    public void saveServerConfigs(List<DeviceAccount> deviceAccounts, List<ServerConfig> serverConfigs) {
        // Deleting before inserting replaces the whole stored configuration set rather than
        // merging it with old rows.
        ServerConfigDAO dao = ServerConfigDAO.getInstance(context);
        // 删除所有数据
        dao.deleteAll();
        // 插入新数据
        dao.insertAll(serverConfigs);

        // Both requests start without waiting for each other, and their results are not returned
        // to the caller of saveServerConfigs.
        loadThirdAdsConfig();
        loadAppPlayList();
    }

    /**
     * 加载第三方广告平台配置
     */
    private void loadThirdAdsConfig() {
        MerchantApp.getInstance().getApi().getThirdAppAdConfig().onSuccess(this::handleThirdAdsConfig);
    }

    /**
     * 处理第三方广告的配置
     */
    private Void handleThirdAdsConfig(Task<ThirdAdsConfigBean> task) throws Exception {
        ThirdAdsConfigBean thirdAdsConfigBean = task.getResult();
        // Settings are stored only when a bean arrived and its result equals "0"; otherwise the
        // previous preference values stay.
        if (thirdAdsConfigBean != null && "0".equals(thirdAdsConfigBean.getResult())) {
            //广告类型
            PreferenceUtil.put(context, "sp_third_ads_type_config", thirdAdsConfigBean.thirdAd);
            //开屏广告位id
            PreferenceUtil.put(context, "sp_third_ads_code_id", thirdAdsConfigBean.startAdSlot);
            //物感开关标记
            PreferenceUtil.put(context, "sp_wugan_switch", thirdAdsConfigBean.wuganOnoff);
            // Also copied into a static field, so in-memory reads match the value just written to
            // preferences.
            UserSession.wuganOnoff = thirdAdsConfigBean.wuganOnoff;
        }
        return null;
    }

    /***
     * 广告播放列表
     * **/
    private void loadAppPlayList() {
        // The list handler runs on the UI thread, and any fault from the request or handler goes
        // to REQUEST_FAILED_CONTINUATION.
        MerchantApp.getInstance().getApi().getAppPalyList("002", SessionManager.getCurrentAreaSerial())
                .onSuccess(ServerConfigManager::handleSourceList, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    private static Void handleSourceList(Task<SourceList> task) throws Exception {
        SourceList json = task.getResult();
        if (json.ok()) {
            LogUtil.verbose(TAG, json.getSourceList().size() + ", " + json.getSourceList().toString());
            // Only the first entry of the returned list is used; if that entry is null, the stored
            // slot is left unchanged.
            SourceList.SourceBean sourceBean = json.getSourceList().get(0);
            if (sourceBean != null) {
                UserSession.screenAdSlot = sourceBean.getThirdAdSlot();
                PreferenceUtil.put(MerchantApp.getInstance(), "screen_ad_slot", UserSession.screenAdSlot);
            }
        }
        return null;
    }
}
