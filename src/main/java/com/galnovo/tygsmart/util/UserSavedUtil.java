/*
 * Keeps all saved accounts as one JSON map in the preferences. Adding an account reads the whole
 * map, inserts or replaces one entry, then writes the whole map back.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;

import com.galnovo.tygsmart.network.bean.LoginUser;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The accounts signed in on this device, kept in the settings as JSON by account name.
 */
public class UserSavedUtil {
    static final String KEY = "SAVED_USER_ACCOUNTS";

    public static void addUserAccount(Context context, LoginUser user) {
        Map<String, LoginUser> users = getUserAccounts(context);
        // Saving the same account again replaces its entry. The LinkedHashMap keeps the entry in
        // its first position.
        users.put(user.getAccount(), user);
        PrefUtils.putString(context, KEY, GsonUtil.bean2json(users));
    }

    public static Map<String, LoginUser> getUserAccounts(Context context) {
        String json = PrefUtils.getString(context, KEY, "");
        Map<String, LoginUser> users = json.isEmpty() ? null : new com.google.gson.Gson().fromJson(
                json, new TypeToken<LinkedHashMap<String, LoginUser>>() { }.getType());
        // When nothing is stored, a new empty map is returned, so callers can always put into the
        // result.
        return users == null ? new LinkedHashMap<>() : users;
    }
}
