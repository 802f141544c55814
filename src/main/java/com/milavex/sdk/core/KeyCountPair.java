/*
 * Immutable holder pairing a string key with an int count.
 */
package com.milavex.sdk.core;

class KeyCountPair {
    final String key;
    final int count;

    KeyCountPair(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
