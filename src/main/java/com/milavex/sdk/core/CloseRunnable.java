/*
 * Timeout task for a DelayedTask: if the owner has not finished, its callback gets onTimeout, and
 * in either case the owner's cancel hook is cleared afterwards.
 */
package com.milavex.sdk.core;

class CloseRunnable implements Runnable {
    final DelayedTask owner;

    CloseRunnable(DelayedTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!this.owner.finished) {
            this.owner.callback.onTimeout();
        }
        this.owner.setOnCancel(null);
    }
}
