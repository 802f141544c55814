/*
 * Extends the envelope with a Data object carrying payStatus and orderNo, both kept as raw
 * Strings.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/tsms/servlet/openDoorPackage/confirmOrder (payload under "data").
 */
public class ConfirmOrder extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        /**
         * Neither field is checked or converted here, and both stay null until set, so a caller
         * testing payStatus must handle null.
         */
        private String payStatus;
        private String orderNo;
        public String getPayStatus() { return payStatus; }
        public void setPayStatus(String payStatus) { this.payStatus = payStatus; }
        public String getOrderNo() { return orderNo; }
        public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    }
}
