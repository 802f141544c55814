/*
 * Starts the owner's animator on task completion, but only when not cancelled, a start is pending
 * and an animator exists.
 */
package com.milavex.sdk.core;

class SplashStartCallback extends TaskExecutor.TaskCallback {
    final FlipAnimationListener owner;

    SplashStartCallback(FlipAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Exception e) {
        if (!isCancelled() && this.owner.state.pendingStart && this.owner.state.animator != null) {
            this.owner.state.animator.start();
        }
    }
}
