/*
 * Plain mutable holder that pairs a url and a type code with ad settings: a string adSlotPic, an
 * int thirdAdPic, and banner width, height and refresh interval. Every field keeps its Java
 * default, null or zero, until a setter runs, and the getters return values as stored with no
 * checks or conversion.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class GameBean {

    private String             adSlotPic;
    private String             url;
    private int thirdAdPic;
    private int type;

    /**
     * These banner setters appear before the fields they assign; Java resolves fields across the
     * whole class body, so the order has no effect.
     */
    public void setBannerAdWidth(float bannerAdWidth) {
        this.bannerAdWidth = bannerAdWidth;
    }

    public void setBannerAdHeight(float bannerAdHeight) {
        this.bannerAdHeight = bannerAdHeight;
    }

    public void setBannerRefreshSec(int bannerRefreshSec) {
        this.bannerRefreshSec = bannerRefreshSec;
    }

    private float bannerAdWidth;     //banner广告宽度
    private float bannerAdHeight;     //banner广告高度
    private int bannerRefreshSec;     //banner广告刷新间隔（单位：秒）

    public float getBannerAdWidth() {
        return bannerAdWidth;
    }

    public float getBannerAdHeight() {
        return bannerAdHeight;
    }

    public int getBannerRefreshSec() {
        return bannerRefreshSec;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getThirdAdPic() {
        return thirdAdPic;
    }

    public void setThirdAdPic(int thirdAdPic) {
        this.thirdAdPic = thirdAdPic;
    }

    public String getAdSlotPic() {
        return adSlotPic;
    }

    public void setAdSlotPic(String adSlotPic) {
        this.adSlotPic = adSlotPic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
