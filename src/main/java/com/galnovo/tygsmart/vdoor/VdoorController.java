/*
 * Runs the app's video door-entry intercom through static methods. It starts the door client's
 * login on a background thread and sends broadcast intents to end the service, place calls, reload
 * config and set do-not-disturb, scheduling daily do-not-disturb alarms from saved "HH:mm" times.
 * handleQueryBindAddressRsp is the main data path: it flattens the bound-address response into
 * rooms, caches rooms and communities in Global and preferences, picks the current community,
 * updates the talkback-open flag, and then runs startAll. startAll copies server settings into
 * preferences, connects the messaging manager, and either starts the intercom login or deletes
 * stored door data. State is shared through Global, preferences and the static PendingIntent
 * fields.
 */
package com.galnovo.tygsmart.vdoor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.seldeto.hlsip.core.SipEngine;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.network.bean.MyCommunitiesCacheBean;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.bean.MyRoomCacheBean;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.vdoor.client.TygVdoorClient;
import com.galnovo.vdoortr.managers.VdoorDataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VdoorController {
    private static final String TAG = "VdoorController";

    /**
     * Of these actions, methods here send CMD_ENDUP_REQ, CMD_START_CALL, CMD_RELOAD_CONFIG_REQ,
     * CMD_RELOAD_CONFIG_RES, CMD_UNDISTURB_REQ and CMD_START_UNDISTURB.
     */
    public static final String CMD_STARTUP_RSP = "com.galnovo.tygsmart.action.vdoor.startup.finish";
    public static final String CMD_ENDUP_REQ = "com.galnovo.tygsmart.action.vdoor.endup";
    public static final String CMD_START_CALL = "com.galnovo.tygsmart.action.vdoor.startcall";
    public static final String CMD_INCOMING_CALL = "action.vdoor.incoming_call";
    public static final String CMD_ANSWER_CALL = "action.vdoor.answer_call";
    public static final String CMD_OPEN_LOCK_REQ = "com.galnovo.tygsmart.action.vdoor.openlock.req";
    public static final String CMD_OPEN_LOCK_RSP = "com.galnovo.tygsmart.action.vdoor.openlock.res";
    public static final String CMD_DEBUG_SET_PARAM = "action.vdoor.set_param";
    public static final String CMD_ON_SIP_STATUS = "com.galnovo.tygsmart.action.vdoor.sip.status";
    public static final String CMD_ON_DOOR_AUTH_STATUS = "com.galnovo.tygsmart.action.vdoor.login.status";
    public static final String CMD_RELOAD_CONFIG_REQ = "com.galnovo.tygsmart.action.vdoor.reloadConfigReq";
    public static final String CMD_RELOAD_CONFIG_RES = "com.galnovo.tygsmart.action.vdoor.reloadConfigRes";

    public static final String CMD_MISSED_CALL_NOTIFY = "com.galnovo.tygsmart.action.vdoor.missedcall.noti";


    /**
     * CMD_START_UNDISTURB and CMD_STOP_UNDISTURB are the actions carried by the daily alarm
     * intents built below.
     */
    public static final String CMD_UNDISTURB_REQ = "com.galnovo.tygsmart.action.vdoor.call.forbiden.req";
    public static final String CMD_UNDISTURB_RSP = "com.galnovo.tygsmart.action.vdoor.call.forbiden.res";
    public static final String CMD_START_UNDISTURB = "com.galnovo.tygsmart.action.START_UNDISTURB";
    public static final String CMD_STOP_UNDISTURB = "com.galnovo.tygsmart.action.CANCEL_UNDISTURB";
    public static final String CMD_CHECK_UNDISTURB = "com.galnovo.tygsmart.action.CHECK_UNDISTURB";

    public static final String APP_ID = "com.galnovo.tygsmart";
    public static final String CALL_TYPE_MONITOR = "monitor";
    public static final String VDOOR_PACKAGE_NAME = "com.ralmenix.vdoor";

    /**
     * onSipStatus compares incoming status strings against these values without regard to case.
     */
    public static final String SIP_STATUE_OFFLINE = "offline";
    public static final String SIP_STATUE_ONLINE = "online";
    public static final String SIP_STATUE_TIMEOUT = "timeout";
    public static final String SIP_STATUE_WAITING = "waiting";
    public static final String SIP_STATUE_RECONNECTING = "reconnecting";

    /**
     * Preference keys read by handleUndisturb. STARTTIME and STOPTIME hold "HH:mm" strings that
     * getTimeLong parses, and the two booleans choose between the all-day, selected-time and off
     * modes.
     */
    public static final String STARTTIME="startTime";
    public static final String STOPTIME="stopTime";
    public static final String ISALLDAY_CHECKED="isAlldayChecked";
    public static final String ISSELECTEDTIME_CHECKED="isSelectedtimeChecked";

    public static boolean isSmartDoor = true;

    private static final String NOT_SMARTDOOR = "37ABCDE18";

    private static final int REQUIRE_VDOOR_MIN_VERSION = 34;

    /**
     * Kept static so that a later handleUndisturb or cancelUndisturb can cancel the alarms an
     * earlier call scheduled. The start and stop intents are null until a selected-time window has
     * been scheduled, and handleUndisturb always assigns them together.
     */
    private static PendingIntent mStartUndisturbPendingIntent;
    private static PendingIntent mStopUndisturbPendingIntent;
    private static PendingIntent mCheckUndisturbPendingIntent;
    /**
     * Base intents reused for every getBroadcast call. Request code 0 with FLAG_UPDATE_CURRENT
     * returns the matching PendingIntent for each action, so rescheduling replaces the existing
     * alarm rather than adding a second one.
     */
    private static Intent mStartUndisturbIntent = new Intent(CMD_START_UNDISTURB);
    private static Intent mStopUndisturbIntent = new Intent(CMD_STOP_UNDISTURB);
    private static Intent mCheckUndisturbIntent = new Intent(CMD_CHECK_UNDISTURB);

    /**
     * Reset to false when a startUp task begins a login, and set to true by onStartUpRsp.
     */
    private static boolean isVdoorStartup = false;


    /**
     * Each call creates a new cached thread pool and submits one task. The task needs both flags
     * set, a non-empty server URL and at least one room before it builds the client and calls
     * startServiceLogin. If any of these is missing, it only logs.
     */
    public static void startUp(final Context context) {
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "startUp()");
                // The task reads Global when it runs on the pool thread, not when startUp was
                // called, so flags changed by the caller right after the call may already be
                // visible here.
                if (Global.isLogin && Global.mTalkbackOpenFlag) {
                    isVdoorStartup = false;
                    // startAll writes this key from the server config. A startUp that runs before
                    // startAll sees the URL stored by the previous run.
                    String serverUrl = PrefUtils.getString(context, "outerTalkbackSystemUrl", "");
                    String account = Global.sLoginUser.getAccount();
                    String password = Global.sLoginUser.getPassword();
                    if (TextUtils.isEmpty(serverUrl)) {
                        Log.d(TAG, "视频门禁平台访问地址不完整");
                    } else if (Global.myRoomList == null || Global.myRoomList.size() <= 0) {
                        Log.d(TAG, "视频门禁平台专用号码为空");
                    } else {
                        // The notification icons are set on the client class before the instance
                        // is built.
                        TygVdoorClient.setNotifiCationIcon(R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                        TygVdoorClient client = new TygVdoorClient.Builder()
                                .setServerUrl(serverUrl)
                                .setAccount(account)
                                .setPassword(password)
                                .build();
                        client.startServiceLogin();
                    }
                } else {
                    Log.d(TAG, "对讲未开通");
                }
            }
        });
    }

    /**
     * 退出VDoor
     *
     * @param context
     */
    public static void endUp(Context context) {
        // Unlike startCall and setUndisturb, this intent has no package set, so any receiver
        // registered for the action can receive it.
        Log.d(TAG, "发送广播结束VDoorService");
        Intent intent = new Intent();
        intent.setAction(CMD_ENDUP_REQ);
        context.sendBroadcast(intent);
    }

    /**
     * 发送电话呼叫广播
     *
     * @param context
     * @param callType
     * @param peerNo
     */
    public static void startCall(Context context, String callType, String peerNo) {
        // The peer is identified by the "callType" extra (for example CALL_TYPE_MONITOR) and the
        // "peerNo" extra. The broadcast is limited to this app's package.
        Intent intent = new Intent();
        intent.setAction(CMD_START_CALL);
        intent.putExtra("callType", callType);
        intent.putExtra("peerNo", peerNo);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        Log.d(TAG, "发起电话呼叫" + callType + peerNo);
    }

    /**
     * 请求更新门禁参数配置
     */
    public static void reloadConfigReq(Context context) {
        Intent intent = new Intent();
        intent.setAction(CMD_RELOAD_CONFIG_REQ);
        context.sendBroadcast(intent);
        Log.d(TAG, "com.galnovo.tygsmart.action.vdoor.reloadConfigReq  send！！！");
    }

    /**
     * Sends the response action itself with "ret" fixed at 3, and logs it as a timeout.
     */
    public static void reloadConfigRes(Context context) {
        Intent intent = new Intent();
        intent.setAction(CMD_RELOAD_CONFIG_RES);
        intent.putExtra("ret", 3);
        context.sendBroadcast(intent);
        Log.d(TAG, "com.galnovo.tygsmart.action.vdoor.reloadConfigRes time out send!!!");
    }

    /**
     * 设置免打扰
     */
    public static void setUndisturb(Context context, long startTime, long stopTime) {
        // Sends the window as epoch-millisecond longs to this package, then stores it with the
        // logged-in account under the UNDISTURB_SET_* keys. These keys differ from the
        // STARTTIME/STOPTIME "HH:mm" strings that handleUndisturb schedules from.
        Intent intent = new Intent();
        intent.setAction(CMD_UNDISTURB_REQ);
        intent.putExtra("startTime", startTime);
        intent.putExtra("stopTime", stopTime);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        Log.d(TAG, "设置免打扰从" + startTime + "到" + stopTime);
        PrefUtils.putLong(context, "UNDISTURB_SET_START_TIME", startTime);
        PrefUtils.putLong(context, "UNDISTURB_SET_STOP_TIME", stopTime);
        PrefUtils.putString(context, "UNDISTURB_SET_ACCOUNT", Global.sLoginUser.getAccount());
    }

    /**
     * 处理免打扰返回结果
     */
    public static void onUndisturbRsp(Context context, int ret) {
        // Only ret == -3 is reported as unsupported. Every other value is treated as success,
        // shows the toast, and reschedules the alarms through handleUndisturb.
        if (ret == -3) {
            DialogMaker.showAlertDialog(context, "提示", "大网模式不支持免打扰");
        } else {
            TipsToast.showSimpleShort(context, "免打扰设置成功！",0);
            handleUndisturb(context);
        }

    }

    /**
     * Rebuilds the do-not-disturb alarms from the saved mode. When talkback is not open it returns
     * before cancelling anything, so alarms scheduled earlier stay active.
     */
    public static void handleUndisturb(Context context) {
        Log.v(TAG, "handleUndisturb");
        if (!Global.mTalkbackOpenFlag) { //未开启对讲功能
            Log.d(TAG, "未开启对讲，免打扰不生效");
            return;
        }
        PrefUtils.putString(context, "UNDISTURB_SET_ACCOUNT", Global.sLoginUser.getAccount());
        boolean isAlldayChecked = PrefUtils.getBoolean(context, ISALLDAY_CHECKED, false);
        boolean isSelectedtimeChecked = PrefUtils.getBoolean(context, ISSELECTEDTIME_CHECKED, false);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The previous start and stop alarms are cancelled before branching, so switching to
        // all-day or off also clears the daily window. All-day and off schedule nothing new.
        if (mStartUndisturbPendingIntent != null) alarm.cancel(mStartUndisturbPendingIntent);
        if (mStopUndisturbPendingIntent != null) alarm.cancel(mStopUndisturbPendingIntent);
        if (isAlldayChecked) {
            Log.v(TAG, "全天");

        } else if (isSelectedtimeChecked) {
            String start = PrefUtils.getString(context, STARTTIME, "");
            String stop = PrefUtils.getString(context, STOPTIME, "");
            // Returning here leaves the old alarms cancelled and schedules no new ones.
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(stop)) {
                return;
            }
            Log.v(TAG, "间隔");
            Log.v(TAG, "startValue:" + start);
            Log.v(TAG, "stopValue:" + stop);
            // These values feed only the logs and the cross-midnight check. The alarms below call
            // getTimeLong again.
            long startTime = getTimeLong(start);
            long stopTime = getTimeLong(stop);
            Log.v(TAG, "now:" + System.currentTimeMillis());
            Log.v(TAG, "startTime:" + startTime);
            Log.v(TAG, "stopTime:" + stopTime);

            // Checks whether the window crosses midnight by comparing HHmm as integers. For
            // example, start "22:30" gives 2230 and stop "07:00" gives 700. Since 2230 > 700, the
            // window spans midnight. At 05:00 the current time is before today's 07:00, so we are
            // inside the part that began yesterday, and do-not-disturb starts at once because
            // today's 22:30 alarm is still ahead. Equal values are not treated as crossing
            // midnight.
            if (Integer.parseInt(start.replace(":", "")) > Integer.parseInt(stop.replace(":", ""))) { //跨天的情况
                Log.v(TAG, "跨天");
                if (System.currentTimeMillis() < stopTime) {
                    Log.v(TAG, "立刻开启免打扰");
                    Intent intent = new Intent();
                    intent.setAction(CMD_START_UNDISTURB);
                    context.sendBroadcast(intent);
                }
            }
            // The trigger is today's HH:mm. AlarmManager fires a repeating alarm whose first time
            // has already passed right away, then every INTERVAL_DAY. So setting 22:30–07:00 at
            // 23:00 starts do-not-disturb immediately.
            mStartUndisturbPendingIntent = PendingIntent.getBroadcast(context, 0, mStartUndisturbIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, getTimeLong(start), AlarmManager.INTERVAL_DAY, mStartUndisturbPendingIntent);
            // The start and stop PendingIntents share request code 0 and are kept apart only by
            // their intent actions.
            mStopUndisturbPendingIntent = PendingIntent.getBroadcast(context, 0, mStopUndisturbIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, getTimeLong(stop), AlarmManager.INTERVAL_DAY, mStopUndisturbPendingIntent);
        } else {
            Log.v(TAG, "关闭");
        }
    }

    /**
     * Does nothing unless a start alarm was scheduled. It cancels the stop intent without a null
     * check, which relies on handleUndisturb assigning start and stop together. The fields are not
     * cleared afterward.
     */
    public static void cancelUndisturb(Context context) {
        if (mStartUndisturbPendingIntent != null) {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(mStartUndisturbPendingIntent);
            alarm.cancel(mStopUndisturbPendingIntent);
            if (mCheckUndisturbPendingIntent != null) alarm.cancel(mCheckUndisturbPendingIntent);
        }
    }

    /**
     * Turns "HH:mm" into epoch milliseconds for today at that hour and minute with seconds zeroed.
     * Milliseconds keep the current value. For example, "07:05" gives today 07:05:00.xxx. A string
     * without ':' throws ArrayIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException. Calendar is lenient by default, so "25:00" rolls into the next day.
     */
    private static long getTimeLong(String timeStr) {
        Calendar c = Calendar.getInstance();
        String[] timeArr = timeStr.split(":");
        int hour = Integer.parseInt(timeArr[0]);
        int minute = Integer.parseInt(timeArr[1]);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    public static void onStartUpRsp() {
        isVdoorStartup = true;
    }

    public static void onSipStatus(final Context context, String status) {
        if (SIP_STATUE_ONLINE.equalsIgnoreCase(status)) {
        }else if(SIP_STATUE_OFFLINE.equalsIgnoreCase(status)){

        }else if(SIP_STATUE_WAITING.equalsIgnoreCase(status)){

        }else if(SIP_STATUE_RECONNECTING.equalsIgnoreCase(status)){

        }
    }

    /**
     * 处理QueryBindAddress数据
     *
     * @param response
     * @param isForceUpdate 强制开通
     */
    public static void handleQueryBindAddressRsp(QueryBindAddress response, boolean isForceUpdate) {
        // Flattens the response into one MyRoom per room. Each room carries copies of its
        // community's fields. A response with no rooms gives an empty list, which later sets the
        // talkback flag to false.
        ArrayList<MyRoom> myRoomList = new ArrayList<>();
        List<QueryBindAddress.QueryBindAddressInfoListUnit> list = response.getList();
        for (QueryBindAddress.QueryBindAddressInfoListUnit communityInfo : list) {
            for (QueryBindAddress.QueryBindAddressRoomListUnit hurdsinfo : communityInfo.getList()) {
                MyRoom myRoom = new MyRoom();
                myRoom.setAreaName(communityInfo.getAreaName());
                myRoom.setAreaAddress(communityInfo.getAreaAddress());
                myRoom.setPropertyName(communityInfo.getPropertyName());
                myRoom.setAreaPhone(communityInfo.getAreaPhone());
                myRoom.setAppOpenType(communityInfo.getAppOpenType());
                myRoom.setOrganizationSeq(communityInfo.getOrganizationSeq());
                myRoom.setAreaSerial(communityInfo.getAreaSerial());
                myRoom.setServiceAccount(communityInfo.getServiceAccount());
                myRoom.setLifePlateAddrLevel(communityInfo.getLifePlateAddrLevel());
                myRoom.setLifePlateAddrVertical(communityInfo.getLifePlateAddrVertical());
                myRoom.setAreaId(communityInfo.getAreaId());
                myRoom.setAccountType(hurdsinfo.getAccountType());
                myRoom.setHouseholdAddress(hurdsinfo.getHouseholdAddress());
                myRoom.setHouseholdSerial(hurdsinfo.getHouseholdSerial());
                myRoom.setIsFace(communityInfo.getIsFace());
                myRoom.setDedicatedNumber(hurdsinfo.getDedicatedNumber());
                myRoom.setCardId(hurdsinfo.getCardId());
                myRoom.setCallRegex(hurdsinfo.getCallRegex());
                myRoom.setCallState(hurdsinfo.getCallState());
                myRoom.setQrcCodeData(hurdsinfo.getQrcCodeData());
                myRoom.setAreaOauthType(hurdsinfo.getAreaOauthType());
                myRoom.setAccountIdentity(hurdsinfo.getAccountIdentity());
                myRoom.setValidDate(hurdsinfo.getValidDate());
                myRoom.setValid(hurdsinfo.getValid());
                myRoomList.add(myRoom);
            }
        }
        //保存账号类型
        String accountType = response.getAccountType();
        if (!TextUtils.isEmpty(accountType)) {
            Global.sLoginUser.setAccountType(accountType);
            PrefUtils.putString(MerchantApp.getInstance(), "ACCOUNT_TYPE", response.getAccountType());
        }

        // Global.communityList must be assigned before setDefaultCurrentCommunity runs, because
        // that method reads it.
        Global.communityList = list;
        Global.myRoomList = myRoomList;
        Global.queryBindAddress = response;
        //更新缓存
        MyRoomCacheBean myRoomCacheBean = new MyRoomCacheBean();
        myRoomCacheBean.setMyRoomList(myRoomList);
        String myRoomCache = GsonUtil.bean2json(myRoomCacheBean);
        PrefUtils.putString(MerchantApp.getInstance(), "BIND_ADDRESS_CACHE", myRoomCache);
        //更新小区缓存
        MyCommunitiesCacheBean myCommunitiesCacheBean = new MyCommunitiesCacheBean();
        myCommunitiesCacheBean.setCommunityList(list);
        String myCommunitiesCache = GsonUtil.bean2json(myCommunitiesCacheBean);
        PrefUtils.putString(MerchantApp.getInstance(), "BIND_COMMUNITIES_CACHE", myCommunitiesCache);
        //设置当前小区
        setDefaultCurrentCommunity();

        boolean newFlag = myRoomList.size() > 0;
        if (newFlag != Global.mTalkbackOpenFlag || isForceUpdate) { //门禁开通状态发生改变
            Log.d(TAG, "门禁开通状态发生改变");
            if (!SipEngine.get().isLogin()) {
                Log.d(TAG, "myRoomList.size() :::" + " " + myRoomList.size());
                startUp(MerchantApp.getInstance());
            }
        }
        // Persisted under the "TALKBACK_OPEN_FALG" key, spelled exactly as shown.
        Global.mTalkbackOpenFlag = newFlag;
        PrefUtils.putBoolean(MerchantApp.getInstance(), "TALKBACK_OPEN_FALG", Global.mTalkbackOpenFlag);
        Log.d(TAG, "mTalkbackOpenFlag:" + Global.mTalkbackOpenFlag);
        // startAll always runs next. When the flag is true and SIP is still not logged in, it
        // calls startUp as well, so two login tasks can be submitted for one response.
        startAll();
    }

    /**
     * Copies the server configuration into preferences, connects the messaging manager if it is
     * not connected, and then starts the intercom or clears its stored data, depending on the
     * talkback flag.
     */
    private static void startAll() {
        //取出服务器配置信息
        ServerConfigDAO srvDao = ServerConfigDAO.getInstance(MerchantApp.getInstance());
        PrefUtils.putString(MerchantApp.getInstance(), "xmpp_server", srvDao.getServerConfigValue("outerOpenfireIp"));
        // Ports are written only when present. A non-numeric value throws NumberFormatException
        // out of this method before the connect step. String values are written even when they are
        // null.
        if (srvDao.getServerConfigValue("outerOpenfirePort") != null)
            PrefUtils.putInt(MerchantApp.getInstance(), "xmpp_port", Integer.parseInt(srvDao.getServerConfigValue("outerOpenfirePort")));
        if (srvDao.getServerConfigValue("outerTalkbackSipPort") != null)
            PrefUtils.putInt(MerchantApp.getInstance(), "outerTalkbackSipPort", Integer.parseInt(srvDao.getServerConfigValue("outerTalkbackSipPort")));
        PrefUtils.putString(MerchantApp.getInstance(), "outerTalkbackSipIp", srvDao.getServerConfigValue("outerTalkbackSipIp"));
        PrefUtils.putString(MerchantApp.getInstance(), "outerTalkbackSipDomain", srvDao.getServerConfigValue("outerTalkbackSipDomain"));
        PrefUtils.putString(MerchantApp.getInstance(), "fileServerUrl", srvDao.getServerConfigValue("fileServerUrl"));
        PrefUtils.putString(MerchantApp.getInstance(), "outerTalkbackSystemUrl", srvDao.getServerConfigValue("outerTalkbackSystemUrl"));
        if (!MerchantApp.xmppManager.isConnected()) {
            Log.i(TAG, "获取完服务器配置，开启xmpp服务,启动对讲服务！");
            MerchantApp.xmppManager.connect();
        }

        if (Global.mTalkbackOpenFlag) {
            // These values are only logged, with the password masked. 5060 is the standard SIP
            // port, used when none has been stored.
            String account = PrefUtils.getString(MerchantApp.getInstance(), "USER_ACCOUNT", "");
            String password = Global.sLoginUser.getPassword();
            String sipDomain = PrefUtils.getString(MerchantApp.getInstance(), "outerTalkbackSipDomain", "");
            String sipServerIP = PrefUtils.getString(MerchantApp.getInstance(), "outerTalkbackSipIp", "");
            int sipServerPort = PrefUtils.getInt(MerchantApp.getInstance(), "outerTalkbackSipPort", 5060);
            System.out.println("对讲服务信息----account=" + account + "  password=" + (TextUtils.isEmpty(password) ? "" : "******") + "  " + sipDomain + "  " + sipServerIP + " " + sipServerPort);
            if (!SipEngine.get().isLogin()) {
                VdoorController.startUp(MerchantApp.getInstance());
            }
        } else {
            // A failed delete is logged and swallowed, so the caller of handleQueryBindAddressRsp
            // still returns normally.
            try {
                VdoorDataManager.getManager().deleteAllData();
            } catch (Exception e) {
                Log.e(TAG, "VdoorDataManager.deleteAllData failed: " + e.getMessage());
            }
        }
    }

    /**
     * 设置默认当前小区
     */
    public static void setDefaultCurrentCommunity() {
        // Picks the current community in this order. First, a community whose organization
        // sequence equals the stored "tyg_organizationSeq" value. Next, the cached
        // selection. Last, the first community in the list.
        List<QueryBindAddress.QueryBindAddressInfoListUnit> list = Global.communityList;
        String num = PrefUtils.getString(MerchantApp.getInstance(), "tyg_organizationSeq", "");//智慧园区小区ID

        Log.d(TAG,"小区num :"+num);
        boolean numBind = false;
        // The first community whose organization sequence matches wins. setCurrentCommunity then
        // finds it in the list again and rewrites the cached selection.
        if (list != null && list.size() > 0) {
            for (QueryBindAddress.QueryBindAddressInfoListUnit community : list) {
                if (num.equals(community.getOrganizationSeq())) {
                    Global.currentCommunity = community;
                    Log.d(TAG,"选中小区:"+Global.currentCommunity.getAreaName());
                    numBind = true;
                    //设置当前小区
                    setCurrentCommunity(Global.currentCommunity.getAreaName(), Global.currentCommunity.getOrganizationSeq(), Global.currentCommunity.getAreaSerial(),
                            Global.currentCommunity.getLifePageType(), Global.currentCommunity.getLifePageUrl());
                    break;
                }
            }

            // The cached selection is used only if its name, sequence and serial are all
            // non-empty. It becomes a detached object built by setNoBindCommunity rather than a
            // list element, and the cache is not rewritten.
            if (!numBind) { //小区列表找不到匹配的小区，从缓存读取当前选择小区
                if (haveCurrentCommunityCache()) {
                    String areaName = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_NAME", null);
                    String oraSeq = PrefUtils.getString(MerchantApp.getInstance(), "tyg_organizationSeq", null);
                    String areaSerial = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_AREA_SERIAL", null);
                    int lifePageType = PrefUtils.getInt(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_TYPE", 0);
                    String lifePageUrl = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_URL", "");
                    setNoBindCommunity(areaName, oraSeq, areaSerial, lifePageType, lifePageUrl);
                    return;
                }

                //缓存没有选择记录，设置列表第一个小区为当前小区
                Global.currentCommunity = list.get(0);
                setCurrentCommunityCache(Global.currentCommunity.getAreaName(), Global.currentCommunity.getOrganizationSeq(), Global.currentCommunity.getAreaSerial(),
                        Global.currentCommunity.getLifePageType(), Global.currentCommunity.getLifePageUrl());
                Log.d(TAG, "默认选中第一个小区:" + Global.currentCommunity.getAreaAddress());
            }

        }else {

            // With no community list, the cached selection is restored only when all three values
            // are non-null. Otherwise Global.currentCommunity keeps its current value. Here
            // setCurrentCommunity always ends in setNoBindCommunity, because the list is empty.
            String areaName = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_NAME", null);
            String oraSeq = PrefUtils.getString(MerchantApp.getInstance(), "tyg_organizationSeq", null);
            String areaSerial = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_AREA_SERIAL", null);
            int lifePageType = PrefUtils.getInt(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_TYPE", 0);
            String lifePageUrl = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_URL", "");

            if (null!=areaName&&null!=oraSeq&&null!=areaSerial){
                setCurrentCommunity(areaName, oraSeq, areaSerial, lifePageType, lifePageUrl);
            }
        }
    }

    /**
     * 设置当前选中的小区
     *
     * @param areaAddress
     * @param organizationSeq
     * @param areaSerial
     */
    public static void setCurrentCommunity(String areaAddress, String organizationSeq, String areaSerial, int lifePageType, String lifePageUrl) {
        // The loop has no break, so if several communities match both the sequence and the serial,
        // the last one becomes current. A community whose sequence is null would throw here. The
        // areaAddress parameter is used as the area name.
        if (Global.communityList != null && !Global.communityList.isEmpty()) { //小区列表不为空
            boolean numBind = false;
            for (QueryBindAddress.QueryBindAddressInfoListUnit community : Global.communityList) {
                if (community.getOrganizationSeq().equals(organizationSeq) && community.getAreaSerial().equals(areaSerial)) {
                    Global.currentCommunity = community;
                    PrefUtils.putString(MerchantApp.getInstance(), "tyg_organizationSeq", Global.currentCommunity.getOrganizationSeq());
                    numBind = true;
                }
            }
            if (!numBind) { //小区列表找不到匹配的小区
                setNoBindCommunity(areaAddress, organizationSeq, areaSerial, lifePageType, lifePageUrl);
            }

        } else {
            // In both fallback paths, Global.currentCommunity is a detached object, so the cache
            // sync after this reads back the arguments that were passed in.
            setNoBindCommunity(areaAddress, organizationSeq, areaSerial, lifePageType, lifePageUrl);
        }

        //同步缓存
        setCurrentCommunityCache(Global.currentCommunity.getAreaName(), Global.currentCommunity.getOrganizationSeq(), Global.currentCommunity.getAreaSerial(),
                Global.currentCommunity.getLifePageType(), Global.currentCommunity.getLifePageUrl());
    }

    /**
     * 是否有当前缓存小区
     *
     * @return
     */
    public static boolean haveCurrentCommunityCache() {
        // Returns true only when name, organization sequence and area serial are all non-empty,
        // the same three fields that setCurrentCommunityCache writes.
        String areaName = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_NAME", null);
        String oraSeq = PrefUtils.getString(MerchantApp.getInstance(), "tyg_organizationSeq", null);
        String areaSerial = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_AREA_SERIAL", null);
        return (!TextUtils.isEmpty(areaName) && !TextUtils.isEmpty(oraSeq) && !TextUtils.isEmpty(areaSerial));
    }

    /**
     * Builds a community that is not in Global.communityList, with only these five fields set
     * here, and makes it the current community.
     */
    private static void setNoBindCommunity(String areaAddress, String organizationSeq, String areaSerial, int lifePageType, String lifePageUrl) {
        QueryBindAddress.QueryBindAddressInfoListUnit c = new QueryBindAddress.QueryBindAddressInfoListUnit();
        c.setAreaName(areaAddress);
        c.setOrganizationSeq(organizationSeq);
        c.setAreaSerial(areaSerial);
        c.setLifePageType(lifePageType);
        c.setLifePageUrl(lifePageUrl);
        Global.currentCommunity = c;
    }

    public static void setCurrentCommunityCache(String areaAddress, String organizationSeq, String areaSerial, int lifePageType, String lifePageUrl) {
        //同步缓存
        PrefUtils.putString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_NAME", areaAddress);
        // setDefaultCurrentCommunity compares this same key against organization sequences.
        PrefUtils.putString(MerchantApp.getInstance(), "tyg_organizationSeq", organizationSeq);
        // These keys are written together, so haveCurrentCommunityCache and the restore paths in
        // setDefaultCurrentCommunity read a consistent set.
        PrefUtils.putString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_AREA_SERIAL", areaSerial);
        PrefUtils.putInt(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_TYPE", lifePageType);
        PrefUtils.putString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_URL", lifePageUrl);
    }


    /**
     * 清除视频门禁绑定信息
     */
    public static void cleanBindingInfo(Context context) {
        // Room list, current community and response are cleared, and the end broadcast is sent,
        // only when talkback was open. Global.communityList is left as it is. The flag is then set
        // to false in every case.
        if (Global.mTalkbackOpenFlag) { //已开通门禁功能
            //删除已绑定地址信息
            Global.myRoomList = null;
            Global.currentCommunity = null;
            Global.queryBindAddress = null;
            VdoorController.endUp(MerchantApp.getInstance());
        }
        Global.mTalkbackOpenFlag = false;
        //删除缓存
        cleanAdvertisesCache(context);
    }

    /**
     * 清除缓存数据
     *
     * @param context
     */
    public static void cleanAdvertisesCache(Context context) {
        // Keys carry an orientation suffix: "2" in portrait, "1" otherwise. Only the current
        // orientation's keys are cleared. In portrait that is LIVE_ADV_CACHE2 and
        // PROPERTY_ADV_CACHE2, and the "1" keys stay.
        String oriantation = getOriantation(context);
        PrefUtils.putString(context, "LIVE_ADV_CACHE" + oriantation, null);
        PrefUtils.putString(context, "PROPERTY_ADV_CACHE" + oriantation, null);
    }

    public static String getOriantation(Context context) {
        return isScreenOriatationPortrait(context) ? "2" : "1";
    }

    private static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * 初始化开门信息
     */
    public static void initOpenVeriate() {
        // Resets every mOpen* field in Global to null, down from community level to room level.
        Global.mOpenCellImage = null;
        Global.mOpenCellSerial = null;
        Global.mOpenCellAddress = null;
        Global.mOpenCellName = null;
        Global.mOpenRegionSerial = null;
        Global.mOpenRegionName = null;
        Global.mOpenBuildPhone = null;
        Global.mOpenBuildType = null;
        Global.mOpenBuildSerial = null;
        Global.mOpenBuildName = null;
        Global.mOpenUnitSerial = null;
        Global.mOpenUnitName = null;
        Global.mOpenFloorSerial = null;
        Global.mOpenFloorName = null;
        Global.mOpenRoomPhone = null;
        Global.mOpenRoomSerial = null;
        Global.mOpenRoomName = null;
    }

    /**
     * 是否是我所在的小区
     *
     * @return
     */
    public static boolean isMyCommunity() {
        // Matches by area serial, against the current community when one is set and against the
        // cached serial otherwise. A missing cached serial never matches, because equals(null) is
        // false. An empty or null list returns false.
        if (Global.communityList != null && Global.communityList.size() > 0) {
            for (QueryBindAddress.QueryBindAddressInfoListUnit community : Global.communityList) {
                //小区不存在时，需要用本地缓存比较
                if (Global.currentCommunity != null) {
                    if (community.getAreaSerial().equals(Global.currentCommunity.getAreaSerial())) {
                        return true;
                    }
                } else {
                    String areaSerial = PrefUtils.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_AREA_SERIAL", null);
                    if (community.getAreaSerial().equals(areaSerial)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否有小区
     *
     * @return
     */
    public static boolean haveCommunity() {
        return (Global.communityList != null && Global.communityList.size() > 0);
    }

    /**
     * 视频门禁接口是否需求organizationSeq
     * @return
     */
    public static boolean haveOrganizationSeq() {
          // Has a side effect: a non-empty Global.organizationSeq overwrites the current
          // community's sequence before the check.
          if (Global.currentCommunity != null && !TextUtils.isEmpty(Global.organizationSeq))
            Global.currentCommunity.setOrganizationSeq(Global.organizationSeq);

        return Global.currentCommunity != null && !TextUtils.isEmpty(Global.currentCommunity.getOrganizationSeq());
    }

    public static String getCurrentOrganizationSeq(){
        // Falls back to a fixed default sequence when Global.organizationSeq is null or empty.
        if (TextUtils.isEmpty(Global.organizationSeq)){
            return "4400100183";
        }else {
            return Global.organizationSeq;
        }
    }
}
