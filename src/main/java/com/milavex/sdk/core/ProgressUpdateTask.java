/*
 * Runnable that carries a progress snapshot, current and total, taken at construction and delivers
 * it to the player's listener when run.
 */
package com.milavex.sdk.core;

class ProgressUpdateTask implements Runnable {
    final VideoPlayer player;
    final int current;
    final int total;

    ProgressUpdateTask(VideoPlayer player, int current, int total) {
        this.player = player;
        this.current = current;
        this.total = total;
    }

    public void run() {
        // The listener is read at run time, so any change made after posting takes effect; if it
        // is null, the update is skipped.
        VideoSurfaceController listener = this.player.listener;
        if (listener != null) {
            listener.onProgressUpdate(this.current, this.total);
        }
    }
}
