package com.galnovo.tygsmart.datasource.model.mall;

/** A page a web page asks to open in a new screen: its link, kind and title. */
public class ShowPageBean {
    private String url;
    private int type;
    private String title;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
