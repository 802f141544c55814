/*
 * Keeps app-wide state in mutable static fields that any class can read or overwrite, with no
 * locking: the login user and flags, user and community data, the chosen door-opening address from
 * community down to room, ad flags and tokens. The one method, getCurrentOrganSeqMaybeEmpty, reads
 * the auto-login flag and the stored organization id from preferences. It writes that stored id
 * into organizationSeq, then returns either it or the built-in default.
 */
package com.galnovo.tygsmart.constant;

import android.text.TextUtils;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.network.bean.LoginUser;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.bean.OpenHouseholdListBean;
import com.galnovo.tygsmart.network.bean.UserInfo;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @ Description: 全局参数变量
 *
 */
public class Global {

    public static final String AD_DATA_VERSION = "19.0";

    /**
     * 游客的登录用户.
     */
    private static final LoginUser ANONYMOUS = new LoginUser();
    private static final LoginUser GUEST = new LoginUser();

    /**
     * The user LoginUser.
     */
   public static LoginUser sLoginUser = ANONYMOUS;

    public static boolean isLogin = false;
    public static boolean agreeUserProtocol = false;

    public static String authcode;
    public static UserInfo userInfo ;
    public static QueryBindAddress queryBindAddress;
    //用户小区列表
    public static List<QueryBindAddress.QueryBindAddressInfoListUnit> communityList;
    //当前小区
    public static QueryBindAddress.QueryBindAddressInfoListUnit currentCommunity;
    public static  ArrayList<MyRoom> myRoomList;
    public static List<OpenHouseholdListBean> openHouseholdList;
    public static List<SourceList.SourceBean> sourceBeanList;

    //当前广告使用的oaid
    public static String oaid = "";

    //判断tt广告sdk是否初始化成功
    public static  boolean isSdkReadyTTAd = false;

    //判断windmill广告sdk是否初始化成功
    public static  boolean isSdkReadyWindMill = false;

    //判断广智微顺广告sdk是否初始化成功
    public static  boolean isSdkReadyMilaVex = false;

    public static String getToken = "";
    public static String getAuthcodeToken = "";

    /**
     * Talkback是否可以登录
     */
    public static boolean mTalkbackOpenFlag = false;

    /**
     * 悟感开关
     */
    public static int wuganSwitch;


    public static boolean isShowAd = true;

    //广告区域管控
    public static int areaAdCloseConfig;

    /**
     * Starts at the built-in default, but each call to getCurrentOrganSeqMaybeEmpty overwrites it
     * with the stored preference, which may be empty.
     */
    public static String organizationSeq  = "4400100183";

    /**
     * The mOpen fields start as empty strings, so reading one before it is assigned gives ""
     * rather than null.
     */
    public static String mOpenCellName = "";//小区名称
    public static String mOpenCellAddress = "";//小区地址
    public static String mOpenCellSerial = "";//小区Serial
    public static String mOpenCellImage = "";//小区图片

    public static String mOpenRegionName = "";//片区名称
    public static String mOpenRegionSerial = "";//片区Serial

    public static String mOpenBuildName = "";//楼栋名称
    public static String mOpenBuildSerial = "";//楼栋Serial
    public static String mOpenBuildType = "";//楼栋类型
    public static String mOpenBuildPhone = "";//楼栋手机

    public static String mOpenUnitName = "";//单元名称
    public static String mOpenUnitSerial = "";//单元Serial

    public static String mOpenFloorName = "";//楼层名称
    public static String mOpenFloorSerial = "";//楼层Serial

    public static String mOpenRoomName = "";//房间名称
    public static String mOpenRoomSerial = "";//房间Serial
    public static String mOpenRoomPhone = "";//房间Phone

    public static boolean isRefreshAd = false;

    /**
     *
     * 获取当前组织id，未自动登录或未保存时返回默认组织id
     */
    public static String getCurrentOrganSeqMaybeEmpty() {

        // This local shadows the static isLogin, so the result depends only on the saved
        // AUTO_LOGIN preference.
        boolean isLogin = PrefUtils.getBoolean(
                MerchantApp.getInstance(), PreferenceConstants.AUTO_LOGIN, false);

        organizationSeq = PrefUtils.getString(
                MerchantApp.getInstance(), PreferenceConstants.TYG_ORGANIZATIONSEQ, "");

        // Both conditions must hold. With auto-login on and a stored id of "X", "X" is returned.
        // With auto-login off, the default comes back even though organizationSeq now holds the
        // stored value.
        if (isLogin && !TextUtils.isEmpty(organizationSeq)) {
            return organizationSeq;
        }

        // The literal is returned rather than the field, since the field may just have been set to
        // "".
        return "4400100183";
    }

    public static String screenAdSlot = "";


}
