package com.galnovo.tygsmart.model.bean;

/** A link a web page asks the app to open. */
public class UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
