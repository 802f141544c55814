/*
 * Keeps URLs in insertion order in a LinkedHashMap, and getFirst returns the value of the first
 * inserted key, or null when the map is empty. The constructor stores only the default URL, under
 * URL_KEY_DEFAULT.
 */
package com.milavex.sdk.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class UrlConfig {
    public LinkedHashMap urlMap;
    public HashMap extras = new HashMap();

    public Object getFirst() {
        Object value = null;
        Iterator iterator = this.urlMap.keySet().iterator();
        if (iterator.hasNext()) {
            Object key = iterator.next();
            value = this.urlMap.get(key);
        }

        return value;
    }

    public UrlConfig(String defaultUrl, String secondUrl) {
        this.urlMap = new LinkedHashMap();
        this.urlMap.put("URL_KEY_DEFAULT", defaultUrl);
    }
}
