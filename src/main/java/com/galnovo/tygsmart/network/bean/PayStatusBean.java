/*
 * Extends ResponseJson with an obj field that carries a single trade_state text.
 */
package com.galnovo.tygsmart.network.bean;

import com.galnovo.tygsmart.network.response.ResponseJson;

public class PayStatusBean extends ResponseJson {
    private PayStatus obj;

    public PayStatus getObj() {
        return obj;
    }

    public void setObj(PayStatus obj) {
        this.obj = obj;
    }

    /**
     * As a non-static inner class, each PayStatus keeps a reference to an enclosing PayStatusBean
     * and can only be built through one.
     */
    public class PayStatus {
        private String trade_state;

        public String getTrade_state() {
            return trade_state;
        }

        public void setTrade_state(String trade_state) {
            this.trade_state = trade_state;
        }
    }
}
