/*
 * Holds one booking message: title, content, time, cover picture, service text, a numeric type,
 * two URLs, a message id and a URL-type code, with getters and setters only.
 */
package com.galnovo.tygsmart.model.bean;

public class OrderContent{

    /**
     * Values meant for yyType, which is an int and so is compared numerically.
     */
    public static final int YYTPE_TEXT = 1;
    public static final int YYTPE_LINK = 2;
    private String yyTitle;//预约标题
    private String yyContent;//预约内容
    private String yyTime;//预约时间
    private String yyCoverPic;//描图片 Url
    private String introduce;//服务介绍
    /**
     * Defaults to 0, which matches neither YYTPE_TEXT nor YYTPE_LINK until set.
     */
    private int yyType;
    /**
     * targetUrl and url are stored separately; nothing here decides which one is used.
     */
    private String targetUrl;
    private String url;
    private String messageId;

    /**
     * Values for urlType; these are strings, so compare them with equals, not ==.
     */
    public static final String UKL_TYPE_OUTLINK = "1";
    public static final String URL_TYPE_INLINK = "2";
    private String urlType;//1 表示跳出浏览器 2表示跳出活动页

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
