/*
 * Wraps an Android IBinder as a BinderInterface, and asBinder returns the held binder exactly as
 * it was given.
 */
package com.milavex.sdk.core;

import android.os.IBinder;

public class BinderWrapper implements BinderInterface {
    public IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
