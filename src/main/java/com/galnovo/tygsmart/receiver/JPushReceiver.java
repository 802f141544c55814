/*
 * Broadcast receiver whose onReceive and private handleMessage have empty bodies, so a delivered
 * intent has no effect.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JPushReceiver extends BroadcastReceiver {
    private final String simpleName = getClass().getSimpleName();

    private void handleMessage(Context context, Bundle bundle) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
