package com.galnovo.tygsmart.account;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.bean.LoginUser;
import com.galnovo.tygsmart.network.bean.OpenHouseholdListBean;

import com.galnovo.tygsmart.util.PrefUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The older screens' session: signed in as the live Global says; the older state they keep here. */
public class UserSession {
    public static LoginUser currentUser = Global.sLoginUser;
    /** The bound addresses and the community shown, as the live session holds them (see sync()). */
    public static com.galnovo.tygsmart.network.response.QueryBindAddress bindAddress = Global.queryBindAddress;
    public static com.galnovo.tygsmart.network.response.QueryBindAddress.QueryBindAddressInfoListUnit currentCommunity = Global.currentCommunity,
            currentArea = Global.currentCommunity;
    /** The bound rooms, the community's channel number, whether ads show, whether usage statistics may be sent. */
    public static java.util.ArrayList<com.galnovo.tygsmart.network.bean.MyRoom> myRooms = Global.myRoomList, rooms = Global.myRoomList;
    public static String organizationSeq = Global.organizationSeq;
    public static boolean adEnabled = Global.isShowAd, statisticsEnabled;
    public static List<OpenHouseholdListBean> householdList;
    public static boolean talkbackEnabled;
    /** Which door service the room binding was opened for: 0 binding a room, 1 opening the service. */
    public static int openSelect;
    /** Whether the splash advert shows to a signed-in user too. */
    public static boolean showAdsAfterLogin;

    /** The community shown while none is chosen: the default organisation. */
    public static com.galnovo.tygsmart.uums.response.FindAreaInfosUnit.FindAreaInfosBean getDefaultArea() {
        com.galnovo.tygsmart.uums.response.FindAreaInfosUnit.FindAreaInfosBean area =
                new com.galnovo.tygsmart.uums.response.FindAreaInfosUnit.FindAreaInfosBean();
        area.setOrganizationSeq(Global.getCurrentOrganSeqMaybeEmpty());
        area.setAreaName("默认小区");
        return area;
    }

    /** The emoji panel's faces per page (a delete key follows them). */
    public static final int FACES_PER_PAGE = 20;
    private static final String[] FACES = {"[微笑]", "[大笑]", "[害羞]", "[眨眼]", "[难过]", "[生气]", "[惊讶]", "[睡觉]",
            "[点赞]", "[鼓掌]", "[握手]", "[爱心]", "[心碎]", "[玫瑰]", "[礼物]", "[蛋糕]", "[太阳]", "[月亮]", "[咖啡]", "[啤酒]"};
    private static final int[] FACE_PICTURES = {R.drawable.emoji_face_1, R.drawable.emoji_face_2, R.drawable.emoji_face_3,
            R.drawable.emoji_face_4, R.drawable.emoji_face_5, R.drawable.emoji_face_6, R.drawable.emoji_face_7,
            R.drawable.emoji_face_8, R.drawable.emoji_face_9, R.drawable.emoji_face_10, R.drawable.emoji_face_11,
            R.drawable.emoji_face_12, R.drawable.emoji_face_13, R.drawable.emoji_face_14, R.drawable.emoji_face_15,
            R.drawable.emoji_face_16, R.drawable.emoji_face_17, R.drawable.emoji_face_18, R.drawable.emoji_face_19,
            R.drawable.emoji_face_20};

    /** Each emoji's code, as the chat text carries it, with its picture, in panel order. */
    public static Map<String, Integer> getEmojiMap() {
        Map<String, Integer> faces = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < FACES.length; i++) {
            faces.put(FACES[i], FACE_PICTURES[i]);
        }
        return faces;
    }

    /** The signed-in user's chat address: the account at the XMPP server the app logs in to. */
    public static String currentJid() {
        String account = Global.sLoginUser == null ? null : Global.sLoginUser.getUserAccount();
        return account == null ? null
                : account.toLowerCase() + "@" + PrefUtils.getString(MerchantApp.getInstance(), "xmpp_server", "203.0.113.10");
    }

    public static boolean isLoggedIn() {
        return Global.isLogin;
    }

    public static boolean isGuest() {
        return !Global.isLogin;
    }

    public static boolean isNotLoggedIn() {
        return !Global.isLogin;
    }

    public static boolean isLogin() {
        return Global.isLogin;
    }

    /** An action that needs an account: nobody is signed in. */
    public static boolean needLogin() {
        return !Global.isLogin;
    }

    public static boolean needsLogin() {
        return needLogin();
    }

    public static String getUserId() {
        return Global.sLoginUser.getUserAccount();
    }

    /** Signed in with the server (the live login). */
    public static boolean isAuthenticated() {
        return Global.isLogin;
    }

    /** Copies the live session into the fields above; the older screens' bases call it as a screen opens. */
    public static void sync() {
        currentUser = Global.sLoginUser;
        bindAddress = Global.queryBindAddress;
        currentCommunity = currentArea = Global.currentCommunity;
        myRooms = rooms = Global.myRoomList;
        organizationSeq = Global.organizationSeq;
        adEnabled = Global.isShowAd;
        statisticsEnabled = PrefUtils.getBoolean(MerchantApp.getInstance(), com.galnovo.tygsmart.ui.LauncherActivity.PREF_AGREED, false);
        syncOlder();
    }

    /** The signed-in user under the older names (null while signed out); its area details are the shown community's. */
    public static UserInfo userInfo, current, instance, user;
    public static LoginUser loginUser = Global.sLoginUser;
    public static com.galnovo.tygsmart.network.response.QueryBindAddress.QueryBindAddressInfoListUnit currentOrganization, selectedUnit;
    public static List<com.galnovo.tygsmart.network.response.QueryBindAddress.QueryBindAddressInfoListUnit> addressUnits;
    public static int cartCount;
    /** 1: the banner ads go through the ad SDK's mediation (muted). */
    public static int adMediationType;
    public static String lastError;

    static {
        syncOlder();
    }

    private static void syncOlder() {
        userInfo = current = instance = user = Global.isLogin ? new UserInfo() : null;
        loginUser = Global.sLoginUser;
        currentOrganization = selectedUnit = Global.currentCommunity;
        addressUnits = Global.queryBindAddress == null ? null : Global.queryBindAddress.getList();
    }

    /** The shown community as the older screens save it; the default organisation while none is chosen. */
    public static com.galnovo.tygsmart.uums.response.FindAreaInfosUnit.FindAreaInfosBean currentHousehold() {
        com.galnovo.tygsmart.uums.response.FindAreaInfosUnit.FindAreaInfosBean area = getDefaultArea();
        if (Global.currentCommunity != null) {
            area.setAreaName(Global.currentCommunity.getAreaName());
            area.setOrganizationSeq(Global.currentCommunity.getOrganizationSeq());
            area.setSerial(Global.currentCommunity.getAreaSerial());
            area.setLifePageType(Global.currentCommunity.getLifePageType());
            area.setLifePageUrl(Global.currentCommunity.getLifePageUrl());
        }
        return area;
    }

    /** A failed re-authentication ends a session that was signed in. */
    public static boolean shouldRetry() {
        return Global.isLogin;
    }

    /** The live signed-in user, with the shown community's area details. */
    public static class UserInfo extends LoginUser {
        @Override public String getAccount() { return Global.sLoginUser.getAccount(); }
        @Override public String getPhone() { return Global.sLoginUser.getPhone(); }
        @Override public String getUserAccount() { return Global.sLoginUser.getUserAccount(); }
        @Override public String getPassword() { return Global.sLoginUser.getPassword(); }
        @Override public String getUserId() { return Global.sLoginUser.getUserId(); }
        @Override public String getAccountType() { return Global.sLoginUser.getAccountType(); }
        @Override public boolean isMainAccount() { return Global.sLoginUser.isMainAccount(); }
        public String getAreaName() { return Global.currentCommunity == null ? null : Global.currentCommunity.getAreaName(); }
        public String getAreaPhone() { return Global.currentCommunity == null ? null : Global.currentCommunity.getAreaPhone(); }
        public String getPropertyName() { return Global.currentCommunity == null ? null : Global.currentCommunity.getPropertyName(); }
        public String getAreaSerial() { return Global.currentCommunity == null ? null : Global.currentCommunity.getAreaSerial(); }
        public String getOrganizationSeq() { return Global.getCurrentOrganSeqMaybeEmpty(); }
    }
}
