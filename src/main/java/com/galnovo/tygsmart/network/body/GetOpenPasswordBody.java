/*
 * Sends an SMS verification code together with the phone number and household serial it was issued
 * for; the stored token header from ReqBody2 is attached when createBody() is called.
 */
package com.galnovo.tygsmart.network.body;

/**
 * 验证授权短信验证码
 */

public class GetOpenPasswordBody extends ReqBody2 {

    /**
     * code : 123211
     * phone : 手机号
     * householdSerial : 1234567890
     */

    private String code;
    private String phone;
    private String householdSerial;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
