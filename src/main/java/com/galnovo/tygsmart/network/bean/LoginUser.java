/*
 * Mutable user record with plain setters. account, userAccount and phone are separate fields that
 * may differ. The only logic is isMainAccount, which reads accountType.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * The signed-in user (or the anonymous one before sign-in).
 */
public class LoginUser {
    private String account;
    private String phone;
    private String userAccount;
    /**
     * The password is stored and returned exactly as set, with no hashing here.
     */
    private String password;
    /**
     * accountType is text, so its value is matched as a string.
     */
    private String accountType;
    private String userId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The owner's account (account type 1, 业主) is the main account of its household. */
    public boolean isMainAccount() {
        // Calling equals on the literal means a null accountType yields false without throwing.
        // "01" or " 1" also yield false, because the match is exact.
        return "1".equals(accountType);
    }
}
