/*
 * Pairs an organization sequence with a position code. Both start null and can be set only through
 * the setters, because no constructor takes them.
 */
package com.galnovo.tygsmart.network.request;

public class FloatingActivityRequest {

    private String organizationSeq;
    private String positionCode;

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }
}
