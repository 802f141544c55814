/*
 * Task callback that ignores the exception it receives and reports the stored AdError through the
 * coordinator listener's onRewardAdShowError.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;

class RewardShowErrorCallback extends TaskExecutor.TaskCallback {
    final RewardAdCoordinator owner;
    final AdError error;

    RewardShowErrorCallback(RewardAdCoordinator rewardAdCoordinator, AdError adError) {
        this.owner = rewardAdCoordinator;
        this.error = adError;
    }

    @Override
    public void callback(Exception e) {
        owner.listener.onRewardAdShowError(error);
    }
}
