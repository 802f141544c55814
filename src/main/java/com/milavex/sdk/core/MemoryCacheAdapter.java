/*
 * Implements MemoryCache with a constructor that ignores the LruCache it is given.
 */
package com.milavex.sdk.core;

import android.util.LruCache;

class MemoryCacheAdapter implements MemoryCache {

    MemoryCacheAdapter(LruCache lruCache) {
    }
}
