package com.milavex.sdk.core;

/**
 * Listener interface for ad player events
 */
public interface AdPlayerListener {
    
    /**
     * Called when the ad is prepared and ready to play
     */
    void onPrepared();
    
    /**
     * Called when the ad starts playing
     */
    void onResume();
    
    /**
     * Called when the ad is paused
     */
    void onPause();
    
    /**
     * Called when the ad playback completes
     */
    void onComplete();
    
    /**
     * Called when the ad is being released
     */
    void onRelease();
    
    /**
     * Called when an error occurs during ad playback
     * 
     * @param errorCode The error code
     */
    void onError(int errorCode);
    
    /**
     * Called when the ad is closed by the user
     */
    void onClose();
    
    /**
     * Called when the ad is seeked to a specific position
     * 
     * @param progress The position
     */
    void onSeek(int progress);
    
    /**
     * Called to update the progress of the ad playback
     * 
     * @param currentPosition Current playback position
     * @param duration Total duration
     */
    void onProgress(long currentPosition, long duration);
    
    /**
     * Called when the mute state changes
     */
    default void onMuteChanged(boolean isMuted) {
    }
    
    /**
     * Called to determine if the ad should auto play
     * 
     * @return true to auto play the ad, false otherwise
     */
    default boolean shouldAutoPlay() {
        // Autoplay is on unless an implementation overrides this method. onMuteChanged is likewise
        // optional, with an empty default body. Every other callback in this interface must be
        // implemented, including onSeek and onProgress.
        return true;
    }

}
