/*
 * Request parameters for alarm logs for one user account, with an optional household serial; each
 * request asks for page 1 with a page size of Integer.MAX_VALUE.
 */
package com.galnovo.tygsmart.datasource.model;

public class NBAlarmLogsReq {
    /**
     * Paging fields have no setters, so every request carries these two values.
     */
    int pageSize = Integer.MAX_VALUE;
    int pageNum = 1;
    String userAccount;
    String householdSerial;

    /**
     * householdSerial stays null with this constructor.
     */
    public NBAlarmLogsReq(String userAccount) {
        this.userAccount = userAccount;
    }
    public NBAlarmLogsReq(String userAccount,String householdSerial) {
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
