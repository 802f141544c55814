/*
 * Request executor that adds the user agent header to every request and hands the request to a
 * HurlStack built with the given SSL socket factory.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.network.Request;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLSocketFactory;

class UserAgentHttpStack extends RequestExecutor {
    RequestExecutor delegate;

    public UserAgentHttpStack(SSLSocketFactory sslSocketFactory) {
        if (delegate == null) {
            this.delegate = new HurlStack((UrlRewriter) null, sslSocketFactory);
        }
    }

    @Override
    public HttpResponse executeRequest(Request request, Map additionalHeaders) throws IOException {
        // A null or empty map is replaced by a new one. A non-empty map from the caller gets the
        // header written into it directly, replacing any user agent already there.
        if (additionalHeaders == null || additionalHeaders.isEmpty()) {
            additionalHeaders = new TreeMap<>();
        }
        additionalHeaders.put(HeaderName.USER_AGENT.getValue(), NetworkHolder.getUserAgent());
        AdLog.debug(" httpStack = " + this.delegate + "    url = " + request.getUrl());
        return this.delegate.executeRequest(request, additionalHeaders);
    }
}
