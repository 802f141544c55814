/*
 * Bridges the mediation layer to the channel ad SDK for initialization, privacy settings, SDK
 * version reporting, bidding tokens and bid result reporting. initializeADN checks the app id and
 * key and pushes the personalization and sensor flags. It then builds a config whose custom
 * controller answers the channel's privacy queries, and reports the outcome through
 * callInitSuccess or callInitFail. The controller field is shared state: init and
 * notifyPrivacyStatusChange replace it, and the anonymous controller reads it on every query, so
 * later privacy changes reach the channel without another init. Ad adapters such as the banner
 * adapter call the static helpers to fetch tokens and report wins or losses.
 */
package com.velrilio.fanwei;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgAd;
import com.torvalia.adsdk.lib.interf.PtgCustomController;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdLocation;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.models.WMBidResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterProxy extends WMCustomAdapterProxy {

    private static final String TAG = "fanwei.AdapterProxy";
    /**
     * 媒体配置的隐私控制, 供渠道 SDK 的 PtgCustomController 使用
     */
    private WMCustomController controller;


    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    /**
     * 初始化
     *
     * @param context 待使用的 context.
     * @param config  渠道初始化参数
     */
    @Override
    public void initializeADN(Context context, Map<String, Object> config) {
        // Failure paths, including any throwable, end in callInitFail. Success is reported either
        // at once, when the SDK is already up, or later from the channel's init callback.
        try {
            final String mediaId = (String) config.get("appId");
            final String mediaSecret = (String) config.get("apiKey");
            LogFactory.getLogger().i(TAG, () -> "initializeADN mediaId: " + mediaId + " mediaSecret: " + mediaSecret);

            // SDK已经初始化完成了, 通知初始化成功即可
            if (PtgAdSdk.isInitialized()) {
                // This check runs before the key checks, so a repeat call reports success even
                // when this config lacks an app id or key.
                callInitSuccess();
                return;
            }
            // A null or empty appId fails before apiKey is checked, so only the first missing key
            // is named in the message.
            if (TextUtils.isEmpty(mediaId)) {
                TBError err = TBError.ERROR_ADN_INIT.copy();
                err.setMessage(err.getMessage() + "; 渠道MediaId为空");
                callInitFail(err.getErrorCode(), err.getMessage());
                return;
            }
            if (TextUtils.isEmpty(mediaSecret)) {
                TBError err = TBError.ERROR_ADN_INIT.copy();
                err.setMessage(err.getMessage() + "; 渠道MediaSecret为空");
                callInitFail(err.getErrorCode(), err.getMessage());
                return;
            }

            String appName;
            // The label lookup or the String cast of the returned label can throw; any throwable
            // falls back to "unknown" so init still goes ahead.
            try {
                PackageManager pm = context.getPackageManager();
                appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(
                        context.getPackageName(), 0));
            } catch (Throwable e) {
                appName = "unknown";
            }

            // Personalization and sensor state are pushed before PtgAdSdk.init so the channel
            // starts with them; notifyPrivacyStatusChange repeats the same two steps later.
            final boolean setSupportPersonalized = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
            LogFactory.getDebugger().d(TAG, () -> "setSupportPersonalized: " + WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            // true 表示开启个性化广告投放
            PtgAdSdk.setPersonalizedState(setSupportPersonalized);
            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            // The controller is stored here, before the builder is created, so the anonymous
            // controller sees it from its first query.
            if (null != adConfig && adConfig.getCustomController() != null) {
                controller = adConfig.getCustomController();
                LogFactory.getDebugger().d(TAG, () -> "setSensorStatus: " + controller.isCanUseSensor());
                PtgAdSdk.setSensorStatus(controller.isCanUseSensor());
            }

            PtgSDKConfig.Builder builder = new PtgSDKConfig.Builder()
                    .setDebug(WindMillAd.sharedAds().isDebugEnable())
                    .setPtgCustomController(new PtgCustomController() {
                        @Override
                        public boolean isAllowSDKObtainAndroidId() {
                            if (controller != null) {
                                return controller.isCanUseAndroidId();
                            }
                            return super.isAllowSDKObtainAndroidId();
                        }

                        @Override
                        public String getMediaAndroidId() {
                            if (controller != null) {
                                return controller.getAndroidId();
                            }
                            return super.getMediaAndroidId();
                        }

                        @Override
                        public boolean isAllowSDKObtainOaId() {
                            if (controller != null) {
                                return controller.isCanUseOaid();
                            }
                            return super.isAllowSDKObtainOaId();
                        }

                        @Override
                        public boolean isAllowSDKObtainLocation() {
                            // Personalization is checked before the controller, so with
                            // personalization off, location is refused even when the controller
                            // would allow it.
                            final boolean setSupportPersonalized = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                            LogFactory.getDebugger().d(TAG, () -> "isAllowSDKObtainLocation setSupportPersonalized: " + setSupportPersonalized);
                            if (!setSupportPersonalized) return false;
                            if (controller != null) {
                                return controller.isCanUseLocation();
                            }
                            return super.isAllowSDKObtainLocation();
                        }

                        @Override
                        public String getMediaDeviceOaId() {
                            if (controller != null) {
                                return controller.getDevOaid();
                            }
                            return super.getMediaDeviceOaId();
                        }

                        @Override
                        public AdLocation getMediaLocation() {
                            final boolean personalizedAdvertisingOn = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                            LogFactory.getDebugger().d(TAG, () -> "getMediaLocation setSupportPersonalized: " + personalizedAdvertisingOn);
                            // With personalization off or no usable location, the default answer
                            // is returned. Example: personalization on and a controller location
                            // of lat 31.2, lon 121.5 yields an AdLocation holding those two
                            // values.
                            if (!personalizedAdvertisingOn) return super.getMediaLocation();
                            if (controller != null) {
                                Location location = controller.getLocation();
                                if (location != null) {
                                    AdLocation adLocation = new AdLocation();
                                    adLocation.setLatitude(location.getLatitude());
                                    adLocation.setLongitude(location.getLongitude());
                                    return adLocation;
                                }
                            }
                            return super.getMediaLocation();
                        }

                        // IMEI and MAC are reported as empty strings, and Wi-Fi state access is
                        // refused, whatever the controller or personalization say.
                        @Override
                        public String getMediaDeviceImei() {
                            return "";
                        }

                        @Override
                        public boolean isAllowSDKObtainWifiState() {
                            return false;
                        }

                        @Override
                        public String getMediaMacAddress() {
                            return "";
                        }

                        @Override
                        public boolean isAllowSDKObtainWriteExternal() {
                            if (controller != null) {
                                return controller.isCanUseWriteExternal();
                            }
                            return super.isAllowSDKObtainWriteExternal();
                        }

                        @Override
                        public boolean isAllowHardDiskSizeKBytes() {
                            if (controller != null) {
                                return controller.isCanUseSpaceSize();
                            }
                            return super.isAllowHardDiskSizeKBytes();
                        }

                        @Override
                        public boolean isAllowSDKInstallList() {
                            final boolean personalizedAdvertisingOn = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                            LogFactory.getDebugger().d(TAG, () -> "isAllowSDKInstallList setSupportPersonalized: " + personalizedAdvertisingOn);
                            // As with location, the app list is refused when personalization is
                            // off, before the controller is consulted.
                            if (!personalizedAdvertisingOn) return false;
                            if (controller != null) {
                                return controller.isCanUseAppList();
                            }
                            return super.isAllowSDKInstallList();
                        }

                        @Override
                        public List<String> getMediaInstalledPackages() {
                            final boolean personalizedAdvertisingOn = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                            LogFactory.getDebugger().d(TAG, () -> "getMediaInstalledPackages setSupportPersonalized: " + personalizedAdvertisingOn);
                            // Returns an empty list rather than the default when personalization
                            // is off; with a controller, the names come from getPackages.
                            if (!personalizedAdvertisingOn) return new ArrayList<>();

                            if (controller != null) return getPackages();

                            return super.getMediaInstalledPackages();
                        }

                    });

            // The hook receives the builder after the debug flag and controller are set, but
            // before the app name, media id and secret are added.
            callInitBefore(builder);
            PtgAdSdk.init(context, builder
                    .setAppName(appName)
                    .setMediaId(mediaId)
                    .setMediaSecret(mediaSecret)
                    .build(), new PtgAdSdk.Callback() {
                @Override
                public void success() {
                    LogFactory.getLogger().i(TAG, () -> "init success");
                    callInitSuccess();
                }

                @Override
                public void fail(int i, String s) {
                    // The channel's code and message are appended to the init error message, so
                    // the mediation side sees both its own error and the channel's reason.
                    LogFactory.getLogger().i(TAG, () -> "init fail: " + i + ":" + s);
                    TBError err = TBError.ERROR_ADN_INIT.copy();
                    err.setMessage(err.getMessage() + String.format("; 渠道初始化报错: %d; %s", i, s));
                    callInitFail(err.getErrorCode(), err.getMessage());
                }
            });
        } catch (Throwable e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
            TBError err = TBError.ERROR_ADN_INIT.copy();
            err.setMessage(err.getMessage() + "; 渠道初始化崩溃异常");
            err.setInternalMsg(e.getMessage());
            callInitFail(err.getErrorCode(), err.getMessage());
        }

    }

    @Override
    public String getNetworkSdkVersion() {
        // Fallback returned when the channel has no config yet or reading it throws; a non-null
        // config replaces it with whatever version name that config reports.
        String sdkVersion = "2.9.81";
        try {
            final PtgSDKConfig config = PtgAdSdk.getConfig();
            if (null != config) {
                sdkVersion = config.getSdkVersionName();
            }
        } catch (Throwable e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
        }
        return sdkVersion;
    }

    /**
     * 个性化开关变化时, 同步个性化状态和传感器开关到渠道 SDK
     */
    @Override
    public void notifyPrivacyStatusChange() {
        try {
            // Both flags are re-read from the mediation SDK on each call. The controller is
            // refreshed only when the ad config holds one; otherwise the previous controller stays
            // in place.
            LogFactory.getLogger().i(TAG, () -> "notifyPrivacyStatusChange isPersonalizedOn: " + WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            PtgAdSdk.setPersonalizedState(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            if (null != adConfig && adConfig.getCustomController() != null) {
                controller = adConfig.getCustomController();
                LogFactory.getDebugger().d(TAG, () -> "notifyPrivacyStatusChange setSensorStatus: " + controller.isCanUseSensor());
                PtgAdSdk.setSensorStatus(controller.isCanUseSensor());
            }
        } catch (Exception e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the controller's PackageInfo list to package names and skips null entries, so [a,
     * null, b] gives the names of a and b. A null or empty list, no controller, or an exception
     * midway returns whatever was collected so far, possibly an empty list.
     */
    private List<String> getPackages() {
        List<String> packages = new ArrayList<>();
        try {
            if (null == controller) return packages;
            List<PackageInfo> packInfos = controller.getInstalledPackages();
            if (packInfos != null && !packInfos.isEmpty()) {
                for (int i = 0; i < packInfos.size(); i++) {
                    PackageInfo item = packInfos.get(i);
                    if (item != null) {
                        packages.add(item.packageName);
                    }
                }
            }
        } catch (Exception e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
        }
        return packages;
    }

    /**
     * 通知渠道竞价结果
     */
    public static void handleBiddingResult(WMBidResult bidResult, PtgAd ptgAd) {
        // Null inputs are ignored. A missing winEcpm becomes 0. A non-numeric winEcpm throws in
        // parseDouble and is caught, so neither a win nor a loss is sent.
        if (bidResult == null || ptgAd == null) return;
        try {
            final double ecpm = null != bidResult.winEcpm ? Double.parseDouble(bidResult.winEcpm) : 0D;
            LogFactory.getLogger().i(TAG, () -> "notifyBiddingResult: bidResult: " + bidResult);
            if (bidResult.isWin) {
                // On a win, the winning eCPM is passed as both the price and the second price. On
                // a loss, it is passed as the winner's price, together with a fixed loss code and
                // winner id.
                notifyBidWin(ptgAd, ecpm, ecpm);
            } else {
                notifyBidLoss(ptgAd, ecpm, "1002", "-1");
            }
        } catch (Throwable e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyBidWin(PtgAd ptgAd, double ecpm, double secondEcpm) {
        // Static so adapters can report a win for any channel ad object; a null ad is ignored and
        // channel exceptions are swallowed.
        if (ptgAd == null) return;
        try {
            LogFactory.getLogger().i(TAG, () -> "notifyBiddingResult isWin: true ecpm：" + ecpm);
            ptgAd.notifyBidWin(ecpm, secondEcpm);
        } catch (Throwable e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyBidLoss(PtgAd ptgAd, double ecpm, String lossCode, String winAdnId) {
        if (ptgAd == null) return;
        try {
            // Packs the loss code, winning price and winner id into the reason object; a failure
            // is logged as an error and also printed in debug mode.
            AdBidLossReason bidLossReason = new AdBidLossReason();
            bidLossReason.setLossCode(lossCode);
            bidLossReason.setWinPrice(ecpm);
            bidLossReason.setWinAdnId(winAdnId);
            LogFactory.getLogger().i(TAG, () -> "notifyBiddingResult isWin: false ecpm：" + ecpm
                    + " lossCode：" + lossCode + " winAdnId：" + winAdnId);
            ptgAd.notifyBidLoss(bidLossReason);
        } catch (Throwable e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
            LogFactory.getLogger().e(TAG, () -> "notifyBiddingResult: " + e);
        }
    }

    /**
     * 根据代码位获取渠道的 bidding token
     *
     * @param serverInfo  服务端下发的参数, 包含 placementId
     * @param isNative    是否自渲染
     * @param biddingType 传给渠道的广告类型
     * @return 包含 token 的 map, 代码位为空时返回空 map
     */
    public static Map<String, String> getBiddingToken(Map<String, Object> serverInfo, boolean isNative, int biddingType) {
        LogFactory.getLogger().i(TAG, () -> "getBiddingToken");
        // serverInfo must be non-null. A missing or empty placementId returns an empty map without
        // calling the channel.
        String placementId = (String) serverInfo.get("placementId");
        if (TextUtils.isEmpty(placementId)) {
            LogFactory.getLogger().e(TAG, () -> "getBiddingToken failed, empty placementId");
            return new HashMap<>();
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(placementId)
                .setSelfRender(isNative)
                .build();
        // The token is requested with the self-render flag and the caller's ad type. The map holds
        // it under "token" even when the channel returns null.
        String token = PtgAdSdk.get().getBiddingToken(adSlot, biddingType);
        Map<String, String> result = new HashMap<>();
        result.put("token", token);
        return result;
    }

    @Override
    public int getAdapterSdkVersion() {
        return 50000;
    }

}
