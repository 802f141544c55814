/*
 * Asks for an SMS code for a password change; clientCode carries the phone number, and picRandom
 * can be left unset when no picture check is used.
 */
package com.galnovo.tygsmart.network.body;

public class GetRandomCodeForChangePwdBody extends ReqBody2{

    /**
     * clientCode	 ： 手机号码
     * picRandom	 ： 图片不使用可不传
     */
    private String clientCode;
    private String picRandom;

    public String getPicRandom() {
        return picRandom;
    }

    public void setPicRandom(String picRandom) {
        this.picRandom = picRandom;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }
}
