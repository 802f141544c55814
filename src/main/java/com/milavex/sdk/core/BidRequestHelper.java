/*
 * Static helpers that build bid protocol messages and post an ad bid request to the configured bid
 * URL through the shared request queue. The outcome goes back through a BidCallback.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.share.network.RequestQueue;

import java.util.List;

public abstract class BidRequestHelper {

    /**
     * Copies label and price into a builder, then builds the immutable BidPrice2 from those values
     * and the builder's unknown fields.
     */
    public static BidPrice2 newBidMessage(String label, long price) {
        BidMessageBuilder item = new BidMessageBuilder();
        item.label = label;
        item.price = Long.valueOf(price);
        return new BidPrice2(item.label, item.price.longValue(), item.buildUnknownFields());
    }

    public static void sendBidRequest(int adType, long codeId, String loadId, List bids, BidCallback callback) {
        BidRequestBuilder request = new BidRequestBuilder();
        request.adType = adType;
        request.codeId = Long.valueOf(codeId);
        request.loadId = loadId;
        // An empty list leaves the builder's own bids list in place, while a non-empty one is
        // checked for null elements first; a null list fails here.
        if (!bids.isEmpty()) {
            ObjectUtils.checkElementsNotNull(bids);
            request.bids = bids;
        }

        AdBidRequest2 msg = new AdBidRequest2(request.adType,
                request.codeId.longValue(),
                request.loadId,
                request.bids,
                request.buildUnknownFields());
        String url = AdSdkConfig.getInstance().getAdBidUrl();
        RequestQueue queue = NetworkHolder.getRequestQueue();
        // Without a queue, the failure is reported on the caller's thread and nothing is sent.
        if (queue == null) {
            AdLog.print("AdBidHelper", "sendBidRequest: request queue is null");
            callback.onError(new HttpRequestException("Request queue is null"));
            return;
        }
        // The caller's callback reaches the request only through a BidCallbackAdapter wrapper.
        queue.add(new AdBidRequest(url, msg, new BidCallbackAdapter(callback)));
    }


    /**
     * Receives the outcome of sendBidRequest: onError for failures, including a missing request
     * queue, and onSuccess with a BidResponse2.
     */
    public interface BidCallback {
        void onError(HttpRequestException e);

        void onSuccess(BidResponse2 bidResponse2);
    }
}
