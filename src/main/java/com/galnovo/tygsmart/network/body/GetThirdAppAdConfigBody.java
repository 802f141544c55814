/*
 * Requests third-party ad settings for an operating system, organization, user account and data
 * version. Like the ad-position list request it extends ReqBody5, whose header token is the MD5 of
 * a fixed client password followed by the time stamp, so it does not depend on a logged-in token.
 */
package com.galnovo.tygsmart.network.body;

/**
 * 获取第三方广告
 */

public class GetThirdAppAdConfigBody extends ReqBody5 {

    /**
     * os : android/ios
     * organizationSeq :
     * userAccount :
     * dataVersion : 1.0.0
     */

    private String os;
    private String organizationSeq;
    private String userAccount;
    private String dataVersion;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }
}
