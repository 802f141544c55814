/*
 * Shared constants for the door-call module: preference keys, action names, SIP status values,
 * call types, call-record kinds, ringtone kinds and the keys of the call-forbidden window.
 * VdPrefUtil opens its preference file under PREFERENCE_NAME. VdTools.isCallForbiden reads
 * FORBIDEN_STARTTIME and FORBIDEN_STOPTIME from that file as millisecond longs. Values are matched
 * as exact strings or ints, so changing one breaks anything that stored or compared the old value.
 */
package com.galnovo.vdoor.util;

public class VdConstants {

    /**
     * The talking-mode strings are separate from the SIP_CALL_TYPE ints below, and nothing in this
     * class maps one onto the other.
     */
    public static final String VIDEO_TALKING_MODE = "videoTalkingMode";

    public static final String AUDIO_TALKING_MODE = "audioTalkingMode";

    /**
     * Keys with the key_ prefix look up stored values, so renaming one orphans any value already
     * saved under the old string.
     */
    public static final String KEY_SERVER_URL = "key_server_url";

    public static final String KEY_ACCOUNT = "key_account";

    public static final String KEY_PASSWORD = "key_password";

    public static final String KEY_CALL_NAME = "key_call_name";

    public static final String KEY_CALL_AVATER = "key_call_avater";

    public static final String SPS_TOKEN = "sps_token";

    public static final String SMALL_ICON_ID = "smallIconId";

    public static final String LARGE_ICON_ID = "largeIconId";

    public static final String LAND_SCAPE_SCREEN = "if_on_landscreen";

    /**
     * Name of the private SharedPreferences file that VdPrefUtil.initPreference opens, so every
     * value VdPrefUtil stores lives in this file.
     */
    public static final String PREFERENCE_NAME = "com.ralmenix.vdoor";

    //自动上线
    public static final String ACTION_VDOOR_STARTUP = "action.vdoor.startup";

    //自动上线完成
    public static final String ACTION_VDOOR_STARTUP_FINISH = "action.vdoor.startup.finish";

    //下线
    public static final String ACTION_VDOOR_ENDUP = "action.vdoor.endup";

    //未接来电通知
    public static final String ACTION_VDOOR_MISSEDCALL_NOTI = "action.vdoor.missedcall.noti";

    //点击UI界面开锁
    public static final String ACTION_VDOOR_OPENLOCK_REQ = "action.vdoor.openlock.req";

    //通知UI界面开锁停止状态
    public static final String ACTION_VDOOR_OPENLOCK_RES = "action.vdoor.openlock.res";

    //点击UI界面登录状态
    public static final String ACTION_VDOOR_ON_DOOR_AUTH_STAUTS = "action.vdoor.login.status";

    //点击UI界面呼叫拍门铃
    public static final String ACTION_VDOOR_START_CALL = "action.vdoor.startcall";

    //aidl 获取昵称
    public static final String ACTION_VDOOR_CALL_GET_NAME = "action.vdoor.call.getname";

    //aidl 返回昵称
    public static final String ACTION_VDOOR_CALL_GET_NAME_RES = "action.vdoor.call.getname.res";

    //aidl 是否让访呼叫
    public static final String ACTION_VDOOR_CALL_FORBIDEN_REQ = "action.vdoor.call.forbiden.req";

    //aidl 禁止访问返回
    public static final String ACTION_VDOOR_CALL_FORBIDEN_RES = "action.vdoor.call.forbiden.res";

    //重新获取设备信息
    public static final String ACTION_RELOAD_CONFIG_REQ = "action.vdoor.reloadConfigReq";

    //重新获取设备信息结束
    public static final String ACTION_RELOAD_CONFIG_RES = "action.vdoor.reloadConfigRes";

    //监听sps的登录状态
    public static final String ACTION_VDOOR_ON_SIP_STATUS = "action.vdoor.sip.status";

    //返回状态等待sip sps查询菊花
    public static final String SIP_STATUE_WAITING = "waiting";

    //sps登录成功
    public static final String SIP_STATUE_ONLINE = "online";

    //sps登录失败
    public static final String SIP_STATUE_OFFLINE = "offline";

    //重新连接sps中循环返回
    public static final String SIP_STATUE_RECONNECTING = "reconnecting";

    //连接超时
    public static final String SIP_STATUE_TIMEOUT = "timeout";

    //视频通话
    public static final int SIP_CALL_TYPE_VIDEO = 3;
    //定义音频
    public static final int SIP_CALL_TYPE_AUDIO = 1;
    //定义监控
    public static final int SIP_CALL_TYPE_MONITOR = 2;

    public static final String CALL_MISSED = "callMissed";
    public static final String CALL_DIALED = "callDialed";
    public static final String CALL_RECEIVED = "callReceived";

    public static final String RINGTONE_CALLBACK = "callback";
    public static final String RINGTONE_DOOR = "door";
    public static final String RINGTONE_CALL = "call";

    /**
     * Keys of the daily forbidden window, stored as epoch-millisecond longs.
     * VdTools.isCallForbiden uses only their hour and minute. It treats -1 in both as no window
     * and 0 in both as forbidden all day.
     */
    public static final String FORBIDEN_STARTTIME = "forbidenStarttime";
    public static final String FORBIDEN_STOPTIME = "forbidenStoptime";


}
