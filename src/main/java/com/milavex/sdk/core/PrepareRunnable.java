/*
 * Prepares a MediaPlayer for a VideoPlayer. It creates the player, registers the VideoPlayer as
 * each of its listeners, sets the data source by reflection and starts asynchronous preparation.
 * The handler given at construction acts as a token: the task does nothing once the player's
 * callbackHandler is a different one. Failures are logged and reported by posting a
 * ListenerCallbackTask to that handler.
 */
package com.milavex.sdk.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import java.util.Map;

class PrepareRunnable
  implements Runnable
{
  final VideoPlayer player;
  final Handler handler;
  
  PrepareRunnable(VideoPlayer paramVideoPlayer, Handler paramHandler)
  {
    player = paramVideoPlayer;
    handler = paramHandler;
  }
  
  public void run()
  {
    try
    {
      VideoSurfaceController controller = player.listener;
      // This is a stale-task check: if the player's callbackHandler changed after this task was
      // made, or no controller is set, nothing is prepared.
      if ((player.callbackHandler != handler) || (controller == null)) {
        return;
      }
      UrlConfig dataSource = controller.getDataSource();
      if (dataSource == null) {
        return;
      }
      player.mediaPlayer = new MediaPlayer();
      player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.mediaPlayer.setLooping(false);
      player.mediaPlayer.setOnPreparedListener(player);
      player.mediaPlayer.setOnCompletionListener(player);
      player.mediaPlayer.setOnBufferingUpdateListener(player);
      player.mediaPlayer.setScreenOnWhilePlaying(true);
      player.mediaPlayer.setOnSeekCompleteListener(player);
      player.mediaPlayer.setOnErrorListener(player);
      player.mediaPlayer.setOnInfoListener(player);
      player.mediaPlayer.setOnVideoSizeChangedListener(player);
      // setDataSource(String, Map) is found by reflection and called with the first URL and the
      // extras map, which MediaPlayer takes as request headers.
      MediaPlayer.class.getDeclaredMethod("setDataSource", new Class[] { String.class, Map.class }).invoke(player.mediaPlayer, new Object[] { dataSource.getFirst().toString(), dataSource.extras });
      // prepareAsync returns at once; readiness arrives later through the onPrepared listener set
      // above.
      player.mediaPlayer.prepareAsync();
      // An existing surface texture is attached now and pendingSurface is cleared; without one,
      // pendingSurface keeps its value.
      if (player.surfaceTexture != null)
      {
        player.pendingSurface = false;
        player.mediaPlayer.setSurface(new Surface(player.surfaceTexture));
      }
    }
    catch (Throwable localThrowable)
    {
      // Errors are reported only while this task is still current for the player's handler.
      if (player.callbackHandler == handler)
      {
        AdLog.error("VideoPlayerMediaSystem----- prepare error", localThrowable);
        handler.post(new ListenerCallbackTask(this));
      }
    }
  }
}
