/*
 * Holds a list of carousel slot resources plus one bottom-ad setting; each resource may stand for
 * an image or video item or for a third-party ad. Besides its data fields, each SourceBean keeps
 * runtime display state (cache, load and frame counters) and five transient view references, one
 * per ad widget type, so a built ad view can travel with its item. toString prints only the
 * resource list and leaves bottomAd out.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.util.BaiduAd.BaiduAdBannerView;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.widget.TencentAd.TencentBannerAdView;
import com.galnovo.tygsmart.widget.adhub.AdHubView;
import com.galnovo.tygsmart.widget.dydroid.DydroidBannerAdView;
import com.galnovo.tygsmart.widget.ttad.TTAdView;

import java.util.List;

public class SourceList extends ResponseJson {

    /**
     * Null until set, and getSourceList returns this same list object, not a copy.
     */
    private List<SourceBean> sourceList;
    private BottomAdBean bottomAd;

    @Override
    public String toString() {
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
        return this.bottomAd;
    }

    /**
     * Carries only a switch and a slot string for the bottom ad. When never set, thirdAd reads 0
     * and thirdAdSlot reads null.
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
            return this.thirdAd;
        }

        public String getThirdAdSlot() {
            return this.thirdAdSlot;
        }
    }

    public static class SourceBean {


        private String posionCode;  // 轮播位编码
        private String url;

        private int hasUrl; // 是否有外部链接（当前有的有 1，没有有 0）

        private int urlType; // 链接类型（1 APP；2 web）

        private String urlTab;  // 当成web链接时，新窗口打开的标签名

        private String sourceId; // 轮播位资源 ID

        private String sourceURL;   // 轮播位资源 URL

        /**
         * isCache, isLoad and frameNum are public and have no accessors, so callers write them
         * directly. They start at false, false and 0.
         */
        public boolean isCache; // 资源是否已缓存

        public boolean isLoad;  // 资源是否已加载

        public int frameNum;    // 当前资源被呈现次数，0则未显示过

        public int sourceType; // 资源类型(0-图文资源，1-视频资源，2-第三方广告资源)


        // ----- 以下为构建第三方广告资源相关 -----

        private int thirdAd;    // 第三方广告开关（0-第三方广告关，1-第三方广告开）

        private String thirdAdSlot; // 第三方广告SLOTID

        public String adId; // 内容管理后台配置的广告Id（对应的是计费的Id，用来埋点的）

        private String appAdTitle; // app互动广告标题名称

        /**
         * The five view fields are transient, so Java serialization and any serializer that honors
         * the modifier skip them. Each holds at most one view of its widget type, and setting one
         * leaves the other four untouched.
         */
        public transient AdHubView mAdHubView;

        public transient TTAdView mTTAdView;

        public transient BaiduAdBannerView mBaiduAdBannerView;

        public transient TencentBannerAdView mTencentBannerAdView;

        public transient DydroidBannerAdView mDydroidBannerAdView;


        /**
         * True only when sourceURL ends in exactly ".gif" or ".GIF". A null URL, a mixed-case
         * suffix such as ".Gif", or anything after the suffix, e.g. "a.gif?x=1", gives false.
         */
        public boolean isTypeOfAdsGif() {
            if (sourceURL != null && (sourceURL.endsWith(".gif") || sourceURL.endsWith(".GIF"))) {
                return true;
            }
            return false;
        }


        public AdHubView getAdHubView() {
            return mAdHubView;
        }

        public void setAdHubView(AdHubView adHubView) {
            mAdHubView = adHubView;
        }

        public TTAdView getTTAdView() {
            return mTTAdView;
        }

        public void setTTAdView(TTAdView TTAdView) {
            mTTAdView = TTAdView;
        }

        public BaiduAdBannerView getBaiduAdBannerView() {
            return mBaiduAdBannerView;
        }

        public void setBaiduAdBannerView(BaiduAdBannerView BaiduAdBannerView) {
            mBaiduAdBannerView = BaiduAdBannerView;
        }

        public TencentBannerAdView getTencentBannerAdView() {
            return mTencentBannerAdView;
        }

        public void setTencentBannerAdView(TencentBannerAdView TencentBannerAdView) {
            mTencentBannerAdView = TencentBannerAdView;
        }

        /**
         * Unlike the other four view accessors, these keep the field's m prefix in their names, so
         * bean-style introspection reports the property as mDydroidBannerAdView.
         */
        public DydroidBannerAdView getmDydroidBannerAdView() {
            return mDydroidBannerAdView;
        }
        public void setmDydroidBannerAdView(DydroidBannerAdView mDydroidBannerAdView) { this.mDydroidBannerAdView = mDydroidBannerAdView; }


        /**
         * Prints the data fields and frameNum but not isCache, isLoad or any of the view
         * references.
         */
        @Override
        public String toString() {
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

        /**
         * Same switch and slot pair as in BottomAdBean, but held per resource here, so each item
         * in the list carries its own values.
         */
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
}
