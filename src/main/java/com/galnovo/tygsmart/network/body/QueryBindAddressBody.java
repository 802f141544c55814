/*
 * Carries two distinct account strings, userAccount and registerAccount; both are sent as set, and
 * neither defaults to the other.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /tsms/servlet/queryBindAddress.
 */
public class QueryBindAddressBody extends ReqBody2 {
    private String userAccount;
    private String registerAccount;
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public String getRegisterAccount() { return registerAccount; }
    public void setRegisterAccount(String registerAccount) { this.registerAccount = registerAccount; }
}
