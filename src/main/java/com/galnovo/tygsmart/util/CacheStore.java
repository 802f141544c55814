package com.galnovo.tygsmart.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovo.tygsmart.MerchantApp;

/** Texts the older screens keep across starts (pages, read marks, guides shown), in their own settings file. */
public class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MerchantApp.getInstance().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    /** The kept text, or null. */
    public String get(String key) {
        return prefs().getString(key, null);
    }

    public String getString(String key) {
        return get(key);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
