/*
 * Outcome of parsing a network reply. It holds either a result with a null error or an error with
 * a null result, built only through the success and error factories. The cache entry passed to
 * success is not kept.
 */
package com.milavex.sdk.core;

public class Response2
{
    public final Object result;

    public final HttpRequestException error;


    public static Response2 success(Object paramT, Cache.CacheEntry paramCacheEntry)
    {
        return new Response2(paramT, paramCacheEntry);
    }

    public static Response2 error(HttpRequestException paramVolleyError)
    {
        return new Response2(paramVolleyError);
    }

    private Response2(Object paramT, Cache.CacheEntry paramCacheEntry)
    {
        result = paramT;
        error = null;
    }

    private Response2(HttpRequestException paramVolleyError)
    {
        result = null;
        error = paramVolleyError;
    }

    /**
     * Callback that receives a failed request's HttpRequestException.
     */
    public static abstract interface ErrorListener
    {
        public abstract void onErrorResponse(HttpRequestException paramVolleyError);
    }

}
