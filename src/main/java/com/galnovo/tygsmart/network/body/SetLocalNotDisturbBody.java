/*
 * Sets a do-not-disturb window for an account and household. startTime, endTime and status are
 * strings, so their formats and allowed values are fixed by the caller; no check here ensures that
 * the start comes before the end.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /vdcs_hori/servlet/setLocalNotDisturb.
 */
public class SetLocalNotDisturbBody extends ReqBody2 {
    private String account;
    private String householdSerial;
    private String startTime;
    private String endTime;
    private String status;
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
