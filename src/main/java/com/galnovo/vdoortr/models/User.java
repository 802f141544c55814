/*
 * Carries the app account and password, fixed at construction, plus a SIP account and password
 * that start empty and are filled in later through the setters.
 */
package com.galnovo.vdoortr.models;

/** A platform user: the app account and the SIP account the platform gives it. */
public class User {
    private String account;
    private String password;
    /**
     * Starts empty rather than null, so a user built without SIP data still returns strings from
     * both getters.
     */
    private String sipAccount = "";
    private String sipPassword = "";

    public User(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() { return account; }
    public String getPassword() { return password; }
    public String getSipAccount() { return sipAccount; }
    public void setSipAccount(String sipAccount) { this.sipAccount = sipAccount; }
    public String getSipPassword() { return sipPassword; }
    public void setSipPassword(String sipPassword) { this.sipPassword = sipPassword; }
}
