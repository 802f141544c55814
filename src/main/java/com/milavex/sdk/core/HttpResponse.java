/*
 * Holds an HTTP response's status code, raw header list, content length and body stream in final
 * fields set once by the constructor.
 */
package com.milavex.sdk.core;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class HttpResponse {
    private final int code;
    private final List headers;
    private final int contentLength;
    private final InputStream body;

    public HttpResponse(int code, List headers, int contentLength, InputStream body) {
        this.code = code;
        this.headers = headers;
        this.contentLength = contentLength;
        this.body = body;
    }

    /**
     * Returns the stored stream itself, not a copy or a buffered version of it.
     */
    public final InputStream getBody() {
        return this.body;
    }

    public final int getContentLength() {
        return this.contentLength;
    }

    /**
     * Builds a new read-only view on each call, so later changes to the original list still show
     * through, and a null list makes this call throw.
     */
    public final List getHeaders() {
        return Collections.unmodifiableList(this.headers);
    }

    public final int getStatusCode() {
        return this.code;
    }
}
