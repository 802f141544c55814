/*
 * Initializes the PTG SDK for the mediation layer and supplies its device-data controller.
 * initializeADN takes the app id and key from the mediation init config and uses the package name
 * as the app name. It builds the SDK config with a controller over the media's config map and
 * reports success only if init returns normally. Each controller getter reads its key from that
 * map at call time. It returns the media's value when that value has the expected type, and
 * otherwise the PtgCustomController default. The close code and value are also used by
 * PTGExpressAd as the dislike reason.
 */
package com.torvalia.gm;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgCustomController;
import com.torvalia.adsdk.lib.model.AdLocation;

import java.util.List;
import java.util.Map;

public class PTGCustomerConfig extends MediationCustomInitLoader {
    /**
     * Keys looked up in the media config map. Each is_can_* key holds a Boolean permission, and
     * the others hold the value the media provides in place of the SDK collecting it.
     */
    public static final String MEDIA_IS_CAN_OAID = "is_can_oaid";
    public static final String MEDIA_OAID = "oaid";
    public static final String MEDIA_LOCATION = "location";
    public static final String MEDIA_IS_CAN_LOCATION = "is_can_location";
    public static final String MEDIA_APP_LIST = "app_list";
    public static final String MEDIA_IS_CAN_APP_LIST = "is_can_app_list";
    public static final String MEDIA_KEY_ANDROID_ID="android_id";
    public static final String MEDIA_IS_CAN_ANDROID_ID="is_can_android_id";
    /**
     * PTGExpressAd sends this pair through callDislikeSelected when a PTG express ad is dismissed.
     */
    public static final int PTG_AD_CLOSE_CODE = 880001;
    public static final String PTG_AD_CLOSE_VALUE = "advert_close";

    /**
     * 初始化聚合sdk
     *
     * @param context               上下文
     * @param initConfig            ADN的初始化参数
     * @param biddingAdmobConfigMap adn接入信息的map
     */
    @Override
    public void initializeADN(final Context context, final MediationCustomInitConfig initConfig, final Map<String, Object> biddingAdmobConfigMap) {
        // Any exception here is logged and skips callInitSuccess. In that case neither success nor
        // failure is reported to mediation.
        try {
            String ptgAppId = initConfig.getAppId();
            String ptgAppKey = initConfig.getAppKey();
            // The package name, not a display label, is passed to PTG as the app name.
            String appName = context.getPackageName();
            PTGLogUtils.d("initializeADN: "+ptgAppId);
            // PTG debug mode follows the adapter's log flag. The controller is built once here and
            // keeps a reference to the map it was given.
            PtgAdSdk.init(context, new PtgSDKConfig.Builder().setAppName(appName)
                    .setMediaId(ptgAppId)
                    .setMediaSecret(ptgAppKey).
                            setDebug(PTGLogUtils.isDebug).setPtgCustomController(buildCustomController(biddingAdmobConfigMap)).build());
            PTGLogUtils.d("initializeADN success");
            callInitSuccess();
        }catch (Exception e){
            PTGLogUtils.d("initializeADN failed: " + e);
        }
    }



    /**
     * 获取ADN的sdk版本
     */
    @Override
    public String getNetworkSdkVersion() {
        // The version string comes from PTGSdkUtils.
        return PTGSdkUtils.devMpVersion();
    }

    /**
     * Every getter follows one rule: a null map or a value of the wrong type gives the superclass
     * default. For example, {"is_can_oaid": false} yields false, while {"is_can_oaid": "false"} is
     * a String and yields the default.
     */
    private PtgCustomController buildCustomController(final Map<String, Object> biddingAdmobConfigMap) {
        return new PtgCustomController() {
            @Override
            public boolean isAllowSDKObtainAndroidId() {
                if(biddingAdmobConfigMap==null){
                    return super.isAllowSDKObtainAndroidId();
                }
                Object isAllowSDKObtainAndroidId = biddingAdmobConfigMap.get(MEDIA_IS_CAN_ANDROID_ID);
                // instanceof is also false for a missing key, since get returns null, so an absent
                // flag gives the default rather than false.
                if(!(isAllowSDKObtainAndroidId instanceof Boolean)){
                    return super.isAllowSDKObtainAndroidId();
                }
                return (Boolean) isAllowSDKObtainAndroidId;
            }

            @Override
            public boolean isAllowSDKObtainOaId() {
                if(biddingAdmobConfigMap==null){
                    return super.isAllowSDKObtainOaId();
                }
                Object isAllowSDKObtainOaId = biddingAdmobConfigMap.get(MEDIA_IS_CAN_OAID);
                if(!(isAllowSDKObtainOaId instanceof Boolean)){
                    return super.isAllowSDKObtainOaId();
                }
                return (Boolean) isAllowSDKObtainOaId;
            }

            @Override
            public String getMediaDeviceOaId() {
                if(biddingAdmobConfigMap==null){
                    return super.getMediaDeviceOaId();
                }
                Object mediaDeviceOaId = biddingAdmobConfigMap.get(MEDIA_OAID);
                if(!(mediaDeviceOaId instanceof String)){
                    return super.getMediaDeviceOaId();
                }
                return (String) mediaDeviceOaId;
            }

            @Override
            public boolean isAllowSDKObtainLocation() {
                if(biddingAdmobConfigMap==null){
                    return super.isAllowSDKObtainLocation();
                }
                Object locationEnable = biddingAdmobConfigMap.get(MEDIA_IS_CAN_LOCATION);
                if(!(locationEnable instanceof Boolean)){
                    return super.isAllowSDKObtainLocation();
                }
                return (Boolean) locationEnable;
            }

            @Override
            public AdLocation getMediaLocation() {
                if(biddingAdmobConfigMap==null){
                    return super.getMediaLocation();
                }
                Object location = biddingAdmobConfigMap.get(MEDIA_LOCATION);
                // Only a PTGLocation instance is accepted. Its degrees are copied into a new
                // AdLocation on each call.
                if(!(location instanceof PTGLocation)){
                    return super.getMediaLocation();
                }
                PTGLocation ptgLocation = (PTGLocation) location;
                AdLocation adLocation = new AdLocation();
                adLocation.setLatitude(ptgLocation.getLatitudeDegrees());
                adLocation.setLongitude(ptgLocation.getLongitudeDegrees());
                return adLocation;
            }

            @Override
            public boolean isAllowSDKInstallList() {
                if(biddingAdmobConfigMap==null){
                    return super.isAllowSDKInstallList();
                }
                Object installedEnable = biddingAdmobConfigMap.get(MEDIA_IS_CAN_APP_LIST);
                if(!(installedEnable instanceof Boolean)){
                    return super.isAllowSDKInstallList();
                }
                return (Boolean) installedEnable;
            }

            @Override
            public List<String> getMediaInstalledPackages() {
                try {
                    if (biddingAdmobConfigMap == null) {
                        return super.getMediaInstalledPackages();
                    }
                    Object app_list = biddingAdmobConfigMap.get(MEDIA_APP_LIST);
                    // Any List passes this check, and its element types are not checked before the
                    // unchecked cast.
                    if (!(app_list instanceof List)) {
                        return super.getMediaInstalledPackages();
                    }
                    return (List) app_list;
                } catch (Exception e) {
                    // An exception here returns null rather than the superclass default.
                    return null;
                }
            }

            @Override
            public String getMediaAndroidId() {
                if(biddingAdmobConfigMap==null){
                    return super.getMediaAndroidId();
                }
                Object androidId = biddingAdmobConfigMap.get(MEDIA_KEY_ANDROID_ID);
                if(!(androidId instanceof String)){
                    return super.getMediaAndroidId();
                }
                return (String) androidId;
            }
        };
    }
}
