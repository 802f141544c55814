/*
 * Carries the orderNo whose payment status is asked for, on top of ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/wxmms/servlet/getWxPayOrderStatus.
 */
public class TygWxPayOrderStatusBody extends ReqBody2 {
    private String orderNo;
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
}
