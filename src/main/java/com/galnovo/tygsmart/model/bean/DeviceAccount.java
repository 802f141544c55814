/*
 * Holds five strings for a device account: device account, device password, service code, user
 * account and register account. Plain accessors set and read them, and toString prints them all.
 */
package com.galnovo.tygsmart.model.bean;

public class DeviceAccount {
    private String deviceAccount;
    private String devicePassword;
    private String serviceCode;
    private String userAccount;

    @Override
    public String toString() {
        // Prints the fields in declaration order with registerAccount last, each value quoted. A
        // null value prints as the word null.
        return "DeviceAccount{" + "deviceAccount='" + deviceAccount + '\'' + ", devicePassword='"
                + devicePassword + '\'' + ", serviceCode='" + serviceCode + '\'' + ", userAccount='"
                + userAccount + '\'' + ", registerAccount='" + registerAccount + '\'' + '}';
    }

    /**
     * Declared after toString but still an ordinary instance field. Only setRegisterAccount sets
     * it.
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
}
