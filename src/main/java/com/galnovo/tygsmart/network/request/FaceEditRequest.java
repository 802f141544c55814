/*
 * Holds the fields for editing one face, chosen by faceId: new image URLs, a name, the household
 * serial, an MD5 code and a mobile number.
 */
package com.galnovo.tygsmart.network.request;

/**
 * 编辑人脸请求实体
 */

public class FaceEditRequest {

    /**
     * Identifies the face being edited. The add request has no id field and carries isFamily and
     * organizationSeq instead.
     */
    private String faceId;
    private String thumUrl;
    private String faceName;
    private String originUrl;
    private String householdSerial;
    private String md5Code;
    private String mobile;

    /**
     * Seven String parameters in a row, so the order is checked only by position. householdSerial
     * is fifth here but first in FaceAddRequest.
     */
    public FaceEditRequest(String faceId, String thumUrl, String faceName, String originUrl, String householdSerial, String md5Code, String mobile) {
        this.faceId = faceId;
        this.thumUrl = thumUrl;
        this.faceName = faceName;
        this.originUrl = originUrl;
        this.householdSerial = householdSerial;
        this.md5Code = md5Code;
        this.mobile = mobile;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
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

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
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
