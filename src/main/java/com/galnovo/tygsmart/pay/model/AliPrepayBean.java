package com.galnovo.tygsmart.pay.model;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/** An Alipay app payment prepared by the server: the signed order string and the order. */
public class AliPrepayBean extends ResponseJson {
    private AliPrepayObj obj;

    public AliPrepayObj getObj() {
        return obj;
    }

    public static class AliPrepayObj {
        private String payInfo, orderNo, orderId;

        public String getPayInfo() {
            return payInfo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
