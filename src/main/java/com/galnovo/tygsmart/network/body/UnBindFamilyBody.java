/*
 * Carries the subAccount to unbind and the householdSerial it is bound under, both strings, with
 * no checks.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/openDoor/unBindFamily.
 */
public class UnBindFamilyBody extends ReqBody2 {
    private String subAccount;
    private String householdSerial;
    public String getSubAccount() { return subAccount; }
    public void setSubAccount(String subAccount) { this.subAccount = subAccount; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
}
