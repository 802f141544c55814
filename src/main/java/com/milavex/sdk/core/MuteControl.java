package com.milavex.sdk.core;

/**
 * Abstraction for views that can be muted/unmuted.
 */
public interface MuteControl {
    void setMute(boolean mute);
}
