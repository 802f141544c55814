/*
 * Runnable that refreshes the provider's key and stores an id from IdProvider, unless the provider
 * reports it is still within its update interval, when it only logs.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.util.Log;

//定时更新keyId
class InfoKeyUpdateTask implements Runnable {

    final InfoProvider keyStore;
    final Context context;

    InfoKeyUpdateTask(InfoProvider ipu, Context ctx) {
        keyStore = ipu;
        context = ctx;
    }

    @Override
    public void run() {
        if (keyStore.isWithinUpdateInterval()) {
            Log.d("InfoProviderUtil", "within key update interval.");
            return;
        }
        keyStore.refreshKey();
        String id = IdProvider.getId(context);
        keyStore.updateId(id);
    }
}
