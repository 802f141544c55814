/*
 * Logs one third-party ad event as thirteen string fields. It is the only body shown that extends
 * ReqBody5. Counts, frame numbers, error codes and the report time are all text, so their formats
 * are whatever the caller writes.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /adms/servlet/reportThirdAppAdEventLog.
 */
public class ReportThirdAppAdEventLogBody extends ReqBody5 {
    private String thirdAd;
    /**
     * count is a string, so 3 must be set as "3"; nothing here checks that it is numeric.
     */
    private String count;
    private String type;
    private String organizationSeq;
    /**
     * The field is spelled posionCode; with reflective serialization, that spelling is the key
     * sent.
     */
    private String posionCode;
    private String frameNum;
    /**
     * errorCode is text, so a code such as "0" and an unset null are different values.
     */
    private String errorCode;
    private String clientType;
    private String adCode;
    private String adId;
    private String mobile;
    private String appVersion;
    /**
     * reportTime has no fixed format here; the caller builds the string.
     */
    private String reportTime;
    public String getThirdAd() { return thirdAd; }
    public void setThirdAd(String thirdAd) { this.thirdAd = thirdAd; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getOrganizationSeq() { return organizationSeq; }
    public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
    public String getPosionCode() { return posionCode; }
    public void setPosionCode(String posionCode) { this.posionCode = posionCode; }
    public String getFrameNum() { return frameNum; }
    public void setFrameNum(String frameNum) { this.frameNum = frameNum; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getClientType() { return clientType; }
    public void setClientType(String clientType) { this.clientType = clientType; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getReportTime() { return reportTime; }
    public void setReportTime(String reportTime) { this.reportTime = reportTime; }
}
