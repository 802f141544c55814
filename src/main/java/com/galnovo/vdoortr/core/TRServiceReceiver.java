package com.galnovo.vdoortr.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the talkback module's events: code, data and message of a step. */
public abstract class TRServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onHandler(context, intent.getIntExtra("code", -1), intent.getStringExtra("data"), intent.getStringExtra("message"));
    }

    public abstract void onHandler(Context context, int code, String data, String message);
}
