/*
 * Timer task that posts a ProgressRunnable2 to the player view on each tick. It posts only while
 * the player is playing, or while it is paused with progress not locked; in any other state the
 * tick is skipped.
 */
package com.milavex.sdk.core;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
    final VideoPlayerView player;

    public ProgressTimerTask(VideoPlayerView player) {
        this.player = player;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        VideoPlayerState videoPlayerState = this.player.state;
        if (!(videoPlayerState == VideoPlayerState.STATE_START_PLAYING || (videoPlayerState == VideoPlayerState.STATE_PAUSE && !this.player.progressLocked))) {
            return;
        }
        this.player.post(new ProgressRunnable2(this));
    }
}
