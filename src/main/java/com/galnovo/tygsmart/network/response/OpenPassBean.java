/*
 * Adds password, startTime and endTime as Strings directly on the envelope; the two times are kept
 * as text and are never parsed or compared here.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /vdcs_hori/servlet/getOpenPassword.
 */
public class OpenPassBean extends ResponseJson {
    private String password;
    private String startTime;
    private String endTime;
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
