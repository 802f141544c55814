/*
 * Holds one page of repair bills. It carries paging counters, the bills themselves and a list of
 * property services. The counters are stored as given, and nothing here checks that pageCount
 * agrees with totalCount and pageSize. Each RepairsBillUnit summarizes one bill: prices as text,
 * order references, fillup and refund states, its current state and its rating.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

public class QueryRepairsBillsUnit  extends ResponseJson {
    /**
     * All four counters default to 0, so a response that was never filled reads as page 0 of 0
     * with nothing in it.
     */
    private int pageNum =0;

    private int pageSize =0;

    private int pageCount =0;

    private int totalCount =0;

    /**
     * Null rather than empty when never set, so check it before iterating.
     */
    private List<RepairsBillUnit> list = null;
    /**
     * The element type is a nested class of QueryPropertyServices. This response only carries the
     * list and does nothing with its entries.
     */
    private List<QueryPropertyServices.QueryPropertyServicesBean> serviceList = null;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RepairsBillUnit> getList() {
        return list;
    }

    public void setList(List<RepairsBillUnit> list) {
        this.list = list;
    }

    public List<QueryPropertyServices.QueryPropertyServicesBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<QueryPropertyServices.QueryPropertyServicesBean> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Static, so entries can be built without an outer instance. This differs from the nested
     * detail types in the single repair bill and complaint responses.
     */
    public static class RepairsBillUnit {
        private String id = null;
        /**
         * The only field that starts as an empty string instead of null, so getOrderNo returns ""
         * for a bill whose order number was never set.
         */
        private String orderNo = "";

        private String recordTime = null;

        private String promissoryTime = null;

        private String propertyName = null;

        private String serviceName = null;

        private String servicePrice = null;// 原始服务价格

        /**
         * Here the total is a string, while the repair bill detail holds it as a double. Moving a
         * value between the two needs a conversion.
         */
        private String allPrice = null;// 总价格
        private String fillupPrice = null;// 补缴价格

        /**
         * Defaults to 3, which lies outside the 0 and 1 named in the note below. A 3 read back
         * therefore shows that neither recognised value was stored.
         */
        private int isFee = 3;
        // 0:不需要补缴 1:需要补缴

        private String fillupState = null;// 补缴状态的描述

        /**
         * Free-text remark kept beside fillupState, which holds a description of the state rather
         * than this remark.
         */
        private String fillupRemark =null;

        private int currentState = 0;

        private String fillupRefoundState = null;// 补缴退款状态

        private String refoundState = null;// 退款状态

        private String orderId = null;

        private String orderType = null;

        private int satisfaction = 0;// 评价状态 0：没有评价 1:非常满意 2:满意 3:一般 4: 不满意 5:非常不满意

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public int getSatisfaction() {
            return satisfaction;
        }

        /**
         * Stores the numeric code as given, unlike the complaint detail, which converts a label
         * string into the code.
         */
        public void setSatisfaction(int satisfaction) {
            this.satisfaction = satisfaction;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getFillupState() {
            return fillupState;
        }

        public void setFillupState(String fillupState) {
            this.fillupState = fillupState;
        }

        public String getFillupRemark() {
            return fillupRemark;
        }

        public void setFillupRemark(String fillupRemark) {
            this.fillupRemark = fillupRemark;
        }

        public String getFillupRefoundState() {
            return fillupRefoundState;
        }

        public void setFillupRefoundState(String fillupRefoundState) {
            this.fillupRefoundState = fillupRefoundState;
        }

        public String getRefoundState() {
            return refoundState;
        }

        public void setRefoundState(String refoundState) {
            this.refoundState = refoundState;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getFillupPrice() {
            return fillupPrice;
        }

        public void setFillupPrice(String fillupPrice) {
            this.fillupPrice = fillupPrice;
        }

        public int getIsFee() {
            return isFee;
        }

        public void setIsFee(int isFee) {
            this.isFee = isFee;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPromissoryTime() {
            return promissoryTime;
        }

        public int getCurrentState() {
            return currentState;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        /**
         * This setter sits apart from getPromissoryTime, with the currentState pair between them,
         * but both work on the same field.
         */
        public void setPromissoryTime(String promissoryTime) {
            this.promissoryTime = promissoryTime;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }

        public String getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(String allPrice) {
            this.allPrice = allPrice;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
