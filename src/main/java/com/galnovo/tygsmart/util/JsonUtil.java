package com.galnovo.tygsmart.util;

/** The older screens' name for the app's Gson helper. */
public class JsonUtil extends GsonUtil {

    /** The object the JSON text describes, or null when it doesn't parse. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return json2bean(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The same for a generic type (a TypeToken's getType()). */
    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        try {
            return new com.google.gson.Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object bean) {
        return bean2json(bean);
    }
}
