/*
 * Holds a single SplashAd2 reference in a final field.
 */
package com.milavex.sdk.core;

class ObjectHolder {
    final SplashAd2 value;

    ObjectHolder(SplashAd2 value) {
        this.value = value;
    }
}
