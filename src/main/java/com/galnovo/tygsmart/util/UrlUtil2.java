package com.galnovo.tygsmart.util;

/** Parts of an image's address. */
public class UrlUtil2 {

    /** The extension of the address's last path part ("a/b.png?x" gives "png"), "jpg" when it has none. */
    public static String getFileExtension(String url) {
        if (url == null) return "jpg";
        String path = url.split("[?#]")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "jpg" : name.substring(dot + 1);
    }
}
