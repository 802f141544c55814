/*
 * Nests the prepared payment under obj, with every value a string and getters only. The fields are
 * therefore filled by reflection-based parsing and are read-only to callers. obj is null when the
 * answer omits it, and the timestamp reaches callers unparsed.
 */
package com.galnovo.tygsmart.pay.model;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/** A WeChat app payment prepared by the server: what the WeChat SDK's PayReq needs. */
public class WxPrepayBean extends ResponseJson {
    private PrepayObj obj;

    public PrepayObj getObj() {
        return obj;
    }

    public static class PrepayObj {
        private String appid, partnerid, prepayid, noncestr, timestamp, sign, orderNo;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
