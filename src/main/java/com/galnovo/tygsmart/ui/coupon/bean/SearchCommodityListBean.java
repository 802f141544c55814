/*
 * Response payload holding a type value and a list of searched goods. Each list item is a plain
 * holder of text fields for title, shop, link, sales, coupon, category, picture and prices.
 */
package com.galnovo.tygsmart.ui.coupon.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.ArrayList;

public class SearchCommodityListBean extends ResponseJson {

    /**
     * 区分列表展示的商品类型
     */
    public int type;

    public ArrayList<SearchCommodityBean> list;

    /**
     * All fields are Strings, so sales volume and prices stay as text and any arithmetic needs
     * parsing first.
     */
    public static class SearchCommodityBean {
        /** 宝贝标题 */
        public String title;

        /** 宝贝所在店铺标题 */
        public String shopTitle;

        /** 宝贝跳转地址 */
        public String url;

        /** 销量 */
        public String volume;

        /** 宝贝id */
        public String itemId;

        /** 优惠券金额和 */
        public String couponAmount;

        /** 类目信息 */
        public String categoryInfo;

        /** 宝贝主图地址 */
        public String pictUrl;

        /** 宝贝一口价 */
        public String lxjPrice;

        /** 宝贝折扣价 */
        public String zkFinalPrice;
    }
}
