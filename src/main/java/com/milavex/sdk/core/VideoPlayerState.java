/*
 * Video player states, from idle through preparing, playing and pause to completion, stop or
 * error.
 */
package com.milavex.sdk.core;

public enum VideoPlayerState {
    STATE_IDLE,
    STATE_NORMAL,
    STATE_BUFFERING_START,
    STATE_BUFFERING_END,
    STATE_PREPARING,
    STATE_PREPARING_CHANGING_URL,
    STATE_PREPARED,
    STATE_START_PLAYING,
    STATE_PAUSE,
    STATE_AUTO_COMPLETE,
    STATE_STOP,
    STATE_ERROR;
}
