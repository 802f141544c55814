/*
 * Holds one content message as plain fields with getters and setters: its title, text, time, cover
 * picture, introduction, links, order number and message id. yyType is a string code whose three
 * values are the YY_TYPE_* constants. chooseType records the user's accept choice and starts at
 * CHOOSETYPE_DEFAULT.
 */
package com.galnovo.tygsmart.model.bean;

public class XMPPLogisticsContent {
    private String introduce;
    private String yyCoverPic;
    private String yyTime;
    private String yyContent;
    private String yyTitle;
    /**
     * Compare with equals against YY_TYPE_IN_LINE, YY_TYPE_OUT_LINE or YY_TYPE_OUT_NO_JUMP; these
     * are strings, so == only matches when both sides are the same instance.
     */
    private String yyType ; //1 行内 2外链 3外链不跳转
    private String url;
    private String targetUrl;
    private String messageId;
    /**
     * Initialised to -1, the same value as CHOOSETYPE_DEFAULT, so a new object reads as no choice
     * made until setChooseType(CHOOSETYPE_SUCESS) stores 1.
     */
    private int chooseType = -1; // 非预约类型,或未作出接受拒绝的选择,
    // CHOOSETYPE_DEFAULT:未选择, CHOOSETYPE_SUCESS:接受
    public static final int CHOOSETYPE_DEFAULT = -1;
    public static final int CHOOSETYPE_SUCESS = 1;
    public static final String YY_TYPE_IN_LINE = "1";
    public static final String YY_TYPE_OUT_LINE = "2";
    private String orderNo;

    /**
     * Static accessor for the constant; YY_TYPE_OUT_NO_JUMP has no such getter and is read from
     * the field directly.
     */
    public static String getYyTypeInLine() {
        return YY_TYPE_IN_LINE;
    }

    public static String getYyTypeOutLine() {
        return YY_TYPE_OUT_LINE;
    }

    public static final String YY_TYPE_OUT_NO_JUMP = "3";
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
    public String getIntroduce() {
        return introduce;
    }
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    public String getYyType() {
        return yyType;
    }
    public void setYyType(String yyType) {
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
    public void setYyCoverPic(String yyCoverPic) {
        this.yyCoverPic = yyCoverPic;
    }
    public int getChooseType() {
        return chooseType;
    }
    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
