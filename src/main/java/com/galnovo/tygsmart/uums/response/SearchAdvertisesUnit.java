/*
 * Response that groups advertisement entries into five separate placement lists: area carousel,
 * banner, bottom, recommend and general advert. Each list holds SearchAdvertisesBean items and is
 * read and written only through its own getter and setter pair. The lists start null, so callers
 * must null-check any list that the response did not fill before iterating it. The nested bean is
 * Serializable and describes one advertisement: its id, title, URLs, picture address, strategy
 * type, order number and link type.
 */
package com.galnovo.tygsmart.uums.response;

import java.io.Serializable;
import java.util.List;

public class SearchAdvertisesUnit extends ResponseJson {


    /**
     * Each of the five lists is independent and may stay null when the response leaves it out.
     */
    private List<SearchAdvertisesBean> areaCarouselList = null;

    private List<SearchAdvertisesBean> bannerList = null;

    private List<SearchAdvertisesBean> bottomList = null;

    private List<SearchAdvertisesBean> recommendList = null;

    private List<SearchAdvertisesBean> advertList = null;

    public List<SearchAdvertisesBean> getAdvertList() {
        return advertList;
    }

    public void setAdvertList(List<SearchAdvertisesBean> advertList) {
        this.advertList = advertList;
    }

    public List<SearchAdvertisesBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<SearchAdvertisesBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<SearchAdvertisesBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<SearchAdvertisesBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<SearchAdvertisesBean> getBottomList() {
        return bottomList;
    }

    public void setBottomList(List<SearchAdvertisesBean> bottomList) {
        this.bottomList = bottomList;
    }

    public List<SearchAdvertisesBean> getAreaCarouselList() {
        return areaCarouselList;
    }

    public void setAreaCarouselList(List<SearchAdvertisesBean> areaCarouselList) {
        this.areaCarouselList = areaCarouselList;
    }

    /**
     * Static nested class, so instances need no enclosing SearchAdvertisesUnit and can be
     * serialized on their own.
     */
    public static class SearchAdvertisesBean implements Serializable {
        /**
         * Fixed serialization id; changing it makes previously serialized beans fail to
         * deserialize.
         */
        private static final long serialVersionUID = 13333333333l;

        /**
         * Fields are public as well as exposed through getters, so values can be read or assigned
         * either way.
         */
        public String id = null;
        public String title = null;
        public String advertUrl = null;
        public String picAddress = null;
        public String strategyType = null;
        /**
         * The order number is kept as text, so sorting by it compares strings unless a caller
         * converts it first.
         */
        public String orderNo = null;
        public String jumpUrl = null;
        /**
         * Starts at -1 rather than 0, so a bean whose link type was never set can be told apart
         * from one set to 0.
         */
        public int linkType = -1;

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getStrategyType() {
            return strategyType;
        }

        public void setStrategyType(String strategyType) {
            this.strategyType = strategyType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdvertUrl() {
            return advertUrl;
        }

        public void setAdvertUrl(String advertUrl) {
            this.advertUrl = advertUrl;
        }

        public String getPicAddress() {
            return picAddress;
        }

        public void setPicAddress(String picAddress) {
            this.picAddress = picAddress;
        }

    }
}
