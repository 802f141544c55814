/*
 * Holds five string fields naming a terminal to remove: the account, the household, the terminal
 * serial and two type strings.
 */
package com.galnovo.tygsmart.network.request;

public class DeleteIntelligentTerminalRequest {

    /**
     * Uses the same field names as the bind request, so both give matching keys under reflective
     * serialization.
     */
    String userAccount;
    String householdSerial;
    String terminalSerial;
    String terminalBigType;
    String terminalSubType;

    /**
     * The parameter order here is account, household, terminal. The bind request orders them
     * account, terminal, name, household, so argument lists cannot be copied between the two calls
     * unchanged.
     */
    public DeleteIntelligentTerminalRequest(String userAccount, String householdSerial,String terminalSerial,
                                            String terminalBigType, String terminalSubType) {
        this.userAccount = userAccount;
        this.householdSerial = householdSerial;
        this.terminalSerial = terminalSerial;
        this.terminalBigType = terminalBigType;
        this.terminalSubType = terminalSubType;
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

    public String getTerminalSerial() {
        return terminalSerial;
    }

    public void setTerminalSerial(String terminalSerial) {
        this.terminalSerial = terminalSerial;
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
