/*
 * Holds a position code, an organization sequence and a data version, plus two int fields that the
 * constructor fixes.
 */
package com.galnovo.tygsmart.network.request;

public class GetAppPalyListRequest {

    /**
     * Spelled posionCode, and reflective serialization would use that spelling as the key.
     */
    private String posionCode;
    private String organizationSeq;
    private int loadThirdAd;
    private int os;
    private String dataVersion;


    public GetAppPalyListRequest(String posionCode, String organizationSeq,String dataVersion) {
        this.posionCode = posionCode;
        this.organizationSeq = organizationSeq;
        // loadThirdAd and os have no getter or setter, so every instance carries the 1 and 2 set
        // here.
        this.loadThirdAd = 1;
        this.os = 2;
        this.dataVersion = dataVersion;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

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

}
