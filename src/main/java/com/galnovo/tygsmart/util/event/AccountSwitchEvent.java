/*
 * An event holding the account name passed at creation, read back through getAccount.
 */
package com.galnovo.tygsmart.util.event;

public class AccountSwitchEvent {
    private final String account;

    public AccountSwitchEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
