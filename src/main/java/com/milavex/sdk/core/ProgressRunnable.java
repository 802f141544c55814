/*
 * Posts one progress update: the current position and duration captured at construction go to the
 * owner's listener when run. Nothing happens if the listener is null at that moment.
 */
package com.milavex.sdk.core;

class ProgressRunnable implements Runnable {
    final VideoPlayer owner;

    final int first, second;

    ProgressRunnable(VideoPlayer owner, int current, int duration) {
        this.owner = owner;

        this.first = current;
        this.second = duration;
    }

    @Override
    public void run() {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onProgress(this.first, this.second);
    }
}
