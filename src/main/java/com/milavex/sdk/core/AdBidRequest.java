/*
 * Wraps a bid body in a network request. getBody encodes the body as raw octet-stream bytes.
 * parseNetworkResponse decodes the reply with BidResponse2.PARSER into a Response2.
 * deliverResponse hands the parsed BidResponse2 to the bid callback carried by the listener.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.common.network.BaseRequest;

public class AdBidRequest
  extends BaseRequest
{
  private final AdBidRequest2 body;
  private final AdEventCallback listener;
  
  public AdBidRequest(String url, AdBidRequest2 body, AdEventCallback listener) {
    super(url, 1, listener);
    this.listener = listener;
    this.body = body;
    setRetryPolicy(new RetryPolicy(5000, 0, 0.0F));
    // Cached replies are turned off, so each bid request goes to the network.
    setShouldCache(false);
  }
  
  public void deliverResponse(Object paramObject)
  {
    BidResponse2 response = (BidResponse2)paramObject;
    if (listener != null) {
      // Precondition: a non-null listener must be a BidResponseListener, because this cast is
      // unchecked.
      BidResponseListener responseListener = (BidResponseListener)listener;
      AdLog.debug("AdBidHelper bid request success: " + response);
      AdBidHelper.BidCallback callback = responseListener.callback;
      if (callback != null) {
        callback.onSuccess(response);
      }
    }
  }
  
  public byte[] getBody()
  {
    if (body != null)
    {
      AdLog.debug(getUrl() + " send ad bid request:" + body);
      return body.encode();
    }
    // With no body given, null is returned instead of bytes.
    return null;
  }
  
  public String getBodyContentType()
  {
    return "application/octet-stream";
  }
  
  public Response2 parseNetworkResponse(NetworkResponse paramNetworkResponse)
  {
    try
    {
      // Any throwable from decoding, such as a malformed payload, is caught below and turned into
      // a ParseError response instead of propagating.
      return Response2.success((BidResponse2)BidResponse2.PARSER.parse(paramNetworkResponse.data), HttpHeaderParser.parseCacheEntry(paramNetworkResponse));
    }
    catch (Throwable localThrowable)
    {
      AdLog.error("AdBidNetworkRequest parseNetworkResponse error: ", localThrowable);
      return Response2.error(new ParseError(localThrowable));
    }
  }
}
