package com.milavex.sdk.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * SDK 网络监控器
 */
public class NetworkMonitor {

    /**
     * Volatile, so a write on one thread is visible to readers on other threads.
     */
    public static volatile boolean connected = false;
    private static final NetworkMonitor instance = new NetworkMonitor();
    Handler handler;
    long lastUpdate = 0;
    int failCount = 0;

    private final Runnable checkTask = new NetworkCheckTask(this);

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    static long startTime = 0;

    /**
     * 停止监控
     */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(checkTask);
            handler.getLooper().quit();
            handler = null;
        }
    }

    /**
     * 启动监控
     */
    public void start() {
        AppConfig.getInstance();
        // Each call stops any previous thread, then starts a new HandlerThread and replaces the
        // handler. The first check runs one second later.
        stop();
        HandlerThread thread = new HandlerThread("NetworkMonitor");
        thread.start();
        handler = new Handler(thread.getLooper());
        startTime = System.currentTimeMillis();
        handler.postDelayed(checkTask, 1000);
    }
}
