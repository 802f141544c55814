/*
 * Fetches an advertising identifier from a bound service in one shot. fetchOaid binds using the
 * application context; the connection then reads the id from the binder through the supplied
 * BinderIdReader, reports it or an error to the OaidCallback, and unbinds. Binding that is refused
 * or throws reaches onError instead.
 */
package com.milavex.sdk.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Objects;

class OaidServiceConnection implements ServiceConnection {

    private final OaidCallback callback;
    private final Context appContext;
    private final BinderIdReader idProvider;

    public static void fetchOaid(Context context, Intent intent, OaidCallback callback, BinderIdReader idProvider) {
        final OaidServiceConnection oaidConnection = new OaidServiceConnection(context, callback, idProvider);
        try {
            // A false return means no connection callback will come, so it is turned into an
            // exception and reported through the catch below.
            if (!oaidConnection.appContext.bindService(intent, oaidConnection, Context.BIND_AUTO_CREATE)) {
                throw new OaidException("Service binding failed");
            }
            Objects.toString(intent);
        } catch (Exception e) {
            oaidConnection.callback.onError(e);
        }
    }

    private OaidServiceConnection(Context context, OaidCallback callback, BinderIdReader idProvider) {
        // Binding through the application context keeps the connection independent of the
        // lifecycle of any Activity passed in.
        this.appContext = !(context instanceof Application) ? context.getApplicationContext() : context;
        this.callback = callback;
        this.idProvider = idProvider;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        name.getClassName();
        try {
            final String obtainId = this.idProvider.readId(binder);
            // An empty id is treated the same as null and reported as an error.
            if (obtainId == null || obtainId.length() == 0) {
                throw new OaidException("OAID/AAID acquire failed");
            }

            callback.onResult(obtainId);

        } catch (Exception ex) {
            callback.onError(ex);
        } finally {
            // Unbinding in finally makes each connection single-use whatever the outcome; an
            // unbind failure is swallowed so it never reaches the callback.
            try {
                appContext.unbindService(this);
                name.getClassName();
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        name.getClassName();
    }
}
