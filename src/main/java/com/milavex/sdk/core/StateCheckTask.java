/*
 * Timer task that, on each run while its splash ad is not stopped and is in state 4 or 5, posts a
 * ProgressCallback to TaskExecutor with no delay.
 */
package com.milavex.sdk.core;

import java.util.TimerTask;

public class StateCheckTask extends TimerTask {
    public StateCheckTask(SplashAd2 splashAd2) {
        this.owner = splashAd2;
    }

    @Override
    public void run() {
        if (!this.owner.stopped) {
            int state = this.owner.state;
            if (state == 4 || state == 5) {
                TaskExecutor.post((TaskExecutor.Task) new ProgressCallback(StateCheckTask.this), 0L);
            }
        }
    }

    final SplashAd2 owner;
}
