package com.milavex.sdk.core;

import android.content.Context;

/**
 * Fetches the id on whatever thread runs this task and passes it to the callback on that same
 * thread.
 */
class IdLoadTask implements Runnable {

    final InfoProvider callback;
    final Context context;

    IdLoadTask(Context context, InfoProvider callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String id = IdProvider.getId(context);
        callback.accept(id);
    }
}
