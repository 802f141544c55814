package com.galnovo.tygsmart.util.cache;

import com.galnovo.tygsmart.util.CacheStore;
import com.google.gson.Gson;

/** A page's cache by key: the one saved last (JSON in CacheStore), else a new one; save() keeps it. */
public class CacheFactory {
    private static final Gson GSON = new Gson();

    public static <T extends ResponseCache> T get(String key, Class<T> type) {
        T cache = null;
        String json = CacheStore.getInstance().get(key);
        if (json != null) {
            try {
                cache = GSON.fromJson(json, type);
            } catch (RuntimeException ignored) {
                // a cache of an older shape: start again
            }
        }
        if (cache == null) {
            try {
                cache = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type + " has no plain constructor", e);
            }
        }
        cache.cacheKey = key;
        return cache;
    }

    public static <T extends ResponseCache> T load(String key, Class<T> type) {
        return get(key, type);
    }

    static void save(ResponseCache cache) {
        if (cache.cacheKey != null) CacheStore.getInstance().put(cache.cacheKey, GSON.toJson(cache));
    }
}
