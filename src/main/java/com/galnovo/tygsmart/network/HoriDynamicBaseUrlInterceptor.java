/*
 * OkHttp interceptor that rewrites only a request's URL. newBuilder keeps the method, headers and
 * body. HoriUrlProcessor picks the server from the first path segment, and it keeps the old URL
 * when the new one does not parse.
 */
package com.galnovo.tygsmart.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends each request to the URL HoriUrlProcessor makes of it. */
public class HoriDynamicBaseUrlInterceptor implements Interceptor {
    private final HoriUrlProcessor processor;

    public HoriDynamicBaseUrlInterceptor(HoriUrlProcessor processor) {
        this.processor = processor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is immutable, so a rewritten copy is sent on; the chain's original request
        // stays as it was.
        return chain.proceed(request.newBuilder().url(processor.process(request.url())).build());
    }
}
