package com.galnovo.tygsmart.uums.response;

/** The order made for a bill, to be paid. */
public class CreateBillOrderRespones extends ResponseJson {
    private String orderId;
    private String orderNo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
