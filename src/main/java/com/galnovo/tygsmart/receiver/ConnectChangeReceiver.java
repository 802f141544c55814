package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;

/**
 * When the network comes back or the user unlocks the phone while signed in, connects the
 * platform's XMPP channel again if it is down.
 */
public class ConnectChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (!Global.isLogin || info == null || !info.isConnected() || MerchantApp.xmppManager == null
                || MerchantApp.xmppManager.isConnected()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MerchantApp.xmppManager.connect();
            }
        }, "XmppReconnect").start();
    }
}
