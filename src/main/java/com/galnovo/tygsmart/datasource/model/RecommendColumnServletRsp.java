package com.galnovo.tygsmart.datasource.model;

import java.util.List;

/** The mall's recommended columns, each with its items. */
public class RecommendColumnServletRsp {
    private List<RecommendItemListBean> recommendItemList;

    public List<RecommendItemListBean> getRecommendItemList() {
        return recommendItemList;
    }

    public static class RecommendItemListBean {
        public String id, name, imgUrl, jumpUrl;
    }
}
