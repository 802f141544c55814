/*
 * Gathers the string keys under which the app saves settings, plus server defaults and the app
 * mode values. The keys are used with PrefUtils, as Global does with AUTO_LOGIN and
 * TYG_ORGANIZATIONSEQ. What gets stored is each key's value, not the constant's name, so changing
 * a value leaves data saved under the old one out of reach. AppModel is the one field here that is
 * not final.
 */
package com.galnovo.tygsmart.constant;

/**
 *
 * @ Description: 配置
 *
 */
public class PreferenceConstants {

	public static final String CLIENT_CODE = "tyg_u";

	public static final String DOMAIN_CODE = "tyg";

	public static final String SOFTWARE_NAME = "TYG_COMMUNITY_APHONE";

    /**
     * 模式（手机或者门口机）
     */
	public static int AppModel = 2;
	/**
	 * AppModel starts at 2, which equals MODEL_PAD, and can be changed at runtime since it is not
	 * final.
	 */
	public static final int MODEL_MOBILE = 1;
	public static final int MODEL_PAD = 2;
	public static final int MODEL_HOME = 3;

	/**
	 * 来源客户端名称
	 */
	public static final String SOURCE_CLIENT_NAME = "示例社区";

	public static final String HTTP_DEFAULT_SERVER = "203.0.113.10";
    /* UUMS服务器地址 */
	public static final String UUMS_SERVER_ADDRESS = "http://uums.example";
	public static final String UUMS_SERVER_ADDRESS_TT = "http://uums-test.example";
    /**
     * These six values are camelCase, unlike most keys here, so lookups must match that exact
     * spelling.
     */
    public static final String GUIDANCE_URL = "guidanceUrl";
    public static final String FILESERVER_URL = "fileServerUrl";
    public static final String TALKBACK_PLATFORM_URL = "outerTalkbackSystemUrl";
    public static final String TALKBACK_IP = "outerTalkbackSipIp";
    public static final String TALKBACK_DOMAIN = "outerTalkbackSipDomain";
    public static final String TALKBACK_PORT = "outerTalkbackSipPort";
    /*服务器端口*/
	public static final int UUMS_SERVER_PORT = 80;
	/**
	 * The _TT address and port form a second set beside the plain ones, which use port 80.
	 */
	public static final int UUMS_SERVER_PORT_TT = 8090;

	/* 用户登录时输入的id */
	public static final String USER_ACCOUNT = "USER_ACCOUNT";
    /*密码**/
	public static final String PASSWORD = "PASSWORD";
	/*账号类型**/
	public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    /*手机号码*/
	public static final String PHONE = "PHONE";
    /*用户账号 **/
	public static final String ACCOUNT = "ACCOUNT";
    /*登录类型**/
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
	/*选中的房间*/
	public static final String SELECTED_ROOM_SERIAL = "SELECTED_COMMUNITY";
	public static final String CURRENT_COMMUNITY_ORGANIZATION_SERIAL = "CURRENT_COMMUNITY_ORGANIZATION_SERIAL";

	/**
	 * These CURRENT_ constants store under SELECTED_COMMUNITY_ strings, just as
	 * SELECTED_ROOM_SERIAL above stores under SELECTED_COMMUNITY. Code that searches saved data
	 * must use the values, not the names.
	 */
	public static final String CURRENT_COMMUNITY_NAME = "SELECTED_COMMUNITY_NAME";
	public static final String CURRENT_AREA_SERIAL = "SELECTED_COMMUNITY_AREA_SERIAL";
	public static final String CURRENT_LIFE_PAGE_URL = "SELECTED_COMMUNITY_LIFE_PAGE_URL";
	public static final String CURRENT_LIFE_PAGE_TYPE = "SELECTED_COMMUNITY_LIFE_PAGE_TYPE";

	/* 是否自动登录 */
	public static final String AUTO_LOGIN = "AUTO_LOGIN";
	
	/*上一次登录成功的账号列表
	格式：phone1,phone2,phone3
	 */
	public static final String LOGIN_USER_LIST = "login_user_list";
	public static final String USER_ACCOUNT_LIST = "user_account_list";
	
	/*上一次保存的服务器地址*/
    public static final String PREF_SERVER_ADDRESS = "pref_server_address";

    /*上一次保存的服务器端口号*/
    public static final String PREF_SERVER_PORT = "pref_server_port";

	public static final String XMPP_SERVER = "xmpp_server";

    public static final String XMPP_PORT = "xmpp_port";

    public static final String SCREEN_AD_SLOT = "screen_ad_slot";

    public static final String REWARD_VIDEO_AD_CONFIG = "reward_video_ad_config";
    public static final String REWARD_VIDEO_AD_CODE_ID = "reward_video_ad_code_id";

    /**
     * The stored keys carry a _CACHE suffix that the constant names drop.
     */
    public static final String BIND_ADDRESS = "BIND_ADDRESS_CACHE";
    public static final String BIND_COMMUNITIES = "BIND_COMMUNITIES_CACHE";

	/**
	 * java.lang.String is the same type as the String used elsewhere, so the qualified name
	 * changes nothing.
	 */
	public static final java.lang.String WARN_RINGTONE = "warn_ringtone";
	public static final java.lang.String WARN_VIBRATION = "warn_vibration";
	public static final java.lang.String IS_NOTIFY_ON = "is_notify_on";
	/**
	 * PROVIDER_NAME holds a dotted, lower-case name rather than a preference key like its
	 * neighbours.
	 */
	public static final java.lang.String PROVIDER_NAME = "com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler";
	public static final java.lang.String PREF_LOCAL_TIMES = "pref_local_times";

    /** 添加免打扰设置帐号*/
    public static final java.lang.String UNDISTURB_SET_ACCOUNT = "UNDISTURB_SET_ACCOUNT";

    /* 免打扰开始时间 */
    public static final java.lang.String UNDISTURB_SET_START_TIME = "UNDISTURB_SET_START_TIME";
    /* 免打扰结束时间 */
    public static final java.lang.String UNDISTURB_SET_STOP_TIME = "UNDISTURB_SET_STOP_TIME";

    public static final java.lang.String LIVE_ADV_CACHE = "LIVE_ADV_CACHE";
	public static final java.lang.String PROPERTY_ADV_CACHE = "PROPERTY_ADV_CACHE";

	/** 是否接受用户协议 */
	public static final java.lang.String AGREE_USER_PROTOCOL = "AGREE_USER_PROTOCOL";
	/** 开门广告缓存 */
	public static final String DOORGUID_ADV_CACHE = "doorguid_adv_cache";
	/** talkback 开关 */
	public static final String TALKBACK_OPEN_FALG = "TALKBACK_OPEN_FALG";

	/**
	 * 第三方广告配置参数
	 **/

	public static final String PREFS_THIRD_ADS_TYPE_CONFIG = "sp_third_ads_type_config";
	public static final String PREFS_THIRD_ADS_CODE_ID = "sp_third_ads_code_id";
	public static final String TYG_SHOWTIME = "tyg_showtime";
	public static final String TYG_PAYMENT_TIP = "tyg_payment_tip";
	public static final String TYG_GOTO_ALIPAY_TIP = "tyg_goto_alipay_tip";

	public static final String TYG_GOTO_WECHAT_TIP = "tyg_goto_wechat_tip";
	public static final String TYG_VDOOR_TIP = "tyg_vdoor_tip";
	/**
	 * Read by Global.getCurrentOrganSeqMaybeEmpty with "" as the default. An empty or absent value
	 * there makes it fall back to the built-in organization id.
	 */
	public static final String TYG_ORGANIZATIONSEQ = "tyg_organizationSeq";
	public static final String TYG_HOUSEHOLDSERIAL = "tyg_householdSerial";
	public static final String TYG_AD_OAID = "tyg_ad_oaid";
	public static final String TYG_ISSHOW_AD = "tyg_isshow_ad";

	/**
	 * 悟感开关
	 */
	public static final String PREFS_WUGAN_SWITCH = "sp_wugan_switch";

	/**
	 * 广告区域管控
	 */
	public static final String PREFS_AREAADCLOSECONFIG = "sp_areaAdCloseConfig";

    /**
     * UUMS服务令牌
     */
	public static final String PREFS_UUMS_TOKEN = "UUMSToken";
}
