package com.milavex.sdk.core;

public enum NetworkType {
    /**
     * Unknown network class.
     */
    UNKNOWN(0),
    /**
     * Ethernet network.
     */
    ETHERNET(1),
    /**
     * wifi network class.
     */
    WIFI(2),
    /**
     * Mobile network2G/3G/4G.
     */
    MOBILE(3),

    /**
     * Cellular 2G network.
     */
    MOBILE_2G(4),

    /**
     * Cellular 3G network.
     */
    MOBILE_3G(5),

    /**
     * Cellular 4G network.
     */
    MOBILE_4G(6),

    /**
     * Cellular 5G network.
     */
    MOBILE_5G(7);


    /**
     * Each type has a numeric code from 0 to 7. MOBILE (3) is the generic cellular value, next to
     * the specific generations 4 to 7.
     */
    private final int code;

    NetworkType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * This returns the numeric code, not the constant name, so WIFI prints as "2".
     */
    @Override
    public String toString() {
        return Integer.toString(code);
    }
}
