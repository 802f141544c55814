// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: the reward given.
package com.velrilio.sdk.reward;

public class WMRewardInfo {
    public boolean isReward() {
        return true;
    }
}
