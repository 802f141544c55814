/*
 * Holds one content item with a title, body, time, cover picture and introduction, plus link data.
 * The int constants are the values meant for yyType to mark a text or link item. The string
 * constants are the values meant for urlType to mark an outer or inner link. Nothing here enforces
 * either choice.
 */
package com.galnovo.tygsmart.network.bean;

public class OrderContent {
    /**
     * A new instance has yyType 0, which matches neither constant until setYyType is called.
     */
    public final static int YYTPE_TEXT = 1;
    public final static int YYTPE_LINK = 2;

    // 文档（H5）链接类型
    public final static String UKL_TYPE_OUTLINK = "1";
    /**
     * urlType is a String, so it must be checked against these constants with equals, not with ==.
     */
    public final static String URL_TYPE_INLINK = "2";

    private String yyTitle;
    private String yyContent;
    private String yyTime;
    private String yyCoverPic;
    private String introduce;
    private int yyType;
    private String targetUrl;
    private String url;
    private String messageId;// 家居管理的messageID
    private String urlType;//H5跳转链接的类型，1：表示外链；2：表示内链

    public String getYyTitle() {
        return yyTitle;
    }

    public void setYyTitle(String yyTitle) {
        this.yyTitle = yyTitle;
    }

    public String getYyContent() {
        return yyContent;
    }

    public void setYyContent(String yyContent) {
        this.yyContent = yyContent;
    }

    public String getYyTime() {
        return yyTime;
    }

    public void setYyTime(String yyTime) {
        this.yyTime = yyTime;
    }

    public String getYyCoverPic() {
        return yyCoverPic;
    }

    public void setYyCoverPic(String yyCoverPic) {
        this.yyCoverPic = yyCoverPic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getYyType() {
        return yyType;
    }

    public void setYyType(int yyType) {
        this.yyType = yyType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
