/*
 * Scheduled task that runs RewardAdCoordinator.onFirstTimeout for its owner unless the task was
 * cancelled first.
 */
package com.milavex.sdk.core;

class RewardFirstTimeoutCallback extends TaskExecutor.TaskCallback {
    final RewardAdCoordinator owner;

    RewardFirstTimeoutCallback(RewardAdCoordinator owner) { this.owner = owner; }

    @Override
    public void callback(Exception e) {
        if (!isCancelled()) {
            RewardAdCoordinator.onFirstTimeout(owner);
        }
    }
}
