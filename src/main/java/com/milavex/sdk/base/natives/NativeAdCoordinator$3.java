package com.milavex.sdk.base.natives;

import com.milavex.sdk.core.TaskScheduler2;

class NativeAdCoordinator$3 extends TaskScheduler2.TaskCallback {
    final NativeAdCoordinator owner;

    NativeAdCoordinator$3(NativeAdCoordinator coordinator) {
        super();
        owner = coordinator;
    }

    @Override
    public void callback(Exception e) {
        // Overall timer; a task cancelled after scheduling does nothing.
        if (!isCancelled()) {
            owner.onAllTimeout();
        }
    }
}
