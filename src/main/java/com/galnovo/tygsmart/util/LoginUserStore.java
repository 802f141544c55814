package com.galnovo.tygsmart.util;

import android.content.Context;

import com.galnovo.tygsmart.network.bean.LoginUser;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/** The accounts that signed in on this device, by account, in the app's settings (JSON). */
public class LoginUserStore {
    private static final String KEY = "SAVED_LOGIN_USERS";

    public static Map<String, LoginUser> loadUsers(Context context) {
        Map<String, LoginUser> users = new com.google.gson.Gson().fromJson(PreferenceUtil.getString(context, KEY, "{}"),
                new TypeToken<LinkedHashMap<String, LoginUser>>() { }.getType());
        return users == null ? new LinkedHashMap<>() : users;
    }

    public static void saveUsers(Context context, Map<String, LoginUser> users) {
        PreferenceUtil.putString(context, KEY, new com.google.gson.Gson().toJson(users));
    }

    /** Adds or replaces the account's entry. */
    public static void save(Context context, LoginUser user) {
        Map<String, LoginUser> users = loadUsers(context);
        users.put(user.getAccount(), user);
        saveUsers(context, users);
    }

    /** The saved entry of the account; an empty one when it has none. */
    public static LoginUser getUser(Context context, String account) {
        LoginUser user = loadUsers(context).get(account);
        return user == null ? new LoginUser() : user;
    }
}
