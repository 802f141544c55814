/*
 * Carries seven string fields for a random-code request: flag, smsSendLimit, picRandom, phone,
 * type, householdSerial and manageAccount. Which of them a request fills depends on the caller,
 * since none is required or checked here.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /vdcs_hori/servlet/getRandomCode.
 */
public class GetRandomCodeBody extends ReqBody2 {
    private String flag;
    /**
     * flag and smsSendLimit are strings too, so a numeric or yes/no value goes out as text, with
     * no range check.
     */
    private String smsSendLimit;
    private String picRandom;
    private String phone;
    private String type;
    private String householdSerial;
    /**
     * manageAccount is a separate string from phone; the two are not linked here.
     */
    private String manageAccount;
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getSmsSendLimit() { return smsSendLimit; }
    public void setSmsSendLimit(String smsSendLimit) { this.smsSendLimit = smsSendLimit; }
    public String getPicRandom() { return picRandom; }
    public void setPicRandom(String picRandom) { this.picRandom = picRandom; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    public String getManageAccount() { return manageAccount; }
    public void setManageAccount(String manageAccount) { this.manageAccount = manageAccount; }
}
