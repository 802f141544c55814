/*
 * Abstract transport that executes a Request with extra headers and returns an HttpResponse,
 * throwing IOException on failure.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.network.Request;

import java.io.IOException;
import java.util.Map;

public abstract class RequestExecutor {
    public abstract HttpResponse executeRequest(Request request, Map additionalHeaders) throws IOException;
}
