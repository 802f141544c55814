/*
 * Asks, under the main account, to delete sub-accounts from one household; subAccount is a list,
 * so several sub-accounts can be named at once, and the header token comes from ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

import java.util.List;

public class DelSubAccountBody extends ReqBody2 {

    /**
     * manageAccount : 主帐号
     * householdSerial : b6a6f228b169426e9d03a4c6a62524e7
     * subAccount : ["001-di-001"]  --被管理的子账户
     */

    private String manageAccount;
    private String householdSerial;
    /**
     * The setter keeps the caller's list itself, so that list should not be changed after the
     * request is built.
     */
    private List<String> subAccount;

    public String getManageAccount() {
        return manageAccount;
    }

    public void setManageAccount(String manageAccount) {
        this.manageAccount = manageAccount;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public List<String> getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(List<String> subAccount) {
        this.subAccount = subAccount;
    }
}
