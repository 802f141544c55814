/*
 * Wraps a payment order status under data. The field keeps its snake_case name, so a name-based
 * JSON mapper reads the key trade_state into it with no annotation.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/wxmms/servlet/getWxPayOrderStatus (payload under "data").
 */
public class TygWxPayOrderStatus extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String trade_state;
        public String getTrade_state() { return trade_state; }
        public void setTrade_state(String trade_state) { this.trade_state = trade_state; }
    }
}
