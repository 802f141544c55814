/*
 * A plain data holder for a recommended-region response: one list of entries, each entry a bean
 * with string fields for id, name, sort key, image, market, jump target and link type. Setters
 * store values as given and getters return them unchanged, with no checks, so every field stays
 * null until a setter or a deserializer fills it.
 */
package com.galnovo.tygsmart.datasource.model;

import java.util.List;

public class RecommendRegionRsp {

    /**
     * Null until setRecommendRegionList is called; the getter hands back the same list reference,
     * so changes to it show up here.
     */
    private List<RecommendRegionListBean> recommendRegionList;

    public List<RecommendRegionListBean> getRecommendRegionList() {
        return recommendRegionList;
    }

    public void setRecommendRegionList(List<RecommendRegionListBean> recommendRegionList) {
        this.recommendRegionList = recommendRegionList;
    }

    /**
     * Static nested bean, so entries can be created without an outer RecommendRegionRsp instance.
     */
    public static class RecommendRegionListBean {

        private String id;

        private String recommendName;
        /**
         * Kept as a String, so any numeric ordering by it has to parse it first.
         */
        private String regionSort;
        //推荐图片
        private String recommendImgUrl;
        //市场id
        private String marketId;
        //跳转的url
        private String jumpUrl;
        private String linkType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRecommendName() {
            return recommendName;
        }

        public void setRecommendName(String recommendName) {
            this.recommendName = recommendName;
        }

        public String getRegionSort() {
            return regionSort;
        }

        public void setRegionSort(String regionSort) {
            this.regionSort = regionSort;
        }

        public String getRecommendImgUrl() {
            return recommendImgUrl;
        }

        public void setRecommendImgUrl(String recommendImgUrl) {
            this.recommendImgUrl = recommendImgUrl;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }
    }
}
