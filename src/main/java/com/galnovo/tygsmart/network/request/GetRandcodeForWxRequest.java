/*
 * Holds three public string fields. The no-arg constructor leaves all three null for callers that
 * assign the fields directly.
 */
package com.galnovo.tygsmart.network.request;

/**
 * 获取微信短信加密码请求实体
 */

public class GetRandcodeForWxRequest {

    public String sourceClientCode;
    public String phone;
    public String picRandom;

    public GetRandcodeForWxRequest(String sourceClientCode, String phone, String picRandom) {
        this.sourceClientCode = sourceClientCode;
        this.phone = phone;
        this.picRandom = picRandom;
    }

    public GetRandcodeForWxRequest() {

    }
}
