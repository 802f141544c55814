/*
 * Sends one blocking POST and buffers the whole reply in memory, so on Android it must run off the
 * main thread.
 */
package com.galnovo.tygsmart.pay.wxpay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts a text body to a URL and returns the reply's bytes; no bytes when the request fails. */
class HttpClient {

    static byte[] request(String url, String entity) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Allows ten seconds to connect and ten seconds between reads; a timeout raises an
            // IOException and so ends as the empty array.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(entity.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; with a 4096-byte
                // buffer it never returns 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
