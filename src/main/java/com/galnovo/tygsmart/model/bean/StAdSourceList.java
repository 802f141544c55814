/*
 * Holds the start-screen resource list plus a screenAd selector and the slot string passed to a
 * third-party SDK, all as plain get/set pairs with no checks. Each StAdSourceBean describes one
 * resource: its URL, whether and how it links out, how long it stays and whether a click jumps.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

// -- 开屏页第三方广告（穿山甲、Adhub）控制
public class StAdSourceList extends ResponseJson {

    /**
     * Null until set, and returned as the same list object.
     */
    private List<StAdSourceBean> sourceList;

    private int screenAd;  // 是否是第三方广告 1=穿山甲 2=Adhub  0=关闭

    private String screenAdSlot; // 请求第三方SDK的参数

    /**
     * Puts no separator between the last two labels and their values, so a screenAd of 1 prints as
     * screenAd1. List elements print in Object's default class-and-hash form, since StAdSourceBean
     * has no toString.
     */
    @Override
    public String toString() {
        return "StAdSourceList{" +
                "StAdSourceList=" + sourceList +
                "} screenAd" + screenAd +
                " screenAdSlot" + screenAdSlot;
    }

    public List<StAdSourceBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<StAdSourceBean> sourceList) {
        this.sourceList = sourceList;
    }

    public int getScreenAd() {
        return screenAd;
    }

    public void setScreenAd(int screenAd) {
        this.screenAd = screenAd;
    }

    public String getScreenAdSlot() {
        return screenAdSlot;
    }

    public void setScreenAdSlot(String screenAdSlot) {
        this.screenAdSlot = screenAdSlot;
    }


    public static class StAdSourceBean {


        /**
         * reqId, stayTime, forceClick and url are public and also have get/set pairs, so they can
         * be changed either way. The int fields start at 0 and the strings at null.
         */
        public String reqId;  // 跳过埋点用 (请求第三方广告时生成)

        private String sourceId; // 轮播位资源 ID

        private String sourceUrl;   // 轮播位资源 URL

        private int hasUrl; // 是否有外部链接（当前有的有 1，没有有 0）

        private int urlType; // 链接类型（1 APP；2 web）

        public int stayTime; // 资源停留时长

        public int forceClick; // 点击后是否触发跳转(0-不执行跳转，1-执行跳转）

        public String url;  // 点击调转链接


        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public int getHasUrl() {
            return hasUrl;
        }

        public void setHasUrl(int hasUrl) {
            this.hasUrl = hasUrl;
        }

        public int getUrlType() {
            return urlType;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }


        public int getStayTime() {
            return stayTime;
        }

        public void setStayTime(int stayTime) {
            this.stayTime = stayTime;
        }

        public int getForceClick() {
            return forceClick;
        }

        public void setForceClick(int forceClick) {
            this.forceClick = forceClick;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }
    }


}
