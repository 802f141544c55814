/*
 * Abstract base class whose constructor accepts an h instance and a MemoryCache and creates a
 * Handler bound to the main looper.
 */
package com.milavex.sdk.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class AdManagerBase {

    public AdManagerBase(com.milavex.sdk.share.network.h httpClient, MemoryCache cache) {
        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }
}
