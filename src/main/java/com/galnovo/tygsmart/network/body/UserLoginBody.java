/*
 * Logs in with an account and password, plus client code, last login OS, device token,
 * change-device validation value, device id and a change-device SMS code. It extends ReqBody, so
 * the header token is an MD5 of a fixed client password and the current milliseconds, not a stored
 * token.
 */
package com.galnovo.tygsmart.network.body;

public class UserLoginBody extends ReqBody {

    /**
     * account : 手机号
     * password : 密码
     * clientCode : 2.7.2
     * lastLoginOs : ANDROID
     * lastLoginDeviceToken : 5f846fa433c666fc6daf9d717bb346a0
     * changeDeviceValidate : 45f73b83fc66884490c396e6e6a42bbb
     * deviceUniqueId : e41229fd2adcb2e05029741d4de0c4e3
     */

    private String account;
    /**
     * Kept as given; whatever string the caller sets is what the body holds, with no hashing in
     * this class.
     */
    private String password;
    private String clientCode;
    private String lastLoginOs;
    private String lastLoginDeviceToken;
    private String changeDeviceValidate;
    private String deviceUniqueId;
    /**
     * Not in the field notes above; it sits beside changeDeviceValidate and, like every field
     * here, stays null until its setter is called.
     */
    private String changeDeviceSmsCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getChangeDeviceSmsCode() {
        return changeDeviceSmsCode;
    }

    public void setChangeDeviceSmsCode(String changeDeviceSmsCode) {
        this.changeDeviceSmsCode = changeDeviceSmsCode;
    }
}
