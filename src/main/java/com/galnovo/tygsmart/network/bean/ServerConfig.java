package com.galnovo.tygsmart.network.bean;

/**
 * One server config entry of getAllConfigsServlet: a key and its value.
 */
public class ServerConfig {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
