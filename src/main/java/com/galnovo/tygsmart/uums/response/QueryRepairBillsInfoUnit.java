/*
 * Holds the detail of one repair bill. The outer response wraps a single QueryRepairBillDetail,
 * which gathers the bill's states, contact data, prices, order references, a schedule list, fillup
 * records and the evaluation. Every value is stored exactly as set, and no field is derived from
 * another. States and totals are therefore only as consistent as whatever fills the object. Both
 * nested types are inner classes, so creating them in code requires an outer instance.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.model.bean.ScheduleListUnit;

import java.io.Serializable;
import java.util.List;

public class QueryRepairBillsInfoUnit extends ResponseJson {
    /**
     * No initializer, so this is null until set, and reads of any detail field should check it
     * first.
     */
    private QueryRepairBillDetail detail;

    public QueryRepairBillDetail getDetail() {
        return detail;
    }

    public void setDetail(QueryRepairBillDetail detail) {
        this.detail = detail;
    }

    /**
     * Each field starts null, 0 or an empty reference and changes only through its setter. The
     * states are plain numbers or text whose meanings live in the notes, with no enum and no
     * validation.
     */
    public class QueryRepairBillDetail {
        private String id = null;

        /**
         * The note names only 0 and 1. The int type allows any value, and the setter stores
         * whatever it is given.
         */
        private int isFee = 0;// 是否需要缴费 0 不需要，1需要

        // 工单状态 (接单 0、确认维修 1、取消订单 2、维修中 3、待评价 4、待付款 5 、评价申诉中 6 、完成 7 ,已取消 8)

        private int currentState = 0;
        private String billsNo = null;

        // 补缴状态 0 无、1 等待商家接单、2 等待用户付款、3 已付款、4 已取消、5 申请退款、6 已退款

        private String fillupState = null;

        /**
         * Like fillupState just above, this is held as text. Numbered fillup states must be
         * compared as strings such as "2", not as ints, or the comparison will not match.
         */
        private String fillupRefoundState = null;

        private String refoundState = null;
        /**
         * Record time, contact name, phone, address and service remark are plain strings passed
         * through as received.
         */
        private String recordTime = null;
        private String peopleName = null;
        private String phone = null;
        private String addr = null;
        private String serviceRemark = null;

        private List<FileListUnit> fileList = null;

        /**
         * The only price held as a double, while servicePrice and fillupPrice are strings. The
         * total is set on its own and is not computed from those two. Any sum made from them must
         * parse them first.
         */
        private double allPrice = 0;

        private String propertyName = null;

        private String serviceName = null;

        private String servicePrice = null;// 原始服务价格

        private String fillupPrice = null;// 补缴服务价格

        private String orderId = null;// 补缴订单号

        private String orderNo = null;// 订单号
        private String orderType = null;// 订单类型

        /**
         * The promised time is an unparsed string, like the record time.
         */
        private String promissoryTime = null;

        private List<ScheduleListUnit> scheduleList = null;
        /**
         * Null until set. Its entries are FillupListUnit, an inner class of the outer response.
         */
        private List<FillupListUnit> fillupList = null;

        // 表示流程是否存在:保修，工地等早预定时间，服务商不能及时响应，用户取消，（有false）
        private int[] scheduleState = null;// 流程状态

        private int satisfaction = 0;// 评价状态 0：没有评价 1:非常满意 2:满意 3:一般 4: 不满意 5:非常不满意
        private String evaluateRemark = null;// 评价内容

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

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
         * Takes the numeric code directly. By contrast, the complaint detail's setter converts a
         * label string into the same 1-to-5 codes.
         */
        public void setSatisfaction(int satisfaction) {
            this.satisfaction = satisfaction;
        }

        public String getEvaluateRemark() {
            return evaluateRemark;
        }

        public void setEvaluateRemark(String evaluateRemark) {
            this.evaluateRemark = evaluateRemark;
        }

        public List<FillupListUnit> getFillupList() {
            return fillupList;
        }

        public void setFillupList(List<FillupListUnit> fillupList) {
            this.fillupList = fillupList;
        }

        /**
         * Returns the array itself, so a caller that edits an element also changes this object's
         * state.
         */
        public int[] getScheduleState() {
            return scheduleState;
        }

        /**
         * Stores the caller's array without copying, so later changes the caller makes to it show
         * up here.
         */
        public void setScheduleState(int[] scheduleState) {
            this.scheduleState = scheduleState;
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

        public String getPromissoryTime() {
            return promissoryTime;
        }

        public void setPromissoryTime(String promissoryTime) {
            this.promissoryTime = promissoryTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<FileListUnit> getFileList() {
            return fileList;
        }

        public void setFileList(List<FileListUnit> fileList) {
            this.fileList = fileList;
        }

        public String getServiceRemark() {
            return serviceRemark;
        }

        public void setServiceRemark(String serviceRemark) {
            this.serviceRemark = serviceRemark;
        }

        public List<ScheduleListUnit> getScheduleList() {
            return scheduleList;
        }

        public void setScheduleList(List<ScheduleListUnit> scheduleList) {
            this.scheduleList = scheduleList;
        }

        public int getCurrentState() {
            return currentState;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        public String getBillsNo() {
            return billsNo;
        }

        public void setBillsNo(String billsNo) {
            this.billsNo = billsNo;
        }

        public double getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(double allPrice) {
            this.allPrice = allPrice;
        }

        public String getPeopleName() {
            return peopleName;
        }

        public void setPeopleName(String peopleName) {
            this.peopleName = peopleName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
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

        public String getFillupState() {
            return fillupState;
        }

        public void setFillupState(String fillupState) {
            this.fillupState = fillupState;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getFillupPrice() {
            return fillupPrice;
        }

        public void setFillupPrice(String fillupPrice) {
            this.fillupPrice = fillupPrice;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Returns the raw flag. Only 0 and 1 carry meaning according to the field note.
         */
        public int getIsFee() {
            return isFee;
        }

        public void setIsFee(int isFee) {
            this.isFee = isFee;
        }

    }

    /**
     * As a non-static inner class, it holds a reference to its QueryRepairBillsInfoUnit. Java
     * serialization writes that reference along with these four fields.
     */
    public class FillupListUnit implements Serializable {

        /**
         * Fixed version id. Changing it makes earlier serialized instances fail to deserialize
         * with InvalidClassException.
         */
        private static final long serialVersionUID = 6812376116089620990L;

        /**
         * Package-private, unlike the private fields elsewhere, so other classes in this package
         * can read and write these four without the accessors.
         */
        String recordTime = null;
        String name = null;
        String title = null;
        String remark = null;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
