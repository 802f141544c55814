/*
 * Holds eight public string fields for a Wx app login: access token, openid, mobile, SMS verify
 * code, client code, last-login OS, device token and device unique id.
 */
package com.galnovo.tygsmart.network.request;

/**
 * 微信登录请求实体
 */

public class WxApploginRequest {

    /**
     * Leaves every field null for callers that fill the public fields one at a time.
     */
    public WxApploginRequest() {

    }

    public String accessToken;
    public String openid;
    public String mobile;
    public String smsVerifyCode;
    public String clientCode;
    public String lastLoginOs;
    public String lastLoginDeviceToken;
    public String deviceUniqueId;

    /**
     * Positional constructor over eight Strings in the order of the field list above. A swapped
     * pair still compiles, so keep call sites in this order.
     */
    public WxApploginRequest(String accessToken, String openid, String mobile, String smsVerifyCode, String clientCode, String lastLoginOs, String lastLoginDeviceToken, String deviceUniqueId) {
        this.accessToken = accessToken;
        this.openid = openid;
        this.mobile = mobile;
        this.smsVerifyCode = smsVerifyCode;
        this.clientCode = clientCode;
        this.lastLoginOs = lastLoginOs;
        this.lastLoginDeviceToken = lastLoginDeviceToken;
        this.deviceUniqueId = deviceUniqueId;
    }
}
