/*
 * Response describing a single message by title, publish time and remark, all strings that start
 * null.
 */
package com.galnovo.tygsmart.uums.response;

public class QueryMessageUnit extends ResponseJson {
    private String messageTitle=null;
    
    /**
     * Kept as a string, so the time is passed through in whatever format it was received and never
     * parsed here.
     */
    private String publishTime=null;
    
    private String messageRemark=null;
    
    

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getMessageRemark() {
        return messageRemark;
    }

    public void setMessageRemark(String messageRemark) {
        this.messageRemark = messageRemark;
    }

}
