/*
 * Holds zero and empty-string defaults for integer, long and string config values.
 */
package com.milavex.sdk.core;

public final class DefaultValues extends BaseConfig {
    public Integer intValue = 0;
    public Long longValue = 0L;
    public String stringValue = "";
}
