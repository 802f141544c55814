package com.galnovo.vdoortr.core.controller;

import com.galnovo.vdoortr.models.User;
import com.galnovo.vdoortr.utils.SharedPreferenceUtil;

/** The stored platform user with its SIP account. */
public class UserController {

    public static User getUser() {
        User user = new User(SharedPreferenceUtil.getString("key_account", ""), SharedPreferenceUtil.getString("key_password", ""));
        user.setSipAccount(SharedPreferenceUtil.getString("key_sip_account", ""));
        user.setSipPassword(SharedPreferenceUtil.getString("key_sip_password", ""));
        return user;
    }

    public static void saveUser(User user) {
        if (!user.getAccount().equals(SharedPreferenceUtil.getString("key_account", ""))) {
            // Another account: its SIP account and config version come with its own download.
            SharedPreferenceUtil.clear();
        }
        SharedPreferenceUtil.putString("key_account", user.getAccount());
        SharedPreferenceUtil.putString("key_password", user.getPassword());
    }
}
