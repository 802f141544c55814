/*
 * Carries one open-door command as a header plus a body and does nothing but get and set them. The
 * header field has MobileDownloadConfigBean's header type, so both commands share the same header
 * fields.
 */
package com.galnovo.vdoor.wssbean;

/**
 * Door socket command that opens one door: the same header as MobileDownloadConfigBean and a
 * body naming the door (code, lock number) and the household.
 */
public class OpenDoorBean {
    /**
     * Declared with the outer MobileDownloadConfigBean.Header type, so setHeader accepts that
     * header or this class's Header subclass.
     */
    private MobileDownloadConfigBean.Header header;
    private Body body;

    public MobileDownloadConfigBean.Header getHeader() { return header; }
    public void setHeader(MobileDownloadConfigBean.Header header) { this.header = header; }
    public Body getBody() { return body; }
    public void setBody(Body body) { this.body = body; }

    /**
     * Adds no members; it only gives the shared header a name under this class and can be passed
     * to setHeader.
     */
    public static class Header extends MobileDownloadConfigBean.Header {
    }

    /**
     * All five fields are strings, null until set; nothing here checks them or ties them together.
     */
    public static class Body {
        private String code;
        private String mobile;
        private String clientType;
        private String householdSerial;
        private String number;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getClientType() { return clientType; }
        public void setClientType(String clientType) { this.clientType = clientType; }
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
    }
}
