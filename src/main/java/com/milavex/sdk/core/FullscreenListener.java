/*
 * Callback pair for switching a view between fullscreen and normal display.
 */
package com.milavex.sdk.core;

public interface FullscreenListener {
    void onScreenFullscreen();

    void onScreenNormal();
}
