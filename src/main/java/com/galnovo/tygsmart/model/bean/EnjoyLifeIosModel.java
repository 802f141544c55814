/*
 * Holds iOS-side entry parameters. The logo URL, jump URL and download string each have a getter
 * and setter, and all three start null.
 */
package com.galnovo.tygsmart.model.bean;

public class EnjoyLifeIosModel {
    private String iosLogoUrl;
    private String iosJumpUrl;
    private String iosDownLoad;
    private String ioslogoMesg;
    /**
     * Holds an int that starts at 0.
     */
    private int iosLinkType;

    public String getIosLogoUrl() {
        return iosLogoUrl;
    }

    public void setIosLogoUrl(String iosLogoUrl) {
        this.iosLogoUrl = iosLogoUrl;
    }

    public String getIosJumpUrl() {
        return iosJumpUrl;
    }

    public void setIosJumpUrl(String iosJumpUrl) {
        this.iosJumpUrl = iosJumpUrl;
    }

    public String getIosDownLoad() {
        return iosDownLoad;
    }

    public void setIosDownLoad(String iosDownLoad) {
        this.iosDownLoad = iosDownLoad;
    }

}
