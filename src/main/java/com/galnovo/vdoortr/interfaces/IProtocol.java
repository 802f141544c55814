/*
 * Contract for a network connection: conn takes a string table, a URL and a callback, and the
 * getters expose the connection, stream, cookie, body and status code.
 */
package com.galnovo.vdoortr.interfaces;

import java.io.InputStream;
import java.net.URLConnection;
import java.util.Hashtable;

public interface IProtocol {
    void conn(Hashtable<String, String> commend, String url, IConnectRequestCallback iCallback);

    boolean disconnect();

    URLConnection getProtocol();

    InputStream getInputStream();

    String getSetCookie();

    String getContent();

    int getResponseCode();
}
