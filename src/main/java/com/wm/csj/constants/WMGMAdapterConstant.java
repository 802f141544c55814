package com.wm.csj.constants;

import com.wangmai.common.bean.WMLocation;
import com.wangmai.common.utils.ConstantInfo;
import com.wm.csj.StringDecoder;

/**
 * Config keys plus static, mutable settings that are shared process-wide by every adapter
 * instance.
 */
public class WMGMAdapterConstant {
    /**
     * Built from the same arguments the splash loader uses to read the custom JSON, so both places
     * must change together.
     */
    public static final String SPLASH_TITLE = StringDecoder.a("xnUjumf");
    public static final String SPLASH_DESC = StringDecoder.a("xnEftd");

    public static final String AD_SLOT_WIDTH = StringDecoder.a("beTmpuXjeui");
    public static final String AD_SLOT_HEIGHT = StringDecoder.a("beTmpuIfjhiu");

    public static final String IS_DEBUG =StringDecoder.a("efcvh");

    /**
     * true 支持使用 false：不支持
     */
    public static final String ENABLE_HIDDEN_API_EXEMPTIONS = StringDecoder.a("fobcmf`ijeefoBqjFyfnqujpot");

    /**
     * 个性化标签
     * true 开启 false 关闭
     */
    public static final String ENABLE_PERSONALIZED =StringDecoder.a("fobcmf`qfstpobmj{fe");

    /**
     * 是否允许访问地理位置
     * true 允许 false 不允许
     */
    public static final String IS_CAN_USE_LOCATION = StringDecoder.a("jtDboVtfMpdbujpo");

    /**
     * android.permission#READ_PHONE_STATE 权限开关配置,
     * true 允许 false 不允许
     */
    public static final String IS_CAN_USE_PHONE_STATE = StringDecoder.a("jtDboVtfQipofTubuf");

    /**
     * 是否允许读取设备OAid,
     * true 允许 false 不允许
     */
    public static final String IS_CAN_USE_OAID =StringDecoder.a("jtDboVtfPbje");

    /**
     * 是否允许读取bootID
     * true 允许 false 不允许
     */
    public static final String IS_CAN_USE_BOOT_ID =StringDecoder.a("jtDboVtfCppuJe");

    /**
     * 是否允许获取已安装包列表
     * true 允许 false 不允许
     */
    public static final String IS_CAN_USE_INSTALL_PACKAGES =StringDecoder.a("jtDboVtfJotubmmQbdlbhft");

    /**
     * android.permission#ACCESS_WIFI_STATE 权限开关配置,
     * true 允许 false 不允许
     */
    public static final String IS_CAN_WIFI_STATE =StringDecoder.a("jtDboVtfXjgjTubuf");

    /**
     * android.permission#ACCESS_NETWORK_STATE 权限开关配置,
     * true允许 false 不允许
     */
    public static final String IS_CAN_USE_NETWORK_STATE =StringDecoder.a("jtDboVtfOfuxpslTubuf");

    /**
     * android.permission.#WRITE_EXTERNAL_STORAGE 权限开关配置,
     * true 允许 false 不允许
     */
    public static final String IS_CAN_USE_WRITE_EXTERNAL =StringDecoder.a("jtDboVtfXsjufFyufsobm");

    /**
     * android.permission.#GET_INSTALLED_APPS 权限开关配置,
     * true 允许 false 不允许
     */
    public static final String IS_CAN_USE_APP_LIST=StringDecoder.a("jtDboVtfBqqMjtu");

    /**
     * android.permission#RECORD_AUDIO 权限开关配置 默认关闭
     * true 允许 false 不允许
     */
    public static final String IS_CAN_USE_RECORD_AUDIO =StringDecoder.a("jtDboVtfQfsnjttjpoSfdpseBvejp");

    /**
     * 自定义 imei
     */
    public static final String DEV_IMEI = StringDecoder.a("efw`jnfj");

    /**
     * 自定义 oaid
     */
    public static final String DEV_OAID = StringDecoder.a("efw`pbje");

    /**
     * 自定义 mac地址
     */
    public static final String DEV_MAC_ADDRESS =StringDecoder.a("efw`nbd`beesftt");

    /**
     * 自定义位置信息
     * 使用 Location 类型
     */
    public static final String DEV_LOCATION = StringDecoder.a("efw`mpdbujpo");

    //微信 appid
    public static final String WX_APP_ID = StringDecoder.a("xy`bqq`je");

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL=2;

    //WM SDK 版本号
    public static final String NETWORK_SDK_VERSION =ConstantInfo.VERSION;

    /**
     * Code sent with every splash load failure. It is not final, so a change applies to all later
     * failures.
     */
    public static int LOAD_ERROR=40000;

    /**
     * Default values before any configuration is applied.
     */
    public static boolean debug =false;
    /**
     * The splash loader passes appKey and appToken to SDK init. Both are null unless assigned
     * before the first load.
     */
    public static String appKey =null;
    public static String appToken=null;
    public static String wxAppId=null;

    public static boolean enableHiddenApiExemptions = true;
    public static boolean enablePersonalized = true;

    //权限控制
    public static boolean isCanUseLocation =true;
    /**
     * Every flag defaults to allowed except record audio, which defaults to false.
     */
    public static boolean isCanUsePhoneState = true;
    public static boolean isCanUseOaid = true;
    public static boolean isCanUseBootId =true;
    public static boolean isCanUseInstallPackages =true;
    public static boolean isCanUseWifiState =true;
    public static boolean isCanUseNetworkState = true;
    public static boolean isCanUseWriteExternal =true;
    public static boolean isCanUseAppList = true;
    public static boolean isCanUsePermissionRecordAudio =false;

    /**
     * No custom device values or location by default.
     */
    public static String devImei =null;
    public static String devOaid =null;
    public static String devMacAddress=null;
    public static WMLocation wmLocation=null;
}
