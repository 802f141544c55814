/*
 * Serializable holder of a video's width, height, URL and thumbnail URL; toString prints all four,
 * quoting both URLs.
 */
package com.milavex.sdk.core;

import java.io.Serializable;

public class MilaVexVideo implements Serializable {
    public int height;
    public int width;
    public String thumbUrl;
    public String url;

    @Override
    public String toString() {
        return "MilaVexVideo{width=" + width + ", height=" + height + ", url='" + url + "', thumbUrl='" + thumbUrl + "'}";
    }

}
