/*
 * Holds one water-fee bill. The outer response wraps a single WaterFeeDetailUnit whose fields are
 * all strings, covering meter readings, price, usage, fees, the total, pay state and the order to
 * pay with. Amounts stay as text, and nothing here parses them or checks that the parts add up to
 * the total. Three further id strings, current, last and next, are carried beside the bill fields,
 * with no link between them enforced here.
 */
package com.galnovo.tygsmart.uums.response;

/**
 * 水费账单信息
 */
public class QueryWaterFeeDetailUnit extends com.galnovo.tygsmart.uums.response.ResponseJson {

    /**
     * Package-private and null until set, so other classes in this package may read or replace it
     * without the accessors.
     */
    WaterFeeDetailUnit detail = null;

    public WaterFeeDetailUnit getDetail() {
        return detail;
    }

    public void setDetail(WaterFeeDetailUnit detail) {
        this.detail = detail;
    }

    /**
     * Non-static inner class, so building one in code needs a QueryWaterFeeDetailUnit instance.
     * Every field is a String that defaults to null.
     */
    public class WaterFeeDetailUnit {
        private String title = null;
        private String householdSerial = null;// 户号序列号
        private String name = null;// 户名
        private String address = null;// 户地址
        private String paymentWay = null;// 结算方式
        private String currentCheckTime = null;// 本次抄表
        private String nextCheckTime = null;// 下次抄表
        private String useWaterCategory = null;// 用水类别
        private String price = null;// 单价
        /**
         * Both meter values are text, like the price and fees. Any arithmetic on them must parse
         * them first and handle null for a value that was never set.
         */
        private String lastTimeMeter = null;// 上次表值
        private String currentTimeMeter = null;// 本次表值
        private String useAmount = null;// 使用量(立方)
        private String waterFee = null;// 本月水费
        private String sewageCost = null;// 污水费
        /**
         * Stored on its own and not computed from waterFee and sewageCost here, so a caller that
         * changes one fee must also update this value.
         */
        private String totalFee = null;// 合计
        /**
         * Free text, not a code checked against fixed values, so compare it exactly as the data
         * supplies it.
         */
        private String payState = null;// 记录缴费状态
        private String orderNo = null;// 生成的订单号
        private String orderType = null;// 订单类型
        /**
         * These three ids carry no note of their own and are set and read only as plain strings
         * through their accessors.
         */
        private String currentId = null; 
        private String lastId = null; 
        private String nextId = null;
        
        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCurrentId() {
            return currentId;
        }

        public void setCurrentId(String currentId) {
            this.currentId = currentId;
        }

        public String getLastId() {
            return lastId;
        }

        public void setLastId(String lastId) {
            this.lastId = lastId;
        }

        public String getNextId() {
            return nextId;
        }

        public void setNextId(String nextId) {
            this.nextId = nextId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public void setHouseholdSerial(String householdSerial) {
            this.householdSerial = householdSerial;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPaymentWay() {
            return paymentWay;
        }

        public void setPaymentWay(String paymentWay) {
            this.paymentWay = paymentWay;
        }

        public String getCurrentCheckTime() {
            return currentCheckTime;
        }

        public void setCurrentCheckTime(String currentCheckTime) {
            this.currentCheckTime = currentCheckTime;
        }

        public String getNextCheckTime() {
            return nextCheckTime;
        }

        public void setNextCheckTime(String nextCheckTime) {
            this.nextCheckTime = nextCheckTime;
        }

        public String getUseWaterCategory() {
            return useWaterCategory;
        }

        public void setUseWaterCategory(String useWaterCategory) {
            this.useWaterCategory = useWaterCategory;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLastTimeMeter() {
            return lastTimeMeter;
        }

        public void setLastTimeMeter(String lastTimeMeter) {
            this.lastTimeMeter = lastTimeMeter;
        }

        public String getCurrentTimeMeter() {
            return currentTimeMeter;
        }

        public void setCurrentTimeMeter(String currentTimeMeter) {
            this.currentTimeMeter = currentTimeMeter;
        }

        public String getUseAmount() {
            return useAmount;
        }

        public void setUseAmount(String useAmount) {
            this.useAmount = useAmount;
        }

        public String getWaterFee() {
            return waterFee;
        }

        public void setWaterFee(String waterFee) {
            this.waterFee = waterFee;
        }

        public String getSewageCost() {
            return sewageCost;
        }

        public void setSewageCost(String sewageCost) {
            this.sewageCost = sewageCost;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }
    }
}
