/*
 * Something that can be stopped and asked whether it already is.
 */
package com.milavex.sdk.core;

public interface PlaybackControl {
    boolean isStopped();
    void stop();
}
