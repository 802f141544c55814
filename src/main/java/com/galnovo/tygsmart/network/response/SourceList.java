/*
 * Holds a list of source entries and one bottom-ad setting. Each SourceBean keeps most values in
 * private fields behind accessors, but frameNum, sourceType, adId, appAdTitle, isCache and isLoad
 * are public and can be written directly; frameNum, adId, isCache and isLoad have no accessors at
 * all. isTypeOfAdsGif is the only method that computes a result, from the sourceURL suffix.
 * BottomAdBean repeats the thirdAd and thirdAdSlot pair found in each SourceBean.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

public class SourceList extends ResponseJson {
    private List<SourceBean> sourceList;
    private BottomAdBean bottomAd;

    @Override
    public String toString() {
        // Prints only sourceList; bottomAd and the inherited ResponseJson fields are left out,
        // whereas the other responses here append super.toString().
        return "SourceList{" +
                "sourceList=" + sourceList +
                '}';
    }

    public List<SourceBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<SourceBean> sourceList) {
        this.sourceList = sourceList;
    }

    public void setBottomAd(BottomAdBean bottomAd) {
        this.bottomAd = bottomAd;
    }

    public BottomAdBean getBottomAd() {
        return bottomAd;
    }

    public static class SourceBean {
        private String posionCode;
        private String url;
        private int hasUrl;
        private int urlType;
        private String urlTab;
        private String sourceId;
        private String sourceURL;
        public int frameNum;
        public int sourceType;
        private int thirdAd;
        private String thirdAdSlot;
        public String adId;
        public String appAdTitle;
        /**
         * Public flags with no accessors, left out of toString; both start false.
         */
        public boolean isCache;
        public boolean isLoad;

        /**
         * 当前广告是否是gif动画
         *
         * @return
         */
        public boolean isTypeOfAdsGif() {
            // Matches only the exact suffixes ".gif" and ".GIF": "a.Gif" or "a.gif?v=1" return
            // false, as does a null sourceURL, which is checked first so endsWith is never called
            // on null.
            if (sourceURL != null && (sourceURL.endsWith(".gif") || sourceURL.endsWith(".GIF"))) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            // Omits isCache and isLoad; urlTab and thirdAdSlot print without the quotes the other
            // string fields get.
            return "SourceBean{" +
                    "posionCode='" + posionCode + '\'' +
                    ", url='" + url + '\'' +
                    ", hasUrl=" + hasUrl +
                    ", urlType=" + urlType +
                    ", urlTab=" + urlTab +
                    ", sourceId='" + sourceId + '\'' +
                    ", sourceURL='" + sourceURL + '\'' +
                    ", frameNum=" + frameNum +
                    ", sourceType=" + sourceType +
                    ", thirdAd=" + thirdAd +
                    ", thirdAdSlot=" + thirdAdSlot +
                    ", adId='" + adId + '\'' +
                    ", appAdTitle='" + appAdTitle + '\'' +
                    '}';
        }

        public String getPosionCode() {
            return posionCode;
        }

        public void setPosionCode(String posionCode) {
            this.posionCode = posionCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getUrlTab() {
            return urlTab;
        }

        public void setUrlTab(String urlTab) {
            this.urlTab = urlTab;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getSourceURL() {
            return sourceURL;
        }

        public void setSourceURL(String sourceURL) {
            this.sourceURL = sourceURL;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public String getAppAdTitle() {
            return appAdTitle;
        }

        public void setAppAdTitle(String appAdTitle) {
            this.appAdTitle = appAdTitle;
        }

        public int getThirdAd() {
            return thirdAd;
        }

        public void setThirdAd(int thirdAd) {
            this.thirdAd = thirdAd;
        }

        public String getThirdAdSlot() {
            return thirdAdSlot;
        }

        public void setThirdAdSlot(String thirdAdSlot) {
            this.thirdAdSlot = thirdAdSlot;
        }
    }

    /**
     * Holds only the third-party ad flag and slot; thirdAd reads 0 and thirdAdSlot null until set.
     */
    public static class BottomAdBean {
        private int thirdAd;
        private String thirdAdSlot;

        public void setThirdAd(int thirdAd) {

            this.thirdAd = thirdAd;
        }



        public void setThirdAdSlot(String thirdAdSlot) {

            this.thirdAdSlot = thirdAdSlot;
        }

        public int getThirdAd() {
            return thirdAd;
        }

        public String getThirdAdSlot() {
            return thirdAdSlot;
        }
    }
}
