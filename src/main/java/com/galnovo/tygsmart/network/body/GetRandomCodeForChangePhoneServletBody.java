/*
 * Requests an SMS code in the flow that rebinds an account to a new phone: phone holds the old
 * number and sourceClientCode the new one, alongside a second-check random code, a code flag and a
 * send-limit key. The stored token header comes from ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

public class GetRandomCodeForChangePhoneServletBody extends ReqBody2 {

    /**
     * phone : 旧手机号码
     * picRandom : 二次认证随机码
     * flag : 验证码标记
     * smsSendLimit : M_GET_CODE_SUCCESS_FOR_BIND_PHONE
     * sourceClientCode : 新绑定的手机号
     */

    private String phone;
    /**
     * The second-check code, kept apart from the SMS code this request asks for.
     */
    private String picRandom;
    private String flag;
    private String smsSendLimit;
    private String sourceClientCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSmsSendLimit() {
        return smsSendLimit;
    }

    public void setSmsSendLimit(String smsSendLimit) {
        this.smsSendLimit = smsSendLimit;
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
