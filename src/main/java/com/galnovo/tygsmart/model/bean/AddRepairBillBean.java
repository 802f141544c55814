package com.galnovo.tygsmart.model.bean;

/** The reply to a repair booked: the bill, and the order to pay for it (none when free). */
public class AddRepairBillBean extends AddComplaintBillBean {
    private String billsId;
    private String orderId;
    private String orderNo;
    private String orderType;

    public String getBillsId() {
        return billsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }
}
