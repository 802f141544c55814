/*
 * Holds one set of device credentials together with the user account and registered account they
 * relate to, as five independent text fields with plain accessors. Nothing validates or links the
 * fields, and toString is the only method that reads them together.
 */
package com.galnovo.tygsmart.network.bean;

public class DeviceAccount {

    /**
     * 厂家账号
     */
    private String deviceAccount;
    /**
     * 厂家密码
     */
    private String devicePassword;
    /**
     * 厂家编码
     */
    private String serviceCode;
    /**
     * 用户账号
     */
    private String userAccount;
    /**
     * 注册的账号
     */
    private String registerAccount;

    public String getDeviceAccount() {
        return deviceAccount;
    }

    public void setDeviceAccount(String deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getRegisterAccount() {
        return registerAccount;
    }

    public void setRegisterAccount(String registerAccount) {
        this.registerAccount = registerAccount;
    }

    /**
     * Prints all five fields in declaration order, the password included, each wrapped in single
     * quotes. A null field appears as the text null, for example deviceAccount='null'.
     */
    @Override
    public String toString() {
        return "DeviceAccount{" +
                "deviceAccount='" + deviceAccount + '\'' +
                ", devicePassword='" + devicePassword + '\'' +
                ", serviceCode='" + serviceCode + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", registerAccount='" + registerAccount + '\'' +
                '}';
    }
}
