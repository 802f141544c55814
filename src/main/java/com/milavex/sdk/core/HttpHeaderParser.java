/*
 * Parses HTTP response headers: RFC 1123 dates in GMT, a Cache-Control check that can reject
 * caching, and the Content-Type charset. parseCacheEntry builds the cache entry from a
 * NetworkResponse and uses parseHttpDate for Last-Modified. Each date method builds its own
 * SimpleDateFormat, a class that is not thread-safe to share.
 */
package com.milavex.sdk.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class HttpHeaderParser {
    /**
     * For example, 0 formats as "Thu, 01 Jan 1970 00:00:00 GMT", because the zone is fixed to GMT
     * and the locale to US names.
     */
    static String formatHttpDate(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(new Date(date));
    }

    /**
     * Returns epoch milliseconds; an unparseable string is logged and yields 0, the same value as
     * the epoch itself.
     */
    public static long parseHttpDate(String dateStr) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            VolleyLog.logError(e, "Unable to parse dateStr: %s, falling back to 0", dateStr);
            return 0;
        }
    }

    /**
     * Returns null when Cache-Control forbids storing. Otherwise the entry holds the body, the
     * ETag, the headers and Last-Modified in milliseconds, which stays 0 when that header is
     * absent or unparseable.
     */
    public static Cache.CacheEntry parseCacheEntry(NetworkResponse networkResponse) {
        System.currentTimeMillis();
        Map<String, String> headers = networkResponse.headers;
        long lastModified = 0;
        String headerValue = headers.get("Date");
        if (headerValue != null) {
            parseHttpDate(headerValue);
        }
        String headerValue2 = headers.get("Cache-Control");
        if (headerValue2 != null) {
            // Tokens are trimmed after splitting on commas, so "public, no-store" yields the token
            // "no-store" and the method returns null.
            String[] tokens = headerValue2.split(",", 0);
            int i = 0;
            while (true) {
                if (i >= tokens.length) {
                    break;
                }
                String token = tokens[i].trim();
                // Matching is exact, so "No-Cache" or a directive such as no-cache="Set-Cookie"
                // does not prevent the entry.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        Long.parseLong(token.substring(8));
                    } catch (Throwable th) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        Long.parseLong(token.substring(23));
                    } catch (Throwable th2) {
                    }
                }
                i++;
            }
        }
        String headerValue3 = headers.get("Expires");
        if (headerValue3 != null) {
            parseHttpDate(headerValue3);
        }
        String headerValue4 = headers.get("Last-Modified");
        if (headerValue4 != null) {
            lastModified = parseHttpDate(headerValue4);
        }
        String serverEtag = headers.get("ETag");
        Cache.CacheEntry entry = new Cache.CacheEntry();
        entry.data = networkResponse.data;
        entry.etag = serverEtag;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = networkResponse.allHeaders;
        return entry;
    }

    /**
     * Returns the charset parameter of Content-Type, or defaultCharset. For example, "text/html;
     * charset=UTF-8" gives "UTF-8". The media type before the first ';' is skipped.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] split = contentType.split(";", 0);
            for (int i = 1; i < split.length; i++) {
                // "charset=" splits to one element and "charset=a=b" to three, so both are
                // skipped; a quoted value is returned with its quotes.
                String[] split2 = split[i].trim().split("=", 0);
                if (split2.length == 2 && split2[0].equals("charset")) {
                    return split2[1];
                }
            }
        }
        return defaultCharset;
    }
}
