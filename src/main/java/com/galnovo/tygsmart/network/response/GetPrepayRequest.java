/*
 * Carries a Data object of six Strings: sign, packageStr, timestamp, noncestr, prepayid and
 * partnerid. Values are stored exactly as set, and none of them is checked here.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/mini/pay/tsms/getPrepayRequest (payload under "data").
 */
public class GetPrepayRequest extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String sign;
        /**
         * The field is named packageStr rather than package, because package is a reserved word in
         * Java and cannot be used as a field name.
         */
        private String packageStr;
        /**
         * timestamp is a String, so it is passed on as text; converting it to a number is left to
         * whoever needs one.
         */
        private String timestamp;
        private String noncestr;
        private String prepayid;
        private String partnerid;
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
        public String getPackageStr() { return packageStr; }
        public void setPackageStr(String packageStr) { this.packageStr = packageStr; }
        public String getTimestamp() { return timestamp; }
        public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
        public String getNoncestr() { return noncestr; }
        public void setNoncestr(String noncestr) { this.noncestr = noncestr; }
        public String getPrepayid() { return prepayid; }
        public void setPrepayid(String prepayid) { this.prepayid = prepayid; }
        public String getPartnerid() { return partnerid; }
        public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
    }
}
