package com.galnovo.tygsmart.account;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.bean.LoginUser;
import com.galnovo.tygsmart.network.bean.OpenHouseholdListBean;

import java.util.List;

/** The older screens' session: signed in as the live Global says; the older state they keep here. */
public class UserSession {
    public static LoginUser currentUser = Global.sLoginUser;
    public static List<OpenHouseholdListBean> householdList;
    public static boolean talkbackEnabled;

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
