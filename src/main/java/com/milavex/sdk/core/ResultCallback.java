/*
 * Generic one-method callback; implementers check the result's runtime type themselves.
 */
package com.milavex.sdk.core;

public interface ResultCallback {
    void onResult(Object result);
}
