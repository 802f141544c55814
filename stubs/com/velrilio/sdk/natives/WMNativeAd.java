// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: the native (feed) ad loader; reports on the main thread.
package com.velrilio.sdk.natives;

import android.content.Context;

import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.ads.AdPlaceholder;

public class WMNativeAd {
    private final Context context;
    private final WMNativeAdRequest request;
    private WMNativeAdLoadListener listener;
    private WMAdSourceStatusListener sourceListener;
    private final List<String> failMessages = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public void setNativeAdLoadListener(WMNativeAdLoadListener l) {
        listener = l;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener l) {
        sourceListener = l;
    }

    /**
     * The count is ignored and one ad is returned. Whether it is express comes from
     * AdPlaceholder.selfRender, not from the network's answer.
     */
    public void loadAd(int count) {
        AdPlaceholder.post(() -> {
            AdInfo info = new AdInfo();
            if (sourceListener != null) {
                sourceListener.onAdSourceLoadStart(info);
            }
            if (AdPlaceholder.fails(request.placementId)) {
                WindMillError e = new WindMillError(AdPlaceholder.NO_AD, "no ad");
                failMessages.add(e.getMessage());
                if (sourceListener != null) {
                    sourceListener.onAdSourceLoadFailed(info, e);
                }
                listener.onError(e, request.placementId);
                return;
            }
            if (sourceListener != null) {
                sourceListener.onAdSourceLoadSuccess(info);
            }
            listener.onFeedAdLoad(Collections.singletonList(
                    new WMNativeAdData(context, !AdPlaceholder.selfRender(request.placementId))), request.placementId);
        });
    }

    public List<String> getLoadFailMessages() {
        return failMessages;
    }
}
