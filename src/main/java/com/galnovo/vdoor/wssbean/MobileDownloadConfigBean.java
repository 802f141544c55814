/*
 * Holds the request data only, with no checks: each part is a nested static class with getters and
 * setters, and any part or field that is never set stays null.
 */
package com.galnovo.vdoor.wssbean;

/**
 * Door socket request for a household's door configuration: a header (type, auth token, time)
 * and a body naming the mobile and the community.
 */
public class MobileDownloadConfigBean {
    private Header header;
    private Body body;

    public Header getHeader() { return header; }
    /**
     * getHeader and getBody return the held objects themselves, so a caller can fill them in place
     * after calling setHeader or setBody.
     */
    public void setHeader(Header header) { this.header = header; }
    public Body getBody() { return body; }
    public void setBody(Body body) { this.body = body; }

    public static class Header {
        private String msgType;
        private String token;
        /**
         * Kept as a String, so its format is up to whoever sets it.
         */
        private String time_stamp;

        public String getMsgType() { return msgType; }
        public void setMsgType(String msgType) { this.msgType = msgType; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getTime_stamp() { return time_stamp; }
        public void setTime_stamp(String time_stamp) { this.time_stamp = time_stamp; }
    }

    public static class Body {
        private String mobile;
        /**
         * Also a String, so no format or range is checked here.
         */
        private String organizationSeq;

        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getOrganizationSeq() { return organizationSeq; }
        public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
    }
}
