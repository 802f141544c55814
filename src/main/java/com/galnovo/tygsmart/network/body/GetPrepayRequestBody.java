/*
 * Carries source, appId and orderNo for a prepay request, all strings passed through unchanged;
 * orderNo is the same kind of value that the order-status body sends.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/mini/pay/tsms/getPrepayRequest.
 */
public class GetPrepayRequestBody extends ReqBody2 {
    private String source;
    private String appId;
    private String orderNo;
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
}
