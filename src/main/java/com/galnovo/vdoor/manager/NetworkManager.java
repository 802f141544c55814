/*
 * Watches connectivity broadcasts and keeps SIP login in step with network availability. The
 * constructor registers a receiver for CONNECTIVITY_ACTION. Each broadcast calls
 * checkActiveNetwork, which reports availability to the optional listener and logs in or out only
 * when the state changes. release unregisters the receiver and drops the singleton, so the next
 * create builds a new one.
 */
package com.galnovo.vdoor.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.util.VdLog;

public class NetworkManager {
    /**
     * Starts as true, so the first check with a network does not log in, while the first check
     * without one logs out.
     */
    private volatile boolean isConnected = true;
    /**
     * Static, so release can unregister it without an instance; each constructor call replaces it.
     */
    private static BroadcastReceiver mReceiver;
    NetworkChangeListener mChangeListener;

    private static NetworkManager networkManager;

    public static NetworkManager create() {
        if (networkManager == null) {
            networkManager = new NetworkManager();
        }
        return networkManager;
    }

    public static void release() {
        if (mReceiver != null) {
            VdoorKit.client().unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        networkManager = null;
    }

    public NetworkManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleWifiEvent(intent);
            }
        };
        VdoorKit.client().registerReceiver(mReceiver, filter);
    }

    private void handleWifiEvent(Intent intent) {
        final String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            VdLog.d("CONNECTIVITY_ACTION received.");
            checkActiveNetwork();
        }
    }

    public void checkActiveNetwork() {
        ConnectivityManager conn = (ConnectivityManager)VdoorKit.client().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();

        if (mChangeListener != null) {
            // The listener is told on every check, including checks where the state has not
            // changed.
            mChangeListener.onChanged(info != null && info.isAvailable());
        }

        // Example: with isConnected false and a network now available, sipLogin runs once; the
        // next check that finds a network skips it.
        if (info != null && info.isAvailable()) {
            // 活动
            VdLog.i("network is active");

            // 如果之前断开连接了，那么需要重新连接上去
            if (!isConnected) {
                VdLog.i("login sip...");
                SipManager.sipLogin();
            }
            isConnected = true;
        } else {
            VdLog.i("network is inactive");
            if (isConnected) {
                VdLog.i("loginOut sip...");
                SipManager.loginOut();
            }
            isConnected = false;
        }
    }

    public void setOnChangeListener(NetworkChangeListener listener) {
        this.mChangeListener = listener;
    }

    public interface NetworkChangeListener {
        void onChanged(boolean status);
    }
}
