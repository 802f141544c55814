/*
 * Broadcast receiver with a public TAG; onReceive returns at once without reading the context or
 * intent.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GInsightEventReceiver extends BroadcastReceiver {

    public static final String TAG = "GInsightEventReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
