/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec.apprtc.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on its own thread, between requestStart and requestStop. */
public class LooperExecutor implements Executor {
    private ExecutorService executor;

    public synchronized void requestStart() {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
    }

    public synchronized void requestStop() {
        if (executor != null) executor.shutdown();
        executor = null;
    }

    @Override
    public synchronized void execute(Runnable command) {
        if (executor != null) executor.execute(command);
    }
}
