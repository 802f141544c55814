/*
 * Reports a reward ad load success to the listener whatever exception is passed in; the owner is
 * not stored.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.RewardAdListener;

class RewardLoadCallback extends TaskExecutor.TaskCallback {
    final RewardAdListener listener;

    RewardLoadCallback(RewardAdCoordinator owner, RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(Exception e) {
        this.listener.onRewardAdLoadSuccess();
    }
}
