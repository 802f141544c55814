/*
 * Carries one user data report as eleven string fields. It extends ReqBody, not ReqBody2, which
 * most bodies in this package use, so it inherits a different base.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /tygBigData/api/appUserDataReport/appUserBaseDataReport.
 */
public class AppUserBaseDataReportBody extends ReqBody {
    private String operEventType;
    /**
     * useTime is held as text, so its format is whatever the caller writes; nothing here parses or
     * checks it.
     */
    private String useTime;
    private String organizationSeq;
    private String userAccount;
    private String mobile;
    /**
     * userType, appType and userPtType are three separate strings; none is limited to a set of
     * values here.
     */
    private String userType;
    private String appType;
    private String userPtType;
    /**
     * The field is spelled logitude; if it is serialized by reflection, that spelling is the key
     * that is sent, so a rename changes the request.
     */
    private String logitude;
    /**
     * Both coordinates are strings, so a number such as 30.5 is kept as the caller formats it,
     * with no rounding or range check.
     */
    private String latitude;
    /**
     * appVersion is free text, set by the caller.
     */
    private String appVersion;
    public String getOperEventType() { return operEventType; }
    public void setOperEventType(String operEventType) { this.operEventType = operEventType; }
    public String getUseTime() { return useTime; }
    public void setUseTime(String useTime) { this.useTime = useTime; }
    public String getOrganizationSeq() { return organizationSeq; }
    public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getAppType() { return appType; }
    public void setAppType(String appType) { this.appType = appType; }
    public String getUserPtType() { return userPtType; }
    public void setUserPtType(String userPtType) { this.userPtType = userPtType; }
    public String getLogitude() { return logitude; }
    public void setLogitude(String logitude) { this.logitude = logitude; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
}
