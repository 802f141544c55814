/*
 * Holds adapter-wide settings as static members: fixed strings built at class load through a_2.a,
 * an error code, and the network SDK version copied from ConstantInfo.VERSION. Public mutable
 * fields also hold app credentials, permission switches, device identifiers and a caller-supplied
 * location, shared by every class that reads them.
 */
package com.wm.tobid.constant;

import com.wangmai.common.bean.WMLocation;
import com.wangmai.common.utils.ConstantInfo;
import com.wm.tobid.a_2;

public class WMTBAdapterConstant {

    /**
     * Each value is computed once, during class initialization, by passing a short literal through
     * a_2.a.
     */
    public static final String AD_RENDER_TYPE_NATIVE = a_2.a("1");
    public static final String AD_RENDER_TYPE_EXPRESS = a_2.a("2");

    public static final int ERROR_CODE = 90000; //异常错误码
    public static final String WX_APP_ID = a_2.a("xy`bqq`je");
    public static final String SET_MUTED = a_2.a("tfu`nvufe");
    public static final String NETWORK_SDK_VERSION = ConstantInfo.VERSION; //广告sdk的版本名
    /**
     * Not final, unlike the keys above, so it can be reassigned at runtime.
     */
    public static String IS_EXPRESS_AD = a_2.a("jtFyqsfttBe");

    //SDK基础信息
    public static boolean debug = false;                //调试模式
    /**
     * Stays null until assigned, so readers must handle the unset case.
     */
    public static String appKey = null;                 //应用key

    public static String appToken = null;

    public static String wxAppId = null;
    //条件权限相关
    public static boolean enablePersonalized = true;        //个性化广告设置
    /**
     * Permission switches default to allowed; only the microphone switch below defaults to false.
     */
    public static boolean isCanUseLocation = true;          //权限 - 位置信息
    public static boolean isCanUsePhoneState = true;        //权限 - 应用信息、设备信息
    public static boolean isCanUseOaid = true;              //权限 - oaid
    public static boolean isCanUseBootId = true;      //权限 - bootId
    public static boolean isCanUseInstallPackages = true;   //权限 - 应用安装列表
    public static boolean isCanUseWifiState = true;         //权限 - 应用wifi信息
    public static boolean isCanUseNetworkState = true;      //权限 - 应用联网状态信息
    public static boolean isCanUseWriteExternal = true;     //权限 - SD 写入
    public static boolean isCanUseAppList = true;           //权限 外部扩展 appListRequest是否可用,默认可用
    public static boolean isCanUsePermissionRecordAudio = false;           //麦克风
    /**
     * Device identifiers default to null, meaning none was supplied.
     */
    public static String devImei = null;                    //设备 - imei
    public static String devOaid = null;                    //设备 - oaid
    public static String devMacAddress = null;              //设备 - mac地址

    //开发者传入位置信息
    public static WMLocation wmLocation = null;
}
