/*
 * Single-method callback through which a NetworkResponse is handed back to the caller.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.network.NetworkResponse;

public interface ResponseCallback {
    void onResponse(NetworkResponse response);
}
