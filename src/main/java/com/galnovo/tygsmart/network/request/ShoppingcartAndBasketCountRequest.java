/*
 * Wraps a single area organization sequence that only the constructor sets.
 */
package com.galnovo.tygsmart.network.request;

/**
 * 查询购物车 商家篮子数据请求实体
 */

public class ShoppingcartAndBasketCountRequest {

    /**
     * Has no accessor, so it can be read only by reflection, for example by Gson's reflective
     * adapter.
     */
    private String areaOrgSeq;

    public ShoppingcartAndBasketCountRequest(String areaOrgSeq) {
        this.areaOrgSeq = areaOrgSeq;
    }
}
