/*
 * Defines an SDK exception that wraps a cause by handing it to HttpRequestException.
 */
package com.milavex.sdk.core;

public class BaseSdkException extends HttpRequestException {

    public BaseSdkException(Throwable th) {
        super(th);
    }
}
