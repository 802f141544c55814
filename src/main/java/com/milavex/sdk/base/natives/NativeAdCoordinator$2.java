package com.milavex.sdk.base.natives;

import com.milavex.sdk.core.TaskScheduler2;

class NativeAdCoordinator$2 extends TaskScheduler2.TaskCallback {
    final NativeAdCoordinator owner;

    NativeAdCoordinator$2(NativeAdCoordinator coordinator) {
        super();
        owner = coordinator;
    }

    @Override
    public void callback(Exception e) {
        // First-stage timer; a task cancelled after scheduling does nothing.
        if (!isCancelled()) {
            owner.onFirstTimeout();
        }
    }
}
