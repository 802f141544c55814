/*
 * Runnable that detaches all of a MediaPlayer's callbacks and its surface, then releases it; any
 * throwable along the way is caught and logged, so run does not throw.
 */
package com.milavex.sdk.core;

import android.media.MediaPlayer;

/** 清除 MediaPlayer 的所有监听器并释放。 */
class MediaPlayerReleaser implements Runnable {
  final MediaPlayer player;

  MediaPlayerReleaser(VideoPlayer videoPlayer, MediaPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    // Listeners and surface are cleared before release so that none of them is still attached to
    // the released player.
    try {
      player.setOnPreparedListener(null);
      player.setOnCompletionListener(null);
      player.setOnBufferingUpdateListener(null);
      player.setOnSeekCompleteListener(null);
      player.setOnErrorListener(null);
      player.setOnInfoListener(null);
      player.setOnVideoSizeChangedListener(null);
      player.setSurface(null);
      player.release();
    } catch (Throwable t) {
      AdLog.error("VideoPlayerMediaSystem release error", t);
    }
  }
}
