// Stand-in for Xiaomi MiPush's PingReceiver: there is no Xiaomi push service here, so the broadcast is dropped.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
