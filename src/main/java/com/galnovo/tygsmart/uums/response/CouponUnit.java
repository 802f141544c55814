/*
 * Extends the common response with a list of coupon beans. Each coupon keeps its id, name, face
 * value, minimum spend, start and end dates and product name all as strings, so any amount or date
 * handling needs conversion by the caller.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

public class CouponUnit extends ResponseJson {
    /**
     * Starts null, so a response with no coupons set yields null from getData rather than an empty
     * list.
     */
    private List<CouponBean> data = null;

    /**
     * No-argument constructor that only calls the parent constructor.
     */
    public CouponUnit() {
        super();
    }

    public List<CouponBean> getData() {
        return data;
    }

    public void setData(List<CouponBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so coupons can be created without a CouponUnit instance; every field starts
     * null.
     */
    public static class CouponBean {

        /**
         * 优惠券id -- String
         */
        private String detailId = null;
        /**
         * 优惠券名称 -- String
         */
        private String name = null;
        /**
         * 优惠券单位金旭 -- String
         */
        private String denomination = null;
        /**
         * 使用条件金额 -- String
         */
        private String useConditionAmount = null;
        /**
         * 生效日期 -- String
         */
        private String effectiveStartDate = null;
        /**
         * 过期日期 -- String
         */
        private String effectiveEndDate = null;
        /**
         * 商品名称 -- String
         */
        private String commodityUse = null;

        /**
         * Calls only Object's constructor, leaving every field null.
         */
        public CouponBean() {
            super();
        }

        public String getCommodityUse() {
            return commodityUse;
        }

        public void setCommodityUse(String commodityUse) {
            this.commodityUse = commodityUse;
        }

        public String getEffectiveStartDate() {
            return effectiveStartDate;
        }

        public void setEffectiveStartDate(String effectiveStartDate) {
            this.effectiveStartDate = effectiveStartDate;
        }

        /**
         * The face value is a string, so arithmetic on it needs parsing first.
         */
        public String getDenomination() {
            return denomination;
        }

        public void setDenomination(String denomination) {
            this.denomination = denomination;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getEffectiveEndDate() {
            return effectiveEndDate;
        }

        public void setEffectiveEndDate(String effectiveEndDate) {
            this.effectiveEndDate = effectiveEndDate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUseConditionAmount() {
            return useConditionAmount;
        }

        public void setUseConditionAmount(String useConditionAmount) {
            this.useConditionAmount = useConditionAmount;
        }
    }
}
