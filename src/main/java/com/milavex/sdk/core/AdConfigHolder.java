/*
 * Mutable pair of a public enabled flag and a URL string, with no logic of its own.
 */
package com.milavex.sdk.core;

public final class AdConfigHolder {
    public boolean enabled;
    public String url;

    public AdConfigHolder() {
    }
}
