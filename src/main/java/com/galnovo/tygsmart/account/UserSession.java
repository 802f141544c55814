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
    public static List<OpenHouseholdListBean> householdList;
    public static boolean talkbackEnabled;

    /** The emoji panel's faces per page (a delete key follows them). */
    public static final int FACES_PER_PAGE = 20;
    private static final String[] FACES = {"[微笑]", "[大笑]", "[害羞]", "[眨眼]", "[难过]", "[生气]", "[惊讶]", "[睡觉]",
            "[点赞]", "[鼓掌]", "[握手]", "[爱心]", "[心碎]", "[玫瑰]", "[礼物]", "[蛋糕]", "[太阳]", "[月亮]", "[咖啡]", "[啤酒]"};
    private static final int[] FACE_PICTURES = {R.drawable.emoji_face_1, R.drawable.emoji_face_2, R.drawable.emoji_face_3,
            R.drawable.emoji_face_4};

    /** Each emoji's code, as the chat text carries it, with its picture, in panel order. */
    public static Map<String, Integer> getEmojiMap() {
        Map<String, Integer> faces = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < FACES.length; i++) {
            faces.put(FACES[i], FACE_PICTURES[i % FACE_PICTURES.length]);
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

    /** Signed in with the server (the live login). */
    public static boolean isAuthenticated() {
        return Global.isLogin;
    }
}
