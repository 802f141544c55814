/*
 * Exception for HTTP failures that may carry the NetworkResponse; when it is built from a
 * response, getMessage returns a status-code message in place of the superclass message.
 */
package com.milavex.sdk.core;

import android.text.TextUtils;

public class HttpRequestException extends Exception {
    public final NetworkResponse response;
    protected String message;

    public HttpRequestException() {
        this.response = null;
    }

    public HttpRequestException(NetworkResponse response) {
        this.response = response;
        if (this.response != null) {
            // A response with code 404 gives "http request error status code 404"; a null response
            // leaves message null, so getMessage falls back to the superclass.
            message = String.format("http request error status code " + response.statusCode);
        }
    }

    public HttpRequestException(String message) {
        super(message);
        this.response = null;
    }

    public HttpRequestException(Throwable cause) {
        super(cause);
        this.response = null;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else {
            return super.getMessage();
        }
    }
}
