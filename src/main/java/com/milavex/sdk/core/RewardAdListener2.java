/*
 * Reward-ad listener adding show, close and reward-verification events to the bridge's event
 * listener.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.common.RuntimeAdBridge;

public interface RewardAdListener2 extends RuntimeAdBridge.AdEventListener {
    void onAdShow();

    void onAdClose2();

    void onRewardVerify();

}
