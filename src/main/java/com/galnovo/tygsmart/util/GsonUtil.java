package com.galnovo.tygsmart.util;

import com.google.gson.Gson;

/**
 * JSON to bean and back with one shared Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T json2bean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String bean2json(Object bean) {
        return GSON.toJson(bean);
    }
}
