/*
 * Carries four strings, type, aliasName, householdSerial and pstn, on top of whatever ReqBody2
 * holds. No value is checked here, so null or empty fields are passed on exactly as the caller set
 * them.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/vdcs/servlet/addPstnAllowCall.
 */
public class AddPstnAllowCallBody extends ReqBody2 {
    private String type;
    private String aliasName;
    private String householdSerial;
    private String pstn;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAliasName() { return aliasName; }
    public void setAliasName(String aliasName) { this.aliasName = aliasName; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    public String getPstn() { return pstn; }
    public void setPstn(String pstn) { this.pstn = pstn; }
}
