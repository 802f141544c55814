/*
 * Requests the list for an ad position by position code, organization, third-party-ad flag,
 * operating system, data version and user account. It extends ReqBody5, so its header token is an
 * MD5 of a fixed client password plus the time stamp rather than the logged-in token.
 */
package com.galnovo.tygsmart.network.body;

/**
 * 获取广告组位列表
 */

public class GetAppPalyListBody extends ReqBody5 {

    /**
     * posionCode :
     * organizationSeq :
     * loadThirdAd :
     * os : android/ios
     * dataVersion :
     */

    private String posionCode;
    private String organizationSeq;
    private String loadThirdAd;
    private String os;
    private String dataVersion;

    /**
     * Added apart from the five fields described above; handled the same way through its own
     * getter and setter.
     */
    private String userAccount;

    public String getPosionCode() {
        return posionCode;
    }

    public void setPosionCode(String posionCode) {
        this.posionCode = posionCode;
    }

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    public String getLoadThirdAd() {
        return loadThirdAd;
    }

    public void setLoadThirdAd(String loadThirdAd) {
        this.loadThirdAd = loadThirdAd;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
