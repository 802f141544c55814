/*
 * Holds six string fields for binding a terminal to a household. The constructor sets every field,
 * and the setters replace them one at a time.
 */
package com.galnovo.tygsmart.network.request;

public class BindIntelligentTerminalRequest {

    /**
     * Package-private fields. Under a reflective Gson adapter these field names, not the getters,
     * become the JSON keys, so renaming a field changes what is sent.
     */
    String userAccount;
    String terminalSerial;
    /**
     * Set only in this request; the delete request has no terminal name.
     */
    String terminalName;
    String householdSerial;
    String terminalBigType;
    String terminalSubType;

    /**
     * There is no no-arg constructor, so callers must supply all six values. Nulls are stored as
     * given.
     */
    public BindIntelligentTerminalRequest(String userAccount, String terminalSerial, String terminalName,
                                          String householdSerial, String terminalBigType, String terminalSubType) {
        this.userAccount = userAccount;
        this.terminalSerial = terminalSerial;
        this.terminalName = terminalName;
        this.householdSerial = householdSerial;
        this.terminalBigType = terminalBigType;
        this.terminalSubType = terminalSubType;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getTerminalSerial() {
        return terminalSerial;
    }

    public void setTerminalSerial(String terminalSerial) {
        this.terminalSerial = terminalSerial;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getTerminalBigType() {
        return terminalBigType;
    }

    public void setTerminalBigType(String terminalBigType) {
        this.terminalBigType = terminalBigType;
    }

    public String getTerminalSubType() {
        return terminalSubType;
    }

    public void setTerminalSubType(String terminalSubType) {
        this.terminalSubType = terminalSubType;
    }
}
