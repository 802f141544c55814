/*
 * Hands a connected service binder to the owning connection's binderQueue and logs the connection
 * time; any failure while offering is only logged as a warning with the exception's class name.
 */
package com.milavex.sdk.core;

import android.os.IBinder;
import android.util.Log;

class ServiceConnectedTask implements Runnable {

    final IBinder binder;
    final BinderServiceConnection connection;

    ServiceConnectedTask(BinderServiceConnection hostConnection, IBinder serviceBinder) {
        this.connection = hostConnection;
        this.binder = serviceBinder;
    }

    @Override
    public void run() {
        try {
            Log.d("PPSSerivceConnection", "onServiceConnected " + System.currentTimeMillis());
            this.connection.binderQueue.offer(this.binder);
        } catch (Throwable e) {
            Log.w("PPSSerivceConnection", "onServiceConnected  " + e.getClass().getSimpleName());
        }
    }
}
