/*
 * Gives the older screens one place to read and change session state kept in the shared Global
 * fields, the app's preferences and VdoorController. Bound rooms come from Global.myRoomList,
 * which is filled by the bind-address query that prepareMainPage starts. Ownership checks take the
 * current community's room from that list. The chosen community is kept in preferences, and its
 * organization serial is also pushed to Global. Many public methods only forward to another one,
 * giving the same result under several names. Leaving runs through clearSession.
 */
package com.galnovo.tygsmart.controller;

import android.content.Context;
import android.text.TextUtils;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.util.DeviceUtil;
import com.galnovo.tygsmart.util.NetUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.vdoor.VdoorController;

import java.util.ArrayList;

/** The older screens' view of the session: the live state in Global, the bound rooms, the chosen community. */
public class SessionManager {
    /**
     * Preference keys of the chosen community; hasSelectedCommunity looks only at the area serial.
     */
    private static final String COMMUNITY_NAME = "SELECTED_COMMUNITY_NAME";
    private static final String ORGANIZATION_SERIAL = "CURRENT_COMMUNITY_ORGANIZATION_SERIAL";
    private static final String AREA_SERIAL = "SELECTED_COMMUNITY_AREA_SERIAL";
    private static final String LIFE_PAGE_TYPE = "SELECTED_COMMUNITY_LIFE_PAGE_TYPE";
    private static final String LIFE_PAGE_URL = "SELECTED_COMMUNITY_LIFE_PAGE_URL";

    /**
     * The application context, so callers need not pass one.
     */
    private static Context app() {
        return MerchantApp.getInstance();
    }

    public static boolean isLoggedIn() {
        return Global.isLogin;
    }

    public static String getUserId() {
        // Reads the signed-in user from Global, so that user must be set before this is called.
        return Global.sLoginUser.getUserAccount();
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(app());
    }

    public static String getClientId() {
        return getDeviceId();
    }

    public static boolean isNetworkAvailable() {
        // A network state of 0 counts as no connection; any other value counts as connected.
        return NetUtil.getNetworkState(app()) != 0;
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    // ---- bound rooms (filled by the live bind-address query)

    public static ArrayList<MyRoom> getMyRooms() {
        return Global.myRoomList;
    }

    public static ArrayList<MyRoom> getRooms() {
        return getMyRooms();
    }

    public static boolean hasBoundRoom() {
        // A null list and an empty list both mean no bound room.
        return Global.myRoomList != null && !Global.myRoomList.isEmpty();
    }

    public static boolean hasBoundHouse() {
        return hasBoundRoom();
    }

    public static boolean hasHouse() {
        return hasBoundRoom();
    }

    /** A user with a bound room belongs to a property. */
    public static boolean isPropertyUser() {
        return hasBoundRoom();
    }

    /** The room of a property's service account (the jid's user part). */
    public static MyRoom findRoomByJid(String jid) {
        // Example: "svc01@host/res" becomes "svc01", which matches a room whose service account is
        // "SVC01" because case is ignored; the first match wins.
        if (jid == null || !hasBoundRoom()) return null;
        String user = jid.split("@")[0];
        for (MyRoom room : Global.myRoomList) {
            if (user.equalsIgnoreCase(room.getServiceAccount())) return room;
        }
        return null;
    }

    public static MyRoom getRoomByJid(String jid) {
        return findRoomByJid(jid);
    }

    /** Owners (identity 1 or 2) manage a room; family members (3) don't. */
    public static boolean isManager(MyRoom room) {
        // The identity is compared as text, so "3", null or any other value gives false, as does a
        // null room.
        return room != null && ("1".equals(room.getAccountIdentity()) || "2".equals(room.getAccountIdentity()));
    }

    /** The room of the current community, else the first bound room. */
    private static MyRoom currentRoom() {
        if (!hasBoundRoom()) return null;
        if (Global.currentCommunity != null) {
            for (MyRoom room : Global.myRoomList) {
                // Rooms are matched on area serial. If none matches, or no community is current,
                // the first bound room stands in.
                if (TextUtils.equals(room.getAreaSerial(), Global.currentCommunity.getAreaSerial())) return room;
            }
        }
        return Global.myRoomList.get(0);
    }

    public static boolean isNotOwner() {
        // With no bound room, currentRoom gives null, so this returns true.
        return !isManager(currentRoom());
    }

    public static boolean noManagePermission() {
        return isNotOwner();
    }

    public static boolean hasNoManagePermission() {
        return isNotOwner();
    }

    /** The household account that is the signed-in user's own (the managing account). */
    public static boolean isCurrentAccount(com.galnovo.tygsmart.model.bean.SubAccount account) {
        // Compares the sub-account with the signed-in account's name; a null account gives false.
        return account != null && TextUtils.equals(account.getSubAccount(), Global.sLoginUser.getAccount());
    }

    public static void saveAddressInfo(QueryBindAddress response, boolean forceUpdate) {
        VdoorController.handleQueryBindAddressRsp(response, forceUpdate);
    }

    /** After a bind: the bound rooms are fetched again. */
    public static void prepareMainPage() {
        // This only starts the request; the room list changes once the answer is handled by the
        // network code.
        RxjavaRetrofitNetworkUtils.queryBindAddress();
    }

    public static void handleAlreadyBound() {
        prepareMainPage();
    }

    public static void refreshAfterBind(Context context) {
        prepareMainPage();
        startTalkbackService(context);
    }

    public static void clearRoomData(Context context) {
        // Clears the in-memory rooms, communities and current community, and blanks the cached
        // bind-address answer in preferences.
        Global.myRoomList = null;
        Global.communityList = null;
        Global.currentCommunity = null;
        Global.queryBindAddress = null;
        PreferenceUtil.putString(context, "BIND_ADDRESS_CACHE", "");
    }

    // ---- the chosen community

    public static boolean hasSelectedCommunity() {
        // A missing or empty area serial means no community has been chosen yet.
        return !TextUtils.isEmpty(PreferenceUtil.getString(app(), AREA_SERIAL, ""));
    }

    public static boolean isCommunitySelected() {
        return hasSelectedCommunity();
    }

    public static void saveSelectedCommunity(String name, String organizationSeq, String areaSerial, int lifePageType, String lifePageUrl) {
        Context c = app();
        PreferenceUtil.putString(c, COMMUNITY_NAME, name);
        PreferenceUtil.putString(c, ORGANIZATION_SERIAL, organizationSeq);
        PreferenceUtil.putString(c, AREA_SERIAL, areaSerial);
        PreferenceUtil.putInt(c, LIFE_PAGE_TYPE, lifePageType);
        PreferenceUtil.putString(c, LIFE_PAGE_URL, lifePageUrl);
        // The organization serial goes to Global and to its own preference only when it is given,
        // so an empty value keeps the one already there. The other fields are written exactly as
        // passed, empty ones included.
        if (!TextUtils.isEmpty(organizationSeq)) {
            Global.organizationSeq = organizationSeq;
            PreferenceUtil.putString(c, "tyg_organizationSeq", organizationSeq);
        }
    }

    public static void saveCommunity(String name, String organizationSeq, String areaSerial, int lifePageType, String lifePageUrl) {
        saveSelectedCommunity(name, organizationSeq, areaSerial, lifePageType, lifePageUrl);
    }

    // ---- talkback (the live door service)

    public static void startTalkbackService(Context context) {
        VdoorController.startUp(context);
    }

    /** -1, -1 switches no-disturb off. */
    public static void setNoDisturbTime(Context context, long startTime, long stopTime) {
        VdoorController.setUndisturb(context, startTime, stopTime);
    }

    public static void handleNoDisturbResult(Context context, int ret) {
        VdoorController.onUndisturbRsp(context, ret);
    }

    // ---- leaving

    public static void clearLoginInfo(Context context) {
        // Blanks the stored password and turns auto-login off; other preferences stay as they are.
        PreferenceUtil.putString(context, "PASSWORD", "");
        PreferenceUtil.putBoolean(context, "AUTO_LOGIN", false);
    }

    public static void logout(Context context) {
        AppManager.getInstance().logout(context);
    }

    /** The signed-in account was removed: its data goes and the session ends. */
    public static void clearSession(Context context) {
        // Order: stored credentials first, then rooms and community, then AppManager's logout.
        clearLoginInfo(context);
        clearRoomData(context);
        logout(context);
    }
}
