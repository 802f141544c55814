/*
 * Holds the fields for adding a face to a household: two image URLs, a name, an int isFamily
 * value, an organization sequence, an MD5 code string and a mobile number.
 */
package com.galnovo.tygsmart.network.request;

/**
 * 新增人脸请求实体
 */

public class FaceAddRequest {

    private String householdSerial;
    private String thumUrl;
    private String faceName;
    /**
     * An int rather than a boolean; the constructor passes the caller's number through unchecked.
     */
    private int isFamily;
    private String originUrl;
    private String organizationSeq;
    /**
     * Stored as given; nothing in this class computes it or checks it against the image URLs.
     */
    private String md5Code;
    private String mobile;

    /**
     * Takes eight positional parameters, several of them adjacent Strings, so a swapped pair still
     * compiles. Keep call sites in this order.
     */
    public FaceAddRequest(String householdSerial, String thumUrl, String faceName, int isFamily, String originUrl, String organizationSeq, String md5Code, String mobile) {
        this.householdSerial = householdSerial;
        this.thumUrl = thumUrl;
        this.faceName = faceName;
        this.isFamily = isFamily;
        this.originUrl = originUrl;
        this.organizationSeq = organizationSeq;
        this.md5Code = md5Code;
        this.mobile = mobile;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public int getIsFamily() {
        return isFamily;
    }

    public void setIsFamily(int isFamily) {
        this.isFamily = isFamily;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
