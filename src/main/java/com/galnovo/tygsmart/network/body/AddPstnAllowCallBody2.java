/*
 * Sets whether a phone number may call a household: the household serial, the number and an allow
 * flag, wrapped with the token header from ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

public class AddPstnAllowCallBody2 extends ReqBody2 {

    /**
     * householdSerial : 家庭编号
     * pstn : 电话号码
     * isAllowCall : 0禁止1允许
     */

    private String householdSerial;
    private String pstn;
    /**
     * Held as a String, so the flag goes out as text rather than a number.
     */
    private String isAllowCall;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getPstn() {
        return pstn;
    }

    public void setPstn(String pstn) {
        this.pstn = pstn;
    }

    public String getIsAllowCall() {
        return isAllowCall;
    }

    public void setIsAllowCall(String isAllowCall) {
        this.isAllowCall = isAllowCall;
    }
}
