package com.galnovo.vdoortr.core.controller;

import com.galnovo.vdoortr.core.network.TRHttpClient;
import com.galnovo.vdoortr.interfaces.IConnectRequestCallback;

/**
 * Second chance for a request the platform did not answer: the wrapped message is sent once more
 * after a pause. Returns false when that chance has been used, so the caller reports the failure.
 */
public class HeartbeatController {
    private static final long RETRY_DELAY_MS = 2000;
    private boolean retried;

    public synchronized boolean worker(final String url, final String message, final IConnectRequestCallback callback) {
        if (retried) {
            retried = false;
            return false;
        }
        retried = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                new TRHttpClient().post(url, message, new IConnectRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        synchronized (HeartbeatController.this) {
                            retried = false;
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(String javaErrorMessage, Exception originException) {
                        callback.onFailed(javaErrorMessage, originException);
                    }
                });
            }
        }, "TRHeartbeat").start();
        return true;
    }
}
