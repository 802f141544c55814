/*
 * Logs in with a mobile number and an SMS code, along with client code, last login OS, device
 * token, a change-device validation value and a device id. It extends ReqBody, so its header token
 * is an MD5 of a fixed client password and the current milliseconds rather than a stored token.
 */
package com.galnovo.tygsmart.network.body;

public class SmsLoginBody extends ReqBody {


    /**
     * mobile : 手机号
     * smsVerifyCode : 123unknow
     * clientCode : ANDROID
     * lastLoginOs : ANDROID
     * lastLoginDeviceToken : 5f846fa433c666fc6daf9d717bb346a0
     * changeDeviceValidate :
     * deviceUniqueId : 5f846fa433c666fc6daf9d717bb346a0
     */


    private String mobile;
    private String smsVerifyCode;
    private String clientCode;
    private String lastLoginOs;
    private String lastLoginDeviceToken;
    /**
     * A plain String that stays null unless a caller sets it; the example above leaves it empty.
     */
    private String changeDeviceValidate;
    /**
     * A separate field from lastLoginDeviceToken, even though the example above gives both the
     * same value.
     */
    private String deviceUniqueId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsVerifyCode() {
        return smsVerifyCode;
    }

    public void setSmsVerifyCode(String smsVerifyCode) {
        this.smsVerifyCode = smsVerifyCode;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getLastLoginOs() {
        return lastLoginOs;
    }

    public void setLastLoginOs(String lastLoginOs) {
        this.lastLoginOs = lastLoginOs;
    }

    public String getLastLoginDeviceToken() {
        return lastLoginDeviceToken;
    }

    public void setLastLoginDeviceToken(String lastLoginDeviceToken) {
        this.lastLoginDeviceToken = lastLoginDeviceToken;
    }

    public String getChangeDeviceValidate() {
        return changeDeviceValidate;
    }

    public void setChangeDeviceValidate(String changeDeviceValidate) {
        this.changeDeviceValidate = changeDeviceValidate;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }
}
