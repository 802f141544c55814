package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.RewardAdListener;

/**
 * Forwards each reward callback to the task's listener. The listener is read at call time, so with
 * none set every callback is a no-op.
 */
class RewardAdListenerImpl implements RewardAdListener {

    final RewardAdTask owner;

    RewardAdListenerImpl(RewardAdTask task) {
        owner = task;
    }

    /**
     * Skip is never forwarded.
     */
    @Override
    public void onAdSkip() {

    }

    @Override
    public void onRewardAdClick() {
        if (owner.listener == null) {
            return;
        }
        // Click, load and show callbacks pass the task itself. Close, play, verify and show-error
        // callbacks do not.
        owner.listener.onClick(owner);
    }

    @Override
    public void onRewardAdClosed() {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onClosed();
    }

    @Override
    public void onRewardAdLoadCached() {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onLoadCached(owner);
    }

    @Override
    public void onRewardAdLoadError(AdError error) {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onLoadError(owner, error);
    }

    @Override
    public void onRewardAdLoadSuccess() {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onLoadSuccess(owner);
    }

    @Override
    public void onRewardAdPlayEnd() {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onPlayEnd();
    }

    @Override
    public void onRewardAdPlayStart() {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onPlayStart();
    }

    @Override
    public void onRewardAdShow() {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onShow(owner);
    }

    @Override
    public void onRewardAdShowError(AdError error) {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onShowError(error);
    }

    @Override
    public void onRewardVerify() {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onVerify();
    }
}
