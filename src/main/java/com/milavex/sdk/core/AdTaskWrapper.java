package com.milavex.sdk.core;

/**
 * Releases the player's listener. The listener is read when the task runs, and the task does
 * nothing if none is set then.
 */
class AdTaskWrapper implements Runnable {

    final VideoPlayer task;

    AdTaskWrapper(VideoPlayer task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.listener == null) {
            return;
        }
        this.task.listener.release();
    }
}
