/*
 * Holds the account, password, client code, last-login OS and device token. The class has only the
 * implicit no-arg constructor, so each value starts null and must be set through its setter.
 */
package com.galnovo.tygsmart.network.request;

/**
 * 普通登录请求实体
 */

public class LoginRequest {

    private String account;
    private String password;
    private String clientCode;
    private String lastLoginOs;
    private String lastLoginDeviceToken ;

    /**
     * Returns the password as it was set; this class does no hashing or encoding.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastLoginOs() {
        return lastLoginOs;
    }

    public void setLastLoginOs(String lastLoginOs) {
        this.lastLoginOs = lastLoginOs;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getLastLoginDeviceToken() {
        return lastLoginDeviceToken;
    }

    public void setLastLoginDeviceToken(String lastLoginDeviceToken) {
        this.lastLoginDeviceToken = lastLoginDeviceToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
