/*
 * Carries a userId and a householdSerial on top of ReqBody2, both strings set by the caller
 * without checks.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/user/inviteOpenDoor.
 */
public class InviteOpenDoorBody extends ReqBody2 {
    private String userId;
    private String householdSerial;
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
}
