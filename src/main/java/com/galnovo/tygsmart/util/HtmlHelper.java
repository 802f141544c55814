package com.galnovo.tygsmart.util;

/**
 * Plain text of a bit of HTML: tags dropped, the common entities turned back into characters.
 */
public class HtmlHelper {

    public static String htmlRemoveTag(String html) {
        if (html == null) {
            return null;
        }
        return html.replaceAll("(?s)<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
    }
}
