/*
 * Carries seven strings for a package payment-info request: type, mobile, source, householdSerial,
 * cardNo, cardNum and pstn. None is checked here.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/tsms/servlet/openDoorPackage/payInfo.
 */
public class PayInfoBody extends ReqBody2 {
    private String type;
    private String mobile;
    private String source;
    private String householdSerial;
    /**
     * cardNo and cardNum are two separate fields; setting one leaves the other null.
     */
    private String cardNo;
    private String cardNum;
    /**
     * pstn is held as text, so a leading zero in a phone number is kept.
     */
    private String pstn;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getCardNum() { return cardNum; }
    public void setCardNum(String cardNum) { this.cardNum = cardNum; }
    public String getPstn() { return pstn; }
    public void setPstn(String pstn) { this.pstn = pstn; }
}
