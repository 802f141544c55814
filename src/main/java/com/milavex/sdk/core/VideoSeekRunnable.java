/*
 * Deferred seek for a VideoPlayer. It is applied only if the player still has a MediaPlayer and
 * still uses the handler this task was created with.
 */
package com.milavex.sdk.core;

import android.media.MediaPlayer;
import android.os.Handler;

/**
 * 执行seek的任务
 */
class VideoSeekRunnable implements Runnable {
    final VideoPlayer videoPlayer;
    final Handler handler;
    final long seekPosition;

    VideoSeekRunnable(VideoPlayer videoPlayer, Handler handler, long seekPosition) {
        this.videoPlayer = videoPlayer;
        this.handler = handler;
        this.seekPosition = seekPosition;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            MediaPlayer mediaPlayer = this.videoPlayer.mediaPlayer;
            // A handler mismatch means the task belongs to an earlier handler, so the stale seek
            // is dropped.
            if (mediaPlayer == null || this.videoPlayer.playerHandler != this.handler) {
                return;
            }
            // The position is narrowed to int, the type MediaPlayer.seekTo takes.
            mediaPlayer.seekTo((int) this.seekPosition);
        } catch (IllegalStateException e) {
            AdLog.error("VideoPlayerMediaSystem seekTo error", e);
        }
    }
}
