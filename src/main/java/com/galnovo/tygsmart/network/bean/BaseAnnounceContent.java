/*
 * Mutable announcement record with setters for every field. publishTime is fixed-width digits from
 * year to second, so comparing the strings as text orders them by time without parsing.
 */
package com.galnovo.tygsmart.network.bean;

/** An announcement pushed over XMPP: its id, title, text and publish time (yyyyMMddHHmmss). */
public class BaseAnnounceContent {
    private String id;
    private String title;
    /**
     * The announcement's body text, kept apart from the title.
     */
    private String msgRemark;
    private String publishTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMsgRemark() { return msgRemark; }
    public void setMsgRemark(String msgRemark) { this.msgRemark = msgRemark; }
    public String getPublishTime() { return publishTime; }
    public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
}
