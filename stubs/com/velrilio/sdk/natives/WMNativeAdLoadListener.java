// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: native ad load results.
package com.velrilio.sdk.natives;

import com.velrilio.sdk.WindMillError;

import java.util.List;

public interface WMNativeAdLoadListener {
    void onError(WindMillError error, String placementId);

    void onFeedAdLoad(List<WMNativeAdData> ads, String placementId);
}
