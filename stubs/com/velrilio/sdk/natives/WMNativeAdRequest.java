// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: a native (feed) ad request.
package com.velrilio.sdk.natives;

import java.util.Map;

public class WMNativeAdRequest {
    final String placementId;

    public WMNativeAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
