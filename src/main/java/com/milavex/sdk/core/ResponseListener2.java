/*
 * Callback for an HTTP request: a failure receives an HttpRequestException, and a success receives
 * nothing.
 */
package com.milavex.sdk.core;

public interface ResponseListener2 {

    void onErrorResponse(HttpRequestException e);

    void onSuccess();
}
