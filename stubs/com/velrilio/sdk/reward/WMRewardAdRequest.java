// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: a reward video request.
package com.velrilio.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {
    final String placementId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
