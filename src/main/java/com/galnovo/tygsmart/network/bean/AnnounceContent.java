/*
 * Extends BaseAnnounceContent with three text fields: an area name, a sub type and a message page
 * address. Each field has a plain getter and setter pair.
 */
package com.galnovo.tygsmart.network.bean;

public class AnnounceContent extends BaseAnnounceContent{
    private String areaName; // 所属小区名字
    private String subType; // 小类型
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

    /**
     * Like the other two fields, the page address starts null, and nothing here builds or checks
     * it.
     */
    public void setMsgPageUrl(String msgPageUrl) {
        this.msgPageUrl = msgPageUrl;
    }
}
