/*
 * Holds an organization sequence, a client type, a version and a nav type, all set by the
 * constructor.
 */
package com.galnovo.tygsmart.network.request;

public class LifeNavigationListRequest {


    private String organizationSeq;
    private String clientType;
    private String version;
    private String navType;

    public LifeNavigationListRequest(String organizationSeq, String clientType, String version, String navType) {
        this.organizationSeq = organizationSeq;
        this.clientType = clientType;
        this.version = version;
        this.navType = navType;
    }

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    /**
     * The accessor is named getClient_type while the field is clientType. Reflective serialization
     * uses the field, so the key is clientType whatever the accessor is called.
     */
    public String getClient_type() {
        return clientType;
    }

    public void setClient_type(String clientType) {
        this.clientType = clientType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNavType() {
        return navType;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }
}
