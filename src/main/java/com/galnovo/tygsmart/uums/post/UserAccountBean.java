/*
 * Holds a single user account string, package-visible and reachable through its getter and setter.
 */
package com.galnovo.tygsmart.uums.post;

/**
 * 描述 : 消息中心请求bean
 */

public class UserAccountBean {
    String userAccount;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
