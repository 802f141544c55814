/*
 * Holds one year's fees split by category: a year string and a FeeCategoryUnit with separate
 * FeeBean lists for property management, water, gas and power. Nothing here totals, filters or
 * checks the lists.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.FeeBean;

import java.util.List;

/**
 * 按年度查询费用返回信息
 */
public class QueryAllFeeByYearUnit extends ResponseJson {
    /**
     * Package-private rather than private, so classes in this package can read it directly as well
     * as through the getter.
     */
    String year;
    /**
     * Null until set, so callers must check it before calling its getters.
     */
    FeeCategoryUnit feeCategory = null;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public FeeCategoryUnit getFeeCategory() {
        return feeCategory;
    }

    public void setFeeCategory(FeeCategoryUnit feeCategory) {
        this.feeCategory = feeCategory;
    }

    /**
     * Inner and non-static, so an instance needs an enclosing QueryAllFeeByYearUnit and is created
     * as outer.new FeeCategoryUnit().
     */
    public class FeeCategoryUnit {

        /**
         * Each list stays null when its category was not supplied, which is a different state from
         * an empty list.
         */
        private List<FeeBean> propertyManageFee = null;
        private List<FeeBean> waterFee = null;
        private List<FeeBean> gasFee = null;
        private List<FeeBean> powerFee = null;

        public List<FeeBean> getPropertyManageFee() {
            return propertyManageFee;
        }

        public void setPropertyManageFee(List<FeeBean> propertyManageFee) {
            this.propertyManageFee = propertyManageFee;
        }

        public List<FeeBean> getWaterFee() {
            return waterFee;
        }

        public void setWaterFee(List<FeeBean> waterFee) {
            this.waterFee = waterFee;
        }

        public List<FeeBean> getGasFee() {
            return gasFee;
        }

        public void setGasFee(List<FeeBean> gasFee) {
            this.gasFee = gasFee;
        }

        public List<FeeBean> getPowerFee() {
            return powerFee;
        }

        public void setPowerFee(List<FeeBean> powerFee) {
            this.powerFee = powerFee;
        }
    }
}
