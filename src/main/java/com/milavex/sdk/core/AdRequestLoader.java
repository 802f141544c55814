/*
 * Sends a NetworkRequest and returns its NetworkResponse, or throws HttpRequestException.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.network.NetworkRequest;

public interface AdRequestLoader {
    NetworkResponse load(NetworkRequest request) throws HttpRequestException;
}
