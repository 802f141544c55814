package com.galnovo.tygsmart.model.bean;

/** What a share shows: title, text, picture and link. */
public class ShareInfo {
    private String title, content, imagUrl, targerLink;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImagUrl() { return imagUrl; }
    public String getTargerLink() { return targerLink; }
}
