// Stand-in for Xiaomi MiPush's NetworkStatusReceiver: there is no Xiaomi push service here, so the broadcast is dropped.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
