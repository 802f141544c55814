/*
 * Sets the display alias for a phone number within one household, sending the alias, the number
 * and the household serial with the stored token header from ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

public class SetPstnAliasNameBody extends ReqBody2 {

    /**
     * householdSerial : 家庭编号
     * pstn : 一般手机号
     * aliasName : 已用户昵称
     */
    private String aliasName;
    private String pstn;
    private String householdSerial;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getPstn() {
        return pstn;
    }

    public void setPstn(String pstn) {
        this.pstn = pstn;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }
}
