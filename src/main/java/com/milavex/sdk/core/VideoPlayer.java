/*
 * Wraps a MediaPlayer so that player work runs on a shared background handler thread, while player
 * events are forwarded to a VideoSurfaceController on a handler of the thread that delivered the
 * surface. The first surface texture starts preparation. play, pause, seekTo and setVolume post to
 * playerHandler and do nothing once it is null. Every MediaPlayer callback goes through
 * postIfCurrent, which drops events from a player that is no longer current. release clears the
 * player and both handlers, drops queued events and hands the old player to the player thread to
 * release.
 */
package com.milavex.sdk.core;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener {
    /**
     * When true and a player exists, the next stored texture is attached to that player instead of
     * starting a new preparation.
     */
    boolean pendingSurface;

    public volatile MediaPlayer mediaPlayer;
    public volatile VideoSurfaceController listener;
    public volatile Handler callbackHandler;

    public volatile Handler playerHandler;

    public VideoPlayer(VideoSurfaceController listener) {
        this.listener = listener;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Without a controller nothing is prepared or forwarded.
        if (listener==null){
            return;
        }
        // Only the first texture is stored; any later call passes the stored one to the controller
        // instead.
        if (this.surfaceTexture == null) {

            this.surfaceTexture = surfaceTexture;

            if (pendingSurface && mediaPlayer != null && this.surfaceTexture != null) {
                this.pendingSurface = false;
                this.mediaPlayer.setSurface(new Surface(this.surfaceTexture));
                return;
            }

            // Clears any earlier player and handlers before a fresh preparation.
            release();

            // new Handler() binds to the calling thread's Looper, so forwarded events return to
            // the thread that delivered the surface; that thread must have a Looper.
            callbackHandler = new Handler();
            playerHandler = TaskExecutors.instance.getThread().getHandler();
            playerHandler.post(new PrepareRunnable(this, callbackHandler));

        } else
            listener.setSurfaceTexture(this.surfaceTexture);
    }

    private boolean postIfCurrent(MediaPlayer mediaPlayer, Runnable runnable) {
        Handler currentHandler = callbackHandler;
        // An event from a replaced or released player, or one arriving with no callback handler,
        // is dropped and returns false.
        if (currentHandler == null || mediaPlayer != this.mediaPlayer) {
            return false;
        }
        // Returns Handler.post's result, which onError passes back to MediaPlayer.
        return currentHandler.post(new PlayerCallbackRunnable(this, currentHandler, mediaPlayer, runnable));
    }

    public SurfaceTexture surfaceTexture;

    public void play() {

        // The handler is read once into a local because release can null the field from another
        // thread.
        Handler currentHandler = playerHandler;
        if (currentHandler == null || mediaPlayer == null) {
            return;
        }
        currentHandler.post(new PlayRunnable(this, currentHandler));
    }

    public void setVolume(final float volume) {

        Handler currentHandler = playerHandler;
        if (currentHandler == null) {
            return;
        }
        currentHandler.post(
                () -> {

                    MediaPlayer currentPlayer = mediaPlayer;
                    // Runs on the player thread and skips the change if the player was released or
                    // replaced, or the handler changed after posting.
                    if (currentPlayer != null && playerHandler==currentHandler) {
                        currentPlayer.setVolume(volume, volume);
                    }
                }
        );
    }

    public void seekTo(long timeMs) {
        Handler currentHandler = playerHandler;
        if (currentHandler == null) {
            return;
        }
        currentHandler.post(new VideoSeekRunnable(this, currentHandler, timeMs));
    }

    public void release() {
        MediaPlayer currentPlayer = this.mediaPlayer;
        // Fields are cleared first so that later commands and postIfCurrent see no current player.
        mediaPlayer = null;

        Handler currentCallback = callbackHandler;
        callbackHandler = null;
        if (currentCallback != null)
            currentCallback.removeCallbacksAndMessages(null);
        Handler currentPlayerHandler = playerHandler;
        playerHandler = null;
        // The old player is released on the player thread after work already queued there; if
        // either the handler or the player is null, nothing is posted.
        if (currentPlayerHandler != null && currentPlayer != null) {
            currentPlayerHandler.post(new MediaPlayerReleaser(this, currentPlayer));
        }
    }

    public void pause() {
        Handler currentHandler = playerHandler;
        if (currentHandler == null) {
            return;
        }
        currentHandler.post(new MediaStartRunnable(this, currentHandler));
    }


    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

        postIfCurrent(mediaPlayer, new BufferingUpdateRunnable(this, percent));
    }

    public void onCompletion(MediaPlayer mediaPlayer) {

        postIfCurrent(mediaPlayer, new CompletionRunnable(this));
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // True only when the error was queued for forwarding; false makes MediaPlayer treat it as
        // unhandled and then call onCompletion.
        return postIfCurrent(mediaPlayer, new ErrorRunnable(this, what, extra));
    }

    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        postIfCurrent(mediaPlayer, new InfoRunnable(this, what, extra));
        // Info events are always reported as not handled.
        return false;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        postIfCurrent(mediaPlayer, new PreparedRunnable(this));
    }


    public void onSeekComplete(MediaPlayer mediaPlayer) {

        postIfCurrent(mediaPlayer, new SeekCompleteRunnable(this));
    }


    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // Returning false keeps the TextureView from releasing the texture, so the stored
        // surfaceTexture stays usable.
        return false;
    }


    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }


    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        postIfCurrent(mediaPlayer, new VideoSizeRunnable(this, width, height));
    }
}
