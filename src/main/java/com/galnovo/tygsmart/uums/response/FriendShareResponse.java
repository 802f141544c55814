/*
 * Extends the common response with the four strings of share content: title, body text, target
 * link and image URL.
 */
package com.galnovo.tygsmart.uums.response;

/**
 * 描述 : 邻里圈帮助朋友分享获取积分分享内容
 */

public class FriendShareResponse extends ResponseJson{
    private String title;
    private String content;
    private String targerLink;
    private String imagUrl;

    /**
     * Leaves all four fields null, to be filled through the setters.
     */
    public FriendShareResponse() {

    }

    /**
     * Sets all four fields at once, in the order title, content, link, image; swapped arguments
     * still compile since all are strings.
     */
    public FriendShareResponse(String title, String content, String targerLink, String imagUrl) {
        this.title = title;
        this.content = content;
        this.targerLink = targerLink;
        this.imagUrl = imagUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargerLink() {
        return targerLink;
    }

    public void setTargerLink(String targerLink) {
        this.targerLink = targerLink;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }
}
