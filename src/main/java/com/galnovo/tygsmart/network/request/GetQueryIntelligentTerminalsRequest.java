/*
 * Holds the account and household serial for listing terminals. The constructor sets both, the
 * setters can replace them, and neither value is checked.
 */
package com.galnovo.tygsmart.network.request;

public class GetQueryIntelligentTerminalsRequest {

    String userAccount;
    String householdSerial;

    public GetQueryIntelligentTerminalsRequest(String userAccount, String householdSerial) {
        this.userAccount = userAccount;
        this.householdSerial = householdSerial;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }
}
