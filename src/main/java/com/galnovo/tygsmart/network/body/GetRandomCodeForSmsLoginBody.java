/*
 * Requests an SMS login code. It extends ReqBody, not ReqBody2, so its header token is an MD5 of a
 * fixed client password and the current milliseconds, and it needs no stored login token.
 */
package com.galnovo.tygsmart.network.body;

public class GetRandomCodeForSmsLoginBody extends ReqBody {

    /**
     * sourceClientCode 手机号码
     * picRandom	发送验证码需要验证时才填写
     */

    private String phone;
    private String picRandom;
    private String sourceClientCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicRandom() {
        return picRandom;
    }

    public void setPicRandom(String picRandom) {
        this.picRandom = picRandom;
    }

    public String getSourceClientCode() {
        return sourceClientCode;
    }

    public void setSourceClientCode(String sourceClientCode) {
        this.sourceClientCode = sourceClientCode;
    }
}
