/*
 * Groups the Android-side parameters of an entry: a logo URL and message, a jump URL, class and
 * package names, a download string, an integer link type and a news channel. Every field is a
 * plain property with a getter and setter and no validation. Strings start null and
 * androidLinkType starts at 0.
 */
package com.galnovo.tygsmart.model.bean;

public class EnjoyLifeAndroidModel {
    private String androidLogoUrl;
    private String androidJumpUrl;
    /**
     * The class and package are separate strings, and nothing here joins or checks them.
     */
    private String androidClass;
    private String androidPackage;
    private String androidDownLoad;
    private String androidLogoMesg;
    /**
     * The link type is a bare int. This class defines no constants for it and accepts any value.
     */
    private int androidLinkType;
    private String androidNewsChannel;

    public String getAndroidLogoMesg() {
        return androidLogoMesg;
    }

    public void setAndroidLogoMesg(String androidLogoMesg) {
        this.androidLogoMesg = androidLogoMesg;
    }

    public String getAndroidLogoUrl() {
        return androidLogoUrl;
    }

    public void setAndroidLogoUrl(String androidLogoUrl) {
        this.androidLogoUrl = androidLogoUrl;
    }

    public String getAndroidJumpUrl() {
        return androidJumpUrl;
    }

    public void setAndroidJumpUrl(String androidJumpUrl) {
        this.androidJumpUrl = androidJumpUrl;
    }

    public String getAndroidDownLoad() {
        return androidDownLoad;
    }

    public void setAndroidDownLoad(String androidDownLoad) {
        this.androidDownLoad = androidDownLoad;
    }

    public String getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public int getAndroidLinkType() {
        return androidLinkType;
    }

    public void setAndroidLinkType(int androidLinkType) {
        this.androidLinkType = androidLinkType;
    }

    public String getAndroidNewsChannel() {
        return androidNewsChannel;
    }

    public void setAndroidNewsChannel(String androidNewsChannel) {
        this.androidNewsChannel = androidNewsChannel;
    }
}
