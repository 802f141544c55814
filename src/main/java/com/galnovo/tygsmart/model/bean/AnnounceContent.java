/*
 * Extends BaseAnnounceContent with three more strings: area name, sub type and message page URL.
 * Each has a plain getter and setter with no checks, and each stays null until set.
 */
package com.galnovo.tygsmart.model.bean;

public class AnnounceContent extends BaseAnnounceContent {
    private String areaName;
    private String subType;
    private String msgPageUrl;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getMsgPageUrl() {
        return msgPageUrl;
    }

    public void setMsgPageUrl(String msgPageUrl) {
        this.msgPageUrl = msgPageUrl;
    }

}
